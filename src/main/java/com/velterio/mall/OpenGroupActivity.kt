/*
 * Shows the goods that can be used to open a group and opens a product detail page when one is
 * tapped. initEvent posts offset and page size to Groupon/GetGoodsList and replaces the adapter's
 * data with the result. The toolbar shows the coupon count passed in the launching intent. The
 * activity listens on EventBus between initView and onDestroy and closes itself when a message
 * with code 1104 arrives.
 */
package com.velterio.mall

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import app.base.UrlConstants
import com.velterio.commonlibrary.appdataservice.bean.ActGoodsListBean
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import app.base2.BaseActivity
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import app.ui.toolbar.item.ItemType
import app.common.RequestParams
import app.network.NetRequest
import app.core.common.event.EventMessage
import com.velterio.mall.adapter.GroupAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/mall/opengroupactivity")
class OpenGroupActivity : BaseActivity() {



    var adapter: GroupAdapter? = null
    /**
     * Nothing in this class changes offset, so every initEvent call requests the first 20 items.
     */
    private var offset = 0
    private var pageSize = 20







    /**
     * Paired with the register call in initView so the EventBus stops delivering messages to this
     * destroyed activity.
     */
    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; every code other than 1104 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        if (eventMessage.code == 1104) {
            finish()
        }
    }



    override fun initView() {

        // EventBus rejects registering the same subscriber twice, so this must run only once per
        // instance.
        EventBus.getDefault().register(this)

    }

    override fun initEvent() {
        showLoading()
        val jsonObject: JsonObject = RequestParams.instance.commonParams()
        jsonObject.addProperty("offset", offset)
        jsonObject.addProperty("length", pageSize)
        val request = NetRequest(ActGoodsListBean::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccess { actGoodsListBeanBaseEntity: BaseEntity<ActGoodsListBean> ->
            dismissLoading()
            // The !! throws if the response has no data; setNewData replaces the whole list rather
            // than appending to it.
            adapter?.setNewData(actGoodsListBeanBaseEntity.data!!.list)
        }
        request.setOnError { code: Int, message: String ->
            dismissLoading()
        }
        request.requestPostJson(this, "Groupon", "GetGoodsList", jsonObject.toString())
    }

    override fun initDataLoad() {
        adapter?.setOnClickListener {
            // Opens the detail page with the goods id as a Long, the whole item as a Serializable
            // and mOrderType 2; the !! throws if the clicked item is null.
            ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id",it!!.goodsID.toLong())
                .withSerializable("mActGood", it).withInt("mOrderType", 2)
                .navigation()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_open_group
    }

    override fun onLayoutReady() {
        // Defaults to 0 when the launching intent has no "couponOpenCount" extra, so the toolbar
        // then reads "开团券x0".
        val couponOpenCount = intent.getIntExtra("couponOpenCount", 0)
        val item = BaseToolBarLayout.ToolBarRightItem(ItemType.TEXT, "manage")
        item.text = "开团券x$couponOpenCount"
        item.iconResId = R.color.coupon_count_text
        val rightItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        rightItems.add(item)
        val layout = toolBarLayout
        layout.setTitleConfig("选择开团商品", 16f, com.velterio.commonlibrary.R.color.text_title, 3)
        layout.setRightItems(rightItems)
        layout.setBackgroundRes(R.color.open_group_toolbar_bg)
        layout.setItemClickListener(this)
    }



    override fun initTitle() {

        // The adapter must exist before initDataLoad and initEvent use it, since both reach it
        // through adapter?. and do nothing when it is null.
        adapter = GroupAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.rlv)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false


    }

    override fun isLightStatusBar(): Boolean {
        return false

    }

    override fun hasToolbar(): Boolean {
        return true

    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }
}
