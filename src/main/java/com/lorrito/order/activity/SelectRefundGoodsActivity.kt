/*
 * Lets the user pick which goods of one order to refund, then hands them to the refund application
 * screen. initView reads the order from the serializable "itemData" extra and splits its goods
 * into a refundable list and a non-refundable list. initTitle shows only the refundable list in
 * the RecyclerView and wires two buttons: a select-all toggle and a next step. The next step
 * passes the order, the adapter's selected goods and the non-refundable goods to
 * ApplyForRefundActivity as one ApplayBean, then closes this screen.
 */
package com.lorrito.order.activity

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.BaseActivity
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ViewIds
import app.order.adapter.GoodsListAdapter2
import com.velterio.commonlibrary.appdataservice.bean.ApplayBean
import com.velterio.commonlibrary.appdataservice.bean.Data
import com.velterio.commonlibrary.appdataservice.bean.GoodsList

class SelectRefundGoodsActivity : BaseActivity() {
    /**
     * Set in initView and later read with !!, so every later step relies on initView having run.
     */
    private var refundData: Data? = null
    /**
     * Built lazily on first use, which happens when initTitle attaches it to the RecyclerView.
     */
    private val adapter: GoodsListAdapter2 by lazy { GoodsListAdapter2(this) }
    private var refundableGoods = arrayListOf<GoodsList>()
    /**
     * Never shown on this screen; it is only forwarded unchanged inside the ApplayBean on the next
     * step.
     */
    private var unRefundGoods = arrayListOf<GoodsList>()
    private var selectMode = 1 //当前选择的模式 ,1点击全选,2是点击取消全选

    override fun initView() {
        // The extra must be present and must be a Data, or the cast throws before any list is
        // filled.
        refundData = intent.getSerializableExtra("itemData") as Data
        refundableGoods.clear()
        unRefundGoods.clear()
        // Goods with status 0, 5 or 6 go to refundableGoods and all others to unRefundGoods;
        // both lists are cleared first so a repeated initView does not duplicate entries.
        if (refundData!!.goodsList.isNotEmpty()) {
            refundData!!.goodsList.forEach {
                if (it.status == 0 || it.status == 5 || it.status == 6) {
                    refundableGoods.add(it)
                } else {
                    unRefundGoods.add(it)
                }
            }
        }
    }

    override fun getLayoutResId(): Int = LayoutRes.SelectRefundGoods

    override fun onLayoutReady() {
        toolBarLayout.setTitleConfig("选择退款商品", 16f, ColorRes.titleColor, 3)
        toolBarLayout.setBackgroundRes(ColorRes.toolbarBackground)
        toolBarLayout.setItemClickListener(this)
    }

    override fun initEvent() {}

    override fun initTitle() {
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        (findViewCached(ViewIds.mRecyclerView) as RecyclerView).also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
        // The list shows refundable goods only, so select-all and the selection can never include
        // a non-refundable item.
        adapter.goodsList = refundableGoods
        //全选
        (findViewCached(ViewIds.tvSelectAll) as AppCompatTextView).setOnClickListener {
            // With no refundable goods a tap does nothing, and selectMode and the icon stay as
            // they were.
            if (adapter.goodsList.isEmpty()) {
                return@setOnClickListener
            }
            // For example, with three items the first tap sets isCheckItemTag to 1 on all three,
            // sets selectMode to 2 and shows the selected icon; the next tap sets all three back
            // to 0 and restores mode 1.
            if (selectMode == 1) {//全选
                for (i in 0 until adapter.goodsList.size) {
                    adapter.goodsList[i].isCheckItemTag = 1
                }
                adapter.notifyDataSetChanged()
                selectMode = 2
                val drawable = ContextCompat.getDrawable(this, DrawableRes.selectedDrawable)
                // setCompoundDrawables draws a drawable only within its existing bounds, so the
                // bounds are set to its intrinsic size first.
                drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                (findViewCached(ViewIds.tvSelectAll) as AppCompatTextView).setCompoundDrawables(drawable, null, null, null)
            } else {   //取消全选
                for (i in 0 until adapter.goodsList.size) {
                    adapter.goodsList[i].isCheckItemTag = 0
                }
                adapter.notifyDataSetChanged()
                selectMode = 1
                val drawable = ContextCompat.getDrawable(this, DrawableRes.unselectedDrawable)
                drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                (findViewCached(ViewIds.tvSelectAll) as AppCompatTextView).setCompoundDrawables(drawable, null, null, null)
            }
        }
        //下一步
        (findViewCached(ViewIds.tvNextStep) as AppCompatTextView).setOnClickListener {
            // The tap is ignored until the adapter reports at least one selected item.
            if (adapter.selectedGoods.isEmpty()) {
                return@setOnClickListener
            }
            startActivity(Intent(this, ApplyForRefundActivity::class.java)
                .putExtra("ApplayBean", ApplayBean(refundData!!, adapter.selectedGoods, unRefundGoods))
                .putExtra("jumpType", 0)) //(0 选择商品来的)
            // Finishing here means going back from the refund form does not return to this
            // selection screen.
            finish()
        }
    }

    override fun isTopMarginEnabled(): Boolean = false

    override fun isLightStatusBar(): Boolean = false

    override fun initDataLoad() {

    }

    override fun hasToolbar(): Boolean = true

    //缓存查找过的控件
    override fun <T : View> findViewCached(id: Int): T {
        // The cache map is created on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A view is looked up with findViewById only on its first request and then served from the
        // map; a lookup that finds nothing stores null, so it is repeated next time.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        // Unchecked cast: the caller's expected type must match the real view, or the cast fails
        // where the result is used.
        return view as T
    }
}
