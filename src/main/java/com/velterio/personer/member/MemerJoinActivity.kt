/*
 * Shows a membership join screen. It loads membership tiers through MemberViewModel, sorts them by
 * amount from highest to lowest, and shows them in a horizontal carousel that loops without end.
 * Landing on the first real page fills the benefits panel from beanList[0] with gold drawables;
 * any other page fills it from beanList[1] with silver drawables. Each fill also records
 * selectedName and selectedBean, which the join buttons pass to the member info edit route. A
 * successful shop card result jumps to the member info screen and closes this one.
 */
package com.velterio.personer.member

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.yarolegovich.discretescrollview.DSVOrientation
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.personer.R
import app.base.ColorRes
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmActivity
import app.member.viewmodel.MemberViewModel
import app.member.viewmodel.MembershipAdapter
import app.network.ResponseHelper
import app.storage.SpCache

@Route(path = "/personal/memerjoinactivity")
class MemerJoinActivity : MvvmActivity() {

    override fun getViewModel(): BaseViewModel = viewModel

    /**
     * Created on first access, so getViewModel and loadMemberData share the same instance.
     */
    val viewModel by lazy { MemberViewModel() }

    /**
     * Label sent by openMemberInfoEdit's first branch; showGoldRights and showSilverRights
     * overwrite it with the shown tier's name.
     */
    var selectedName: String = "黄金权益"
    /**
     * A value of 1 makes loadMemberData open on the second tier; any other value opens on the
     * first.
     */
    var memberLevel: Int = 0//用户的会员级别

    /**
     * Stays null until a tier panel has been filled, and openMemberInfoEdit's else branch forwards
     * it as it is.
     */
    var selectedBean: BeanData? = null

    /**
     * Holds the tiers from the last successful load in descending amount order; the show methods
     * read only indexes 0 and 1.
     */
    val beanList: ArrayList<BeanData> = arrayListOf()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The check is on resultCode, not requestCode. A null intent or a missing "issuccess"
        // extra counts as failure.
        if(resultCode == 1000){
            val issuccess = data?.getBooleanExtra("issuccess",false) ?:false
            if(issuccess){
                ARouter.getInstance().build("/personal/memerinfoactivity").navigation()
                finish()
            }
        }
    }

    override fun initListener() {
        BarUtils.setStatusBarLightMode(this, false)
        loadMemberData()
    }

    //获取会员数据
    fun loadMemberData() {
        // The loading indicator is dismissed inside the observer as soon as any response arrives,
        // whether or not it succeeds.
        showLoading()
        viewModel.getMemberListData().observe(this, Observer { response ->
            val resp = ResponseHelper.parseListResponse(BeanData::class.java, response, this@MemerJoinActivity)
            dismissLoading()
            // Both the parse result and status 1 are required; otherwise the carousel and panel
            // are left untouched.
            if (resp.isSuccess && resp.status == 1) {
                resp.data.apply {
                    if (size > 1) {
                        // Sorted in place so the highest amount becomes index 0, the gold page.
                        // For example, amounts 99 and 199 become [199, 99].
                        sortByDescending { it.amount }
                    }
                }
                // The wrapper loops the pages, so carousel positions are virtual; getRealPosition
                // maps them back to indexes into resp.data.
                val adapter = InfiniteScrollAdapter.wrap(MembershipAdapter(resp.data))
                findViewById<DiscreteScrollView>(R.id.quanyi_banner).adapter = adapter
                findViewById<DiscreteScrollView>(R.id.quanyi_banner).setOrientation(DSVOrientation.HORIZONTAL)
                findViewById<DiscreteScrollView>(R.id.quanyi_banner).setItemTransitionTimeMillis(100)
                // Pages away from the centre shrink to 95% around their vertical centre, changing
                // over 100 ms.
                findViewById<DiscreteScrollView>(R.id.quanyi_banner).setItemTransformer(
                    ScaleTransformer.Builder().setMinScale(0.95f).setPivotY(Pivot.Y.CENTER).build()
                )
                // the first banner page is the gold tier, any other page the silver tier
                findViewById<DiscreteScrollView>(R.id.quanyi_banner).addOnItemChangedListener(
                    DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> { _, position ->
                        if (adapter.getRealPosition(position) == 0) {
                            showGoldRights()
                        } else {
                            showSilverRights()
                        }
                    })
                // beanList is refilled before the first panel fill below, because both show
                // methods index into it.
                beanList.clear()
                beanList.addAll(resp.data)
                // Sets the initial panel without waiting for a swipe.
                if(memberLevel == 1){
                    showSilverRights()
                }else{
                    showGoldRights()
                }
            }
        })
    }

    override fun initData() {
        findViewById<AppCompatTextView>(R.id.shopCardEntry).setOnClickListener {
            // Opened with request code 1000 so that its result reaches onActivityResult.
            ARouter.getInstance().build("/personal/shopcardactivity2").navigation(this@MemerJoinActivity, 1000)
        }
        findViewById<AppCompatTextView>(R.id.joinBackground).setOnClickListener {
            openMemberInfoEdit()
        }
        findViewById<AppCompatTextView>(R.id.join_member).setOnClickListener {
            openMemberInfoEdit()
        }
    }

    fun openMemberInfoEdit(){
        // Throws if no person info is cached.
        val isSetMemberInfo = SpCache.getPersonInfo()!!.isSetMemberInfo
        // Users without member info and with levelID above 1 get a BeanData(0) carrying only
        // selectedName, plus the isSetMemberInfo flag -1; everyone else gets selectedBean.
        if(!isSetMemberInfo && SpCache.getPersonInfo()!!.levelID > 1){
            val dummyBean = BeanData(0)
            dummyBean.name = selectedName
            ARouter.getInstance().build("/mall/memberInfoEditActivity")
                .withInt("isSetMemberInfo", -1)
                .withSerializable("memberBean", dummyBean)
                .navigation()
        }else {
            ARouter.getInstance().build("/mall/memberInfoEditActivity")
                .withSerializable("memberBean", selectedBean)
                .navigation()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_memer_join

    override fun onCreated() {
        // Left empty, so the toolbar shows no right-hand items.
        val items = arrayListOf<BaseToolBarLayout.ToolBarRightItem>()

        val toolbar = getToolbar()
        // Empty title text; only its size, colour and mode are set.
        toolbar.setTitleConfig("", 16f, ColorRes.titleColor, 3)
        toolbar.setRightItems(items)
        toolbar.setBackgroundRes(R.drawable.shape_toolbar_bg)
        toolbar.setItemClickListener(this)
        toolbar.setBackIconResource(R.drawable.nav_return_left)
    }

    override fun isTitleBarEnabled() = true

    override fun needsStatusBarPadding(): Boolean = true

    override fun isLightStatusBar(): Boolean = false

    override fun initView() {
    }

    fun showGoldRights() {
        findViewById<AppCompatImageView>(R.id.icon1).setImageResource(R.drawable.gold_icon1)
        findViewById<AppCompatImageView>(R.id.icon2).setImageResource(R.drawable.gold_icon2)
        findViewById<AppCompatImageView>(R.id.icon3).setImageResource(R.drawable.gold_icon3)
        // Ten times discountRatio, shown with one decimal place: 0.85 becomes "8.5折优惠". Throws if
        // beanList is empty.
        findViewById<TextView>(R.id.tv_quanyi1).text = "${String.format("%.1f",beanList[0].discountRatio*10)}折优惠"
        findViewById<TextView>(R.id.zige_des).text = beanList[0].qualification//资格描述
        findViewById<AppCompatImageView>(R.id.icon4).setImageResource(R.drawable.gold_icon4)
        findViewById<AppCompatImageView>(R.id.icon5).setImageResource(R.drawable.gold_icon5)
        findViewById<AppCompatImageView>(R.id.icon6).setImageResource(R.drawable.gold_icon6)

        findViewById<AppCompatTextView>(R.id.joinBackground).setBackgroundResource(R.drawable.goldbackground)
        findViewById<AppCompatTextView>(R.id.join_member).setBackgroundResource(R.color.goldbutton)
        findViewById<AppCompatTextView>(R.id.join_member).setTextColor(Color.parseColor("#60472C"))
        findViewById<TextView>(R.id.join_member).text = "加入黄金权益"

        findViewById<TextView>(R.id.quanyi_title).text = "黄金权益"
        // Raw amount, with no currency formatting.
        findViewById<TextView>(R.id.quanyi_price).text = beanList[0].amount.toString()
        // toString makes a null name into the text "null".
        selectedName = beanList[0].name.toString()
        selectedBean = beanList[0]
    }

    fun showSilverRights() {
        findViewById<AppCompatImageView>(R.id.icon1).setImageResource(R.drawable.silver_icon1)
        findViewById<AppCompatImageView>(R.id.icon2).setImageResource(R.drawable.silver_icon2)
        findViewById<AppCompatImageView>(R.id.icon3).setImageResource(R.drawable.silver_icon3)
        // Needs at least two tiers; with only one loaded, beanList[1] throws
        // IndexOutOfBoundsException.
        findViewById<TextView>(R.id.tv_quanyi1).text = "${String.format("%.1f",beanList[1].discountRatio*10)}折优惠"
        findViewById<TextView>(R.id.zige_des).text = beanList[1].qualification//资格描述
        findViewById<AppCompatImageView>(R.id.icon4).setImageResource(R.drawable.silver_icon4)
        findViewById<AppCompatImageView>(R.id.icon5).setImageResource(R.drawable.silver_icon5)
        findViewById<AppCompatImageView>(R.id.icon6).setImageResource(R.drawable.silver_icon6)

        findViewById<AppCompatTextView>(R.id.joinBackground).setBackgroundResource(R.drawable.silverbackground)
        findViewById<AppCompatTextView>(R.id.join_member).setBackgroundResource(R.color.silverbutton)
        findViewById<AppCompatTextView>(R.id.join_member).setTextColor(Color.parseColor("#515766"))
        findViewById<TextView>(R.id.join_member).text = "加入白银权益"

        findViewById<TextView>(R.id.quanyi_title).text = "白银权益"
        findViewById<TextView>(R.id.quanyi_price).text = beanList[1].amount.toString()
        // Replaces the gold selection, so the join buttons now forward the second tier.
        selectedName = beanList[1].name.toString()
        selectedBean = beanList[1]
    }
}
