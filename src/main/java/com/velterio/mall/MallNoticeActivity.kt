/*
 * Shows a paged list of shop or hotel notices, chosen by the "notice_des" intent extra, and lets
 * the user delete either all notices or a multi-selection. ApiRequests calls go through
 * MallPresenter, and the outcome comes back in onMallResult (keyed by a type string) or in
 * onMallError. A long press starts selection mode: TopBarView is added to contentLayout with a
 * slide-in animation, and onCountClick slides it out and removes it. While noticePopup is
 * non-null, item clicks toggle checks and keep selectedCount, selectedGoods and selectedIds in
 * step. page and isLoadingMore decide whether a list result replaces the adapter's items or is
 * appended to them.
 */
package com.velterio.mall

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.request.ApiRequests
import app.article.adapter.MessageAdapter
import app.auth.ui.DensityUtils
import app.auth.ui.ToastHelper
import app.core.common.event.EventMessage
import app.base2.BaseActivity
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds
import app.storage.SpCache
import app.ui.dialog.TwoButtonDialog
import app.ui.dialog.save.TopBarView
import app.ui.dialog2.WidthDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.velterio.commonlibrary.appdataservice.bean.GoodList
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the view for MallPresenter, the click listener for MessageAdapter and TopBarView, and
 * the refresh and load-more listener for SmartRefreshLayout.
 */
class MallNoticeActivity : BaseActivity(), MallView, MessageAdapter.OnMessageActionListener
    , TopBarView.TopBarListener, OnRefreshLoadMoreListener {

    override fun isLightStatusBar(): Boolean = false

    override fun hasToolbar(): Boolean = true

    override fun isTopMarginEnabled(): Boolean = false

    override fun initView() {

    }

    override fun initEvent() {

    }

    override fun initDataLoad() {

    }

    // Attached to this view in initTitle and detached in onDestroy, so results arrive only between
    // those two calls.
    private val presenter by lazy { MallPresenter(this) }
    private val adapter by lazy { MessageAdapter(this) }

    // Non-null only while selection mode is on; onItemClick ignores taps when it is null, and
    // onCountClick sets it back to null.
    private var noticePopup: TopBarView? = null

    // Kept in parallel with selectedIds: one holds the item objects removed locally after a
    // delete, the other holds the ids sent to the server.
    private var selectedGoods = mutableListOf<GoodList>()
    var selectedIds = arrayListOf<Long>()

    // Shown on the bar and in the delete dialog title; it goes up and down with each toggle in
    // onItemClick.
    private var selectedCount = 0


    // 1 picks the shop list and title, and any other value picks the hotel list; onLayoutReady
    // overwrites this default from the intent.
    private var noticeType = 2
    // Set by onLoadMore and cleared by onRefresh; onMallResult reads it to decide between
    // appending and replacing.
    private var isLoadingMore = false

    // Used as an item offset, not a page index: after a replace it equals the list size, and each
    // append adds the batch size, e.g. 50 then 50 gives 100 for the next request.
    var page = 0


    override fun getLayoutResId() = LayoutRes.activity_mall_notice

    override fun onLayoutReady() {
        // If the extra is missing, the default is 1, so the shop list is shown.
        noticeType = intent.getIntExtra("notice_des", 1)
        if (noticeType == 1) {
            val layout = toolBarLayout
            layout.setTitleConfig("商城通知", 16F, ColorRes.title_text, 3)
            layout.setItemClickListener(this)
        } else {
            val layout = toolBarLayout
            layout.setTitleConfig("酒店通知", 16F, ColorRes.title_text, 3)
            layout.setItemClickListener(this)
        }
    }

    override fun onItemLongClick(position: Int) {
        // showNoticePopup adds the bar as a child of contentLayout, so a count above two is taken
        // to mean a bar is already showing, and the long press is ignored.
        val childCount = contentLayout?.childCount
        if (childCount!! > 2) {
            return
        }

        // The long-pressed item is the first and only member of the new selection, so the count
        // restarts at 1.
        selectedCount = 1
        // 新的一次多选只包含当前长按的条目
        selectedIds.clear()
        selectedGoods.clear()
        selectedIds.add(adapter.items[position].id)
        selectedGoods.add(adapter.items[position])
        //创建titlebar
        showNoticePopup()

        adapter.items[position].mIsChecked = true
        adapter.notifyDataSetChanged()
    }

    override fun initTitle() {
        // Requests below are sent after attaching, so results can be delivered to this view;
        // noticeType must already be set by onLayoutReady.
        presenter.attachView(this)

        // 初始化RecyclerView
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(ViewIds.mallRecyclerView).run {
            layoutManager = linearLayoutManager
            adapter = this@MallNoticeActivity.adapter
        }
        adapter.listener = this

        findViewById<SmartRefreshLayout>(ViewIds.mallRefreshLayout).setOnRefreshLoadMoreListener(this)
        showLoading()
        // The first load starts at offset 0 with a batch of 50, the same as a pull-to-refresh.
        if (noticeType == 2) {
            ApiRequests.loadHotelList(presenter, page, 50)
        } else {
            ApiRequests.loadEcommerceList(presenter, page, 50)
        }
        // Uses the same 3/2 code as the delete-all call in onNoticeClick, chosen by noticeType.
        ApiRequests.loadInformationList(presenter, if (noticeType == 1) 3 else 2)
    }

    // 列表item点击事件
    override fun onItemClick(position: Int, isChecked: Boolean) {
        // isChecked is the item's state before the tap, so the item is set to its opposite; e.g.
        // an unchecked tap with count 2 makes it checked and count 3.
        if (noticePopup != null) {
            adapter.items[position].mIsChecked = !isChecked

            adapter.notifyDataSetChanged()

            // Adds or drops the tapped item in both selection lists, matching the count change.
            selectedCount = if (!isChecked) selectedCount + 1 else selectedCount - 1

            // 更新顶部图标状态
            noticePopup?.mBackIcon_count?.text = selectedCount.toString()

            // 更新批量操作下的集合

            if (!isChecked) {
                selectedGoods.add(adapter.items[position])
                selectedIds.add(adapter.items[position].id)
            } else {
                selectedGoods.remove(adapter.items[position])
                selectedIds.remove(adapter.items[position].id)
            }
        }
    }

    private fun showNoticePopup() {
        noticePopup = TopBarView(this)
        noticePopup?.mBackIcon_count?.text = selectedCount.toString()
        noticePopup?.onNoticeTopOncLickListener = this
        // Starts fully transparent and becomes opaque in onAnimationStart, so the bar is not seen
        // at rest before the slide begins.
        noticePopup?.alpha = 0F

        var animator: ObjectAnimator
        contentLayout?.addView(noticePopup)
        // Slides down from one status-bar height plus 48 dp above its place to 0; onCountClick
        // runs the same distance in reverse.
        animator = ObjectAnimator.ofFloat(
            noticePopup!!, "translationY",
            (-(getStatusBarHeight2() + DensityUtils.dp2px(this, 48F))).toFloat(), 0f
        )

        // 设置动画的持续时间
        animator.duration = 300

        // 设置动画的插值器
        animator.interpolator = LinearInterpolator()

        // 设置动画的重复次数
        animator.repeatCount = 0

        // 设置动画的启动延迟时间
        animator.startDelay = 50

        // 启动动画
        animator.start()

        // 添加动画监听器
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                noticePopup?.alpha = 1F
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }
        })
    }

// 全部删除

    override fun onNoticeClick() {
        // Confirmation for deleting every notice of the current type; the left button does
        // nothing.
        val twoDialog = TwoButtonDialog(this)
        val dialog = WidthDialog(
            this, 0.82F, Gravity.CENTER,
            twoDialog, false
        )

        twoDialog.setDialog(dialog)
        twoDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
            override fun onDialogLeftOnclickListener() {
            }

            override fun onDialogRightOnclickListener() {
                if (SpCache.getUserInfo() != null) {
                    // Sent only when SpCache holds user info; the list is cleared later, in the
                    // "EcommerceListDelete" or "HotelListDelete" result.
                    ApiRequests.deleteInformationList(presenter, if (noticeType == 1) 3 else 2)
                }
            }

        })
        twoDialog.setContent("删除所有消息", "您确定要删除所有消息吗？", "取消", "确认删除")
        dialog.show()
    }

    override fun onMallResult(
        type: String, mallBean: MallDataBean?,
        mallBeanList: MallDataBeanList?, mallStrBean: MallDataStrBean?,
        newMallBean: NewMallDataBean?, newMallStrBean: MallNewDataStrBean?, view: View?,
    ) {
        // A single callback serves every presenter request; the type string picks which request
        // answered.
        when (type) {
            "GetEcommerceList" -> {
                dismissLoading()
                // An empty batch just stops both refresh and load-more indicators, and page and
                // items stay unchanged.
                if (mallBean?.data?.list!!.isNotEmpty()) {
                    if (isLoadingMore) {
                        page += mallBean?.data?.list!!.size
                        adapter.addItems(mallBean?.data?.list!!)
                        findViewById<SmartRefreshLayout>(ViewIds.mallRefreshLayout).finishLoadMore()
                    } else {
                        // On refresh or first load, the offset is reset to the batch size and the
                        // adapter's items are replaced.
                        page = mallBean?.data?.list!!.size
                        adapter.setItems(mallBean?.data?.list!!)
                        findViewById<SmartRefreshLayout>(ViewIds.mallRefreshLayout).finishRefresh()
                        Log.i("=GetEcommerceList=", "=$noticeType=")
                    }

                } else {
                    // Finishes both indicators, since this branch is reached from either a refresh
                    // or a load-more.
                    findViewById<SmartRefreshLayout>(ViewIds.mallRefreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(ViewIds.mallRefreshLayout).finishLoadMore()
                }
            }

            "GetHotelList" -> {
                dismissLoading()
                if (mallBean?.data?.list!!.isNotEmpty()) {
                    if (isLoadingMore) {
                        page += mallBean?.data?.list!!.size
                        adapter.addItems(mallBean?.data?.list!!)
                        findViewById<SmartRefreshLayout>(ViewIds.mallRefreshLayout).finishLoadMore()
                    } else {
                        page = mallBean?.data?.list!!.size
                        adapter.setItems(mallBean?.data?.list!!)
                        findViewById<SmartRefreshLayout>(ViewIds.mallRefreshLayout).finishRefresh()
                    }
                } else {
                    findViewById<SmartRefreshLayout>(ViewIds.mallRefreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(ViewIds.mallRefreshLayout).finishLoadMore()
                }
            }

            "HotelListRead" -> {

            }

            "EcommerceListRead" -> {

            }

            "Delete" -> {
                // Removes the locally tracked item objects after a delete-by-ids and resets the
                // count shown on the bar; the bar itself stays open.
                adapter.items.removeAll(selectedGoods)
                selectedIds.clear()
                ToastHelper.showMessage("删除成功")
                adapter.notifyDataSetChanged()
                selectedCount = 0
                noticePopup?.mBackIcon_count?.text = selectedCount.toString()
            }

            "EcommerceListDelete" -> {
                // Answers the delete-all request from onNoticeClick by emptying the whole list.
                adapter.items.clear()
                ToastHelper.showMessage("删除成功")
                adapter.notifyDataSetChanged()
            }

            "HotelListDelete" -> {
                adapter.items.clear()
                ToastHelper.showMessage("删除成功")
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onMoreClick() {
        val twoDialog = TwoButtonDialog(this)
        val dialog = WidthDialog(
            this, 0.82F, Gravity.CENTER,
            twoDialog, true
        )

        twoDialog.setDialog(dialog)
        twoDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
            override fun onDialogLeftOnclickListener() {
            }

            override fun onDialogRightOnclickListener() {
                // 没有选中的消息时不发起删除
                if (SpCache.getUserInfo() != null && selectedIds.isNotEmpty()) {
                    // Joins the ids with commas; e.g. ids 5 and 9 give "5,9,", and the substring
                    // drops the trailing comma to send "5,9". The isNotEmpty check keeps the
                    // substring end from going below zero.
                    val sb = StringBuffer()
                    val builder = sb.apply {
                        for (index in selectedIds) {
                            append("$index,")
                        }
                    }
                    ApiRequests.deleteInformationByIds(
                        presenter,
                        builder.substring(0, builder.length - 1).toString()
                    )
                }
            }

        })
        twoDialog.setContent(
            "删除${selectedCount}个消息", "您确定要删除所选消息吗？",
            "取消", "确认删除"
        )
        dialog.show()
    }

    override fun onCountClick() {
        var animator: ObjectAnimator

        // Needs a non-null noticePopup, which holds only while selection mode is on, since this is
        // the bar's own count click.
        animator = ObjectAnimator.ofFloat(
            noticePopup!!, "translationY", 0f,
            ((-(getStatusBarHeight2() + DensityUtils.dp2px(this, 48F))).toFloat())
        )
        // 设置动画的持续时间
        animator.duration = 300
        // 设置动画的插值器
        animator.interpolator = LinearInterpolator()
        // 设置动画的重复次数
        animator.repeatCount = 0
        // 设置动画的启动延迟时间
        animator.startDelay = 50
        // 启动动画
        animator.start()
        // 添加动画监听器
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                noticePopup?.alpha = 1F
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Removing the bar and nulling the field at the end of the slide ends selection
                // mode; the selection lists are kept until the next long press clears them.
                contentLayout?.removeView(noticePopup)
                noticePopup = null
            }
        })

        // Checks are cleared at once, before the slide-out finishes.
        for (temp in adapter.items) {
            temp.mIsChecked = false
        }
        adapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // Posts an EventMessage on EventBus before the normal back handling closes the screen.
        EventBus.getDefault().post(EventMessage(80088))
        super.onBackPressed()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets to offset 0 and replace mode, so onMallResult will swap in a new first batch.
        page = 0
        isLoadingMore = false
        if (noticeType == 2) {
            ApiRequests.loadHotelList(presenter, page, 50)
        } else {
            ApiRequests.loadEcommerceList(presenter, page, 50)
        }
        // SmartRefreshLayout ends the spinner after 10000 ms if no result has ended it earlier in
        // onMallResult.
        findViewById<SmartRefreshLayout>(ViewIds.mallRefreshLayout).finishRefresh(10000)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the next batch from the current offset; onMallResult appends it and moves page
        // forward.
        isLoadingMore = true
        if (noticeType == 2) {
            ApiRequests.loadHotelList(presenter, page, 50)
        } else {
            ApiRequests.loadEcommerceList(presenter, page, 50)
        }
        findViewById<SmartRefreshLayout>(ViewIds.mallRefreshLayout).finishLoadMore(10000)
    }

    // Hides the loading view and shows the server message; the refresh indicators are left to
    // their 10-second timeouts.
    override fun onMallError(errorMsg: String, errorCode: Int) {
        dismissLoading()
        ToastHelper.showMessage(errorMsg)
    }
}
