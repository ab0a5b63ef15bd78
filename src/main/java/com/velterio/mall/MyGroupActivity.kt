/*
 * Lists the user's group-buy orders page by page and lets the user cancel an open group or pay for
 * one again. initEvent posts the offset and page size to Groupon/GetUserList. Its success handler
 * advances pageOffset, then uses the refreshing and loadingMore flags to either append or replace
 * adapter items and to close the matching refresh-layout animation. Item clicks either confirm a
 * cancel request or open a PayDialog, and GroupPayTypeSelector routes the chosen option to
 * payOrder. A successful payment resets the offset and reloads the first page.
 */
package com.velterio.mall

import android.app.Dialog
import android.view.Gravity
import java.util.Locale
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.base.UrlConstants
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.appdataservice.bean.GroupItem
import com.velterio.commonlibrary.appdataservice.bean.GroupsListBean
import com.velterio.commonlibrary.appdataservice.pay.PayListener
import com.velterio.commonlibrary.appdataservice.pay.base.PayUtil
import app.base2.BaseActivity
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import app.common.RequestParams
import app.network.NetRequest
import app.storage.SpCache
import app.ui.dialog.TwoButtonDialog
import app.dialog.PayDialog
import app.article.adapter.GroupBuyAdapter
import app.ui.dialog2.WidthDialog

@Route(path = "/mall/mygroupactivity")
class MyGroupActivity : BaseActivity(),PayListener {



    /**
     * Count of items already received, sent as "offset" in the next request; grows only in
     * initEvent's success handler and is set back to 0 by pull-to-refresh, a successful payment or
     * a successful cancel.
     */
    var pageOffset = 0
    var adapter: GroupBuyAdapter? = null
    /**
     * Sent as "length", so each request asks for at most 20 items.
     */
    private val pageSize = 20
    var payDialog: Dialog? = null
    /**
     * Set by the refresh listener before initEvent and cleared by its success or error handler; it
     * makes the response replace the list and ends the refresh animation.
     */
    var refreshing = false
    /**
     * Set by the load-more listener and cleared by initEvent's handlers; while true, the response
     * is appended instead of replacing the list.
     */
    var loadingMore = false



    /**
     * Hands the order id and payment-type string to PayUtil with this activity as the PayListener,
     * so the result comes back through onPaySucess, onPayFailed or onPayError.
     */
    fun payOrder(id: Int, paytype: String) {
        val map = HashMap<String, Any>()
        map["id"] = id
        map["paymentType"] = paytype
        PayUtil.pay(
            paytype,
            UrlConstants.HOST_MALL + "Groupon/Continue",
            map,
            this, this, true
        )
    }

    /**
     * Receives the payment option picked in the PayDialog for one group item and turns it into a
     * payOrder call or a confirmation dialog; it keeps the activity and item so its inner
     * listeners can reach them.
     */
    class GroupPayTypeSelector(activity: MyGroupActivity, groupItem: GroupItem) :
        PayDialog.OnPaySelectListener {
        private val activity: MyGroupActivity
        private val item: GroupItem

        init {
            this.activity = activity
            this.item = groupItem
        }

        /**
         * Right button of the "leave payment" dialog: closes the activity's PayDialog without
         * paying.
         */
        inner class CancelPayDialogListener : TwoButtonDialog.OnDialogClickListener {
            override fun onDialogRightOnclickListener() {
                activity.payDialog?.dismiss()

            }

            override fun onDialogLeftOnclickListener() {

            }
        }

        /**
         * Right button of the balance confirmation: closes the PayDialog and pays the same item
         * with the "Balance" type.
         */
        inner class BalancePayConfirmListener : TwoButtonDialog.OnDialogClickListener {
            override fun onDialogRightOnclickListener() {
                activity.payDialog?.dismiss()
                activity.payOrder(item.id, "Balance")
            }

            override fun onDialogLeftOnclickListener() {

            }
        }

        /**
         * Types 1 and 2 pay at once with the named app payment, type 3 asks for confirmation
         * before a balance payment, and any other value opens the leave-payment dialog.
         */
        override fun OnSelectType(type: Int) {
            if (type == 1) {
                activity.payOrder(item.id, "AliAppPay")
            } else if (type == 2) {
                activity.payOrder(item.id, "WeChatAppPay")
            } else if (type == 3) {
                val  dialog = TwoButtonDialog(
                    activity

                )
                val  twoDialog = WidthDialog(activity, 0.82f, Gravity.CENTER, dialog, false)
                dialog.setDialog(twoDialog)
                dialog.setListener(BalancePayConfirmListener())
                // Rounds to two decimals, then converts back to Float for the text, so 12.5
                // becomes "12.50" and then prints as 12.5.
                val price = String.format(Locale.US, "%.2f", item.activePrice.toFloat())
                dialog.setContent("购物金支付订单" + price.toFloat() + "元", "您确认使用您的购物金来支付当前这\n笔订单么？", "取消", "确认支付")
                twoDialog.show()
            } else {
                // Fallback branch: warns that the order is cancelled if unpaid within 29 minutes;
                // only "确认离开" (confirm leave) dismisses the PayDialog.
                val  dialog = TwoButtonDialog(
                    activity
                )
                val twoDialog = WidthDialog(activity, 0.82f, Gravity.CENTER, dialog, false)
                dialog.setDialog(twoDialog)
                dialog.setListener(CancelPayDialogListener())
                dialog.setContent(
                    "确认离开支付", "您的订单在29分钟之内未支付将被\n取消，请尽快完成支付。",
                    "继续支付", "确认离开"
                )
                twoDialog.show()
            }
        }
    }

    /**
     * Both the item's activePrice and the cached person info's shoppingAmount are rounded to two
     * decimals before being passed to PayDialog.create. The dialog is kept in payDialog so the
     * selector's listeners can dismiss it later.
     */
    fun showPayDialog(groupItem: GroupItem) {
        val price = String.format(Locale.US, "%.2f", groupItem.activePrice.toFloat())
        val bConfig = SpCache.accessor.getPersonInfo()
        val price2 = String.format(Locale.US, "%.2f", bConfig?.shoppingAmount)
        payDialog = PayDialog.create(this,
            price.toFloat(), price2.toFloat(), true, GroupPayTypeSelector(this, groupItem))
        payDialog?.show()
    }

    /**
     * Runs the reload through runOnUiThread. With pageOffset at 0 and neither flag set, initEvent
     * replaces the whole list.
     */
    override fun onPaySucess(tradeNo: String) {
        runOnUiThread {
            pageOffset = 0
            initEvent()
        }
    }

    override fun onPayFailed(failedReason: String) {

    }

    override fun onPayError(e: Throwable) {
    }

    /**
     * Requests one page starting at pageOffset. The success handler's result depends on the two
     * flags, so callers set refreshing or loadingMore before calling; with neither flag set, the
     * items are replaced without touching the refresh animations.
     */
    override fun initEvent() {
        showLoading()
        val jsonObject = RequestParams.instance.createJsonObject()
        jsonObject.addProperty("offset", pageOffset)
        jsonObject.addProperty("length", pageSize)
        val request = NetRequest(GroupsListBean::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccess { groupsListBeanBaseEntity: BaseEntity<GroupsListBean> ->
            dismissLoading()
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            val groupsListBean = groupsListBeanBaseEntity.data
            // The !! throws if the response has no data; load-more stays enabled only while the
            // server reports another page.
            refreshLayout.setEnableLoadMore(groupsListBean!!.hasNextPage)
            // For example, with an offset of 20 and 20 new items, the next load-more asks for
            // offset 40. A short page of 7 moves the offset only to 27.
            pageOffset = pageOffset + groupsListBean.list.size
            // loadingMore is checked first, so if both flags were set the response is appended and
            // refreshing stays true.
            if (loadingMore) {
                loadingMore = false
                refreshLayout.finishLoadMore()
                adapter?.setServerTime(groupsListBeanBaseEntity.serverTime)
                adapter?.appendItems(groupsListBean.list)
            } else if (refreshing) {
                refreshing = false
                refreshLayout.finishRefresh()
                adapter?.setServerTime(groupsListBeanBaseEntity.serverTime)
                adapter?.setItems(groupsListBean.list)
            } else {
                adapter?.setServerTime(groupsListBeanBaseEntity.serverTime)
                adapter?.setItems(groupsListBean.list)
            }
        }
        // The offset is left unchanged on error, so the next load-more asks for the same page
        // again.
        request.setOnError { code: Int, message: String ->
            dismissLoading()
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            if (loadingMore) {
                loadingMore = false
                refreshLayout.finishLoadMore()
            }
            if (refreshing) {
                refreshing = false
                refreshLayout.finishRefresh()
            }
        }
        request.requestPostJson(this, "Groupon", "GetUserList", jsonObject.toString())
    }

    /**
     * Wires pull-to-refresh, load-more and item clicks. The item listener goes through adapter?.,
     * so it is attached only if initTitle has already created the adapter.
     */
    override fun initDataLoad() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh starts from the first page; load-more below keeps the current offset so
                // the next page follows the items already shown.
                pageOffset = 0
                refreshing = true
                initEvent()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadingMore = true
                initEvent()
            }
        })
        // Type -1 asks to cancel the open group; every other type opens the payment dialog for
        // that item.
        adapter?.setOnItemClickListener { type: Int, item: GroupItem ->
            if (type == -1) {
                val  dialog = TwoButtonDialog(this)
                val  twoDialog: Dialog =
                    WidthDialog(this, 0.82f, Gravity.CENTER, dialog, false)
                dialog.setDialog(twoDialog)
                dialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                    override fun onDialogRightOnclickListener() {
                        payDialog?.dismiss()
                        showLoading()
                        val request = NetRequest(String::class.java, false)
                        request.setBaseUrl(UrlConstants.HOST_MALL)
                        request.setOnSuccess { stringBaseEntity: BaseEntity<String> ->
                            dismissLoading()
                            // Only a status of 1 counts as success: it shows "取消成功" (cancelled)
                            // and reloads from offset 0. Any other status just hides the loading
                            // view.
                            if (stringBaseEntity.status == 1) {
                                showToast("取消成功")
                                pageOffset = 0
                                initEvent()
                            }
                        }
                        request.setOnError { code: Int, message: String ->
                            dismissLoading()
                        }
                        // The id is appended directly to the method path as a query string on a
                        // GET request.
                        request.requestGet(
                            this@MyGroupActivity,
                            "Groupon",
                            "Cancel?id=" + item.id
                        )
                    }
                    override fun onDialogLeftOnclickListener() {

                    }
                })
                dialog.setContent(
                    "取消开团",
                    "取消开团后开团券将返回您的账户。",
                    "再想想",
                    "确认取消"
                )
                twoDialog.show()
            } else {
               showPayDialog(item)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_group
    }

    override fun onLayoutReady() {
        // Passes an empty right-item list, so the toolbar shows only the title.
        val rightItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        val layout = toolBarLayout
        layout.setTitleConfig("我的团购", 16f, com.velterio.commonlibrary.R.color.text_title, 3)
        layout.setRightItems(rightItems)
        layout.setBackgroundRes(R.color.my_group_toolbar_bg)
        layout.setItemClickListener(this)
    }

    override fun initView() {

    }

    /**
     * Creates the adapter that initEvent and initDataLoad reach through adapter?., and attaches it
     * to the list with a vertical LinearLayoutManager.
     */
    override fun initTitle() {
        adapter = GroupBuyAdapter()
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
