package com.velterio.mall

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import com.velterio.commonlibrary.appdataservice.bean.DiscoveryList
import com.velterio.commonlibrary.appdataservice.bean.GoodList
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.appdataservice.bean.ZhiYuGood
import com.velterio.commonlibrary.appdataservice.bean.ZhiYuGoodsListBean
import com.velterio.commonlibrary.view.RoundNewTextView

import app.base2.BaseActivity
import app.ui.dialog.TwoButtonDialog
import app.core.common.event.EventMessage
import app.storage.SpCache
import app.auth.ui.DensityUtils
import app.auth.ui.DividerDecoration
import app.auth.ui.ToastHelper
import app.article.adapter.MessageAdapter2
import app.api.request.ApiRequests
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.ui.dialog.save.TopBarView
import app.ui.dialog2.WidthDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.ArrayList

@Route(path = "/mall/notificationActivity")
class NotificationActivity : BaseActivity(), MessageAdapter2.OnItemActionListener, MallView, TopBarView.TopBarListener, OnRefreshLoadMoreListener {
    private var headerView: View? = null
    private var hotelBadge: RoundNewTextView? = null
    private var ecommerceBadge: RoundNewTextView? = null
    private var praiseBadge: RoundNewTextView? = null
    private val mAdapter: MessageAdapter2 by lazy {
        MessageAdapter2(this)
    }

    var videoGood: ZhiYuGood? = null
    val videoGoods: ArrayList<ZhiYuGood> = arrayListOf()
    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_notification
    }

    override fun onLayoutReady() {
        val toolBarLayout = getToolBarLayout()
        toolBarLayout.setTitleConfig("消息通知", 16F, R.color.title_text_color, 3)
        toolBarLayout.setItemClickListener(this)


    }

    /**
     * 选中的item布局
     */
    private var selectionBar: TopBarView? = null
    private var selectedCount = 0
    private var selectedGoods: ArrayList<GoodList> = arrayListOf()
    val selectedIds: ArrayList<Long> = arrayListOf()
    override fun onItemClick(position: Int, isChecked: Boolean) {
        if (selectionBar != null) {
            //说明已经进入多选状态啦
            mAdapter.mList[position].mIsChecked = !isChecked
            selectedCount = if (!isChecked) {
                selectedCount + 1
            } else {
                selectedCount - 1
            }
            mAdapter.notifyDataSetChanged()
            selectionBar?.mBackIcon_count?.text = "$selectedCount"
            if (!isChecked) {
                selectedGoods.add(mAdapter.mList[position])
                selectedIds.add(mAdapter.mList[position].id)
            } else {
                selectedIds.remove(mAdapter.mList[position].id)
                selectedGoods.remove(mAdapter.mList[position])
            }
        } else {
            //说明是正常的click
            when (mAdapter.mList[position].type) {
                1 -> {
                    when (mAdapter.mList[position].linkType) {
                        1 ->
                            ARouter.getInstance()
                                    .build("/webview/webviewactivity")
                                    .withString("urlpath", mAdapter.mList[position].linkCont)
                                    .navigation()
                        2 ->
                            ARouter.getInstance()
                                    .build("/mall/shopdetailactivity")
                                    .withLong("id", mAdapter.mList[position].linkCont.toLong())
                                    .navigation()
                    }
                }
                2 -> {
                    if (!TextUtils.isEmpty(mAdapter.mList[position].imageUrl)) {
                        when (mAdapter.mList[position].linkType) {
                            1 ->
                                ARouter.getInstance()
                                        .build("/webview/webviewactivity")
                                        .withString("urlpath", mAdapter.mList[position].linkCont)
                                        .navigation()
                            2 ->
                                ARouter.getInstance()
                                        .build("/mall/shopdetailactivity")
                                        .withLong("id", mAdapter.mList[position].linkCont.toLong())
                                        .navigation()
                        }
                    }
                }

                3 -> {
                    when (mAdapter.mList[position].linkType) {
                        1 ->
                            ARouter.getInstance()
                                    .build("/webview/webviewactivity")
                                    .withString("urlpath", mAdapter.mList[position].linkCont)
                                    .navigation()

                        2 ->
                            ARouter.getInstance()
                                    .build("/mall/shopdetailactivity")
                                    .withLong("id", mAdapter.mList[position].linkCont.toLong())
                                    .navigation()
                    }
                }
                5 -> {
                    commId = mAdapter.mList[position].review.reviewID
                    when (mAdapter.mList[position].sourceType) {
                        "Generic" -> {
                            //普通
                        }
                        "hotel" -> {

                        }
                        "art" -> {
                            //图文
                            val intent = Intent(this, TextAndImageDetailActivity::class.java)
                            intent.putExtra("mJuWuYuId", mAdapter.mList[position].review.infoID.toLong())
                            intent.putExtra("notice", "noticeTextAndImag")
                            intent.putExtra("notice_id", mAdapter.mList[position].review.reviewID)
                            startActivityForResult(intent, 201)
                        }
                        "video" -> {
                            //视频
                            ApiRequests.loadVideoDetail(presenter, mAdapter.mList[position].review.infoID.toLong(), null)
                        }
                        "social" -> {
                            //社交
                            commId = mAdapter.mList[position].review.reviewID
                            ApiRequests.loadDynamicDetail(presenter, mAdapter.mList[position].review.infoID, null)
                        }
                        else -> {
                        }
                    }
                }

                4 -> {
                    ToastHelper.showMessage("4")
                }

            }
        }
    }

    override fun onItemLongClick(position: Int) {
        if (contentLayout?.childCount!! > 2) {
            return
        }
        headerView?.alpha = 0.5F
        selectionBar = TopBarView(this)
        selectionBar?.onNoticeTopOncLickListener = this
        selectionBar?.alpha = 0F
        contentLayout?.addView(selectionBar)
        selectedCount = 1
        selectionBar?.mBackIcon_count?.text = "$selectedCount"
        selectedGoods.add(mAdapter.mList[position])
        selectedIds.add(mAdapter.mList[position].id)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)

        Log.i("=ClickListener_ids=", "=" + mAdapter.mList[position].id + "==" + position)

        val translation = ObjectAnimator.ofFloat(selectionBar!!, "translationY", -(getStatusBarHeight2().toFloat() + DensityUtils.dp2px(this, 48F)), 0f)
        translation.duration = 300
        translation.interpolator = LinearInterpolator()
        translation.repeatCount = 0
        translation.startDelay = 50
        translation.start()//执行动画
        translation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                selectionBar?.alpha = 1F
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
            }
        })
        mAdapter.mList[position].mIsChecked = true
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 取消
     */
    override fun onCountClick() {
        val translation = ObjectAnimator.ofFloat(selectionBar!!, "translationY", 0f, -(getStatusBarHeight2().toFloat() + DensityUtils.dp2px(this, 48F)))
        translation.duration = 300
        translation.interpolator = LinearInterpolator()
        translation.repeatCount = 0
        translation.startDelay = 50
        translation.start()//执行动画
        translation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                setSelectedCount(0)
                headerView?.alpha = 1F
                contentLayout?.removeView(selectionBar)
                selectionBar = null
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
                for (item in mAdapter.mList) {
                    item.mIsChecked = false
                }
                mAdapter.notifyDataSetChanged()
            }

            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                selectionBar?.alpha = 1F
            }
        })
    }

    fun setSelectedCount(count: Int) {
        selectedCount = count
    }

    /**
     * add头部
     */
    private fun initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_notification_header, null)
        hotelBadge = headerView?.findViewById(R.id.hotel_badge)
        ecommerceBadge = headerView?.findViewById(R.id.ecommerce_badge)
        praiseBadge = headerView?.findViewById(R.id.praise_badge)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        headerView?.layoutParams = layoutParams
        mAdapter.addHeaderView(headerView!!)
        headerView?.findViewById<AppCompatTextView>(R.id.message_first_title)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@NotificationActivity, MallNoticeActivity::class.java).putExtra("notice_des", 1))
            }
        })
        headerView?.findViewById<AppCompatTextView>(R.id.message_hotel_title)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@NotificationActivity, MallNoticeActivity::class.java).putExtra("notice_des", 2))
            }
        })
        headerView?.findViewById<AppCompatTextView>(R.id.message_ecommerce_title)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@NotificationActivity, MallNoticePraiseActivity::class.java))
            }
        })
    }


    // 删除所有
    override fun onNoticeClick() {
        val dialog = TwoButtonDialog(this)
        val deleteAllDialog: Dialog = WidthDialog(this, 0.82F, Gravity.CENTER, dialog, true)
        dialog.setDialog(deleteAllDialog)
        dialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
            override fun onDialogRightOnclickListener() {
                if (SpCache.getUserInfo() == null) {
                    return
                }
                ApiRequests.deleteInformationList(presenter, 1)
            }

            override fun onDialogLeftOnclickListener() {

            }
        })
        dialog.setContent("删除所有消息", "您确定要删除所有消息吗？", "取消", "确认删除")
        deleteAllDialog.show()
    }


    override fun onMoreClick() {
        val dialog = TwoButtonDialog(this)
        val deletedDialog: Dialog = WidthDialog(this, 0.82F, Gravity.CENTER, dialog, true)
        dialog.setDialog(deletedDialog)
        dialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
            override fun onDialogRightOnclickListener() {
                if (SpCache.getUserInfo() == null) {
                    return
                }
                // Nothing selected: no ids to send
                if (selectedIds.isEmpty()) {
                    return
                }
                var idstr = StringBuffer()
                selectedIds.forEach { id -> idstr.append(id.toString() + ",") }
                ApiRequests.deleteInformationByIds(presenter, idstr.substring(0, idstr.length - 1).toString())
            }

            override fun onDialogLeftOnclickListener() {

            }
        })
        dialog.setContent("删除${selectedCount}个消息", "您确定要删除所选消息吗？", "取消", "确认删除")
        deletedDialog.show()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageOffset = 0
        isLoadingMore = false
        ApiRequests.loadHomeList(presenter, pageOffset, 50)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(10000)
    }

    private var pageOffset: Int = 0
    private var isLoadingMore: Boolean = false
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadingMore = true
        ApiRequests.loadHomeList(presenter, pageOffset, 50)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(10000)

    }

    override fun onMallResult(type: String, bean: MallDataBean?, beanList: MallDataBeanList?, strBean: MallDataStrBean?, newBean: NewMallDataBean?, newStrBean: MallNewDataStrBean?, extraData: View?) {
        when (type) {
            "GetDynamicDetail" -> {
                val beanData: BeanData? = bean?.data
                if (beanData == null) {
                    ToastHelper.showMessage("数据不存在~")
                    return
                }
                val discoveryList = DiscoveryList(beanData.cont)
                discoveryList.let {
                    it.type = beanData.type
                    it.tags = beanData.tags
                    it.urls = beanData.urls
                    it.dealUrls = beanData.dealUrls
                    it.aspectRatios = beanData.aspectRatios
                    it.cont = beanData.cont
                    it.relayCount = beanData.relayCount
                    it.praiseCount = beanData.praiseCount
                    it.isPraise = beanData.isPraise
                    it.reviewCount = beanData.reviewCount
                    it.nickName = beanData.nickName
                    it.avatarUrl = beanData.avatarUrl
                    it.createText = beanData.createText
                    it.userID = beanData.userID.toLong()
                    it.id = beanData.id
                    it.createTime = beanData.createTime
                }
                val video = ARouter.getInstance().build("/discovery/newDiscoveryDetailActivity")
                video.withString("jumpType", "s_notice")
                        .withSerializable("discovery_detail_info", discoveryList)
                        .withInt("item_pos", commId)
                        .navigation()
            }
            "HomeListRead" -> {
            }
            "GetVideoDetail" -> {
                val beanData: BeanData? = bean?.data
                videoGood = ZhiYuGood(beanData?.id!!.toLong())
                videoGood?.coverUrl = beanData?.coverUrl.toString()
                videoGood?.avatarUrl = beanData?.goodsDes?.avatarUrl ?: ""
                videoGood?.reviewCount = beanData.reviewCount
                videoGood?.praiseCount = beanData.praiseCount
                videoGood?.readCount = beanData.readCount
                videoGood?.videoUrl = beanData.videoUrl
                videoGood?.isPraise = beanData.isPraise
                videoGood?.commId = commId
                if (!TextUtils.isEmpty(beanData.describe)) {
                    videoGood?.describe = beanData.describe.toString()
                }
                videoGood?.title = beanData.title
                videoGood?.data = beanData
                videoGoods.clear()
                videoGoods.add(videoGood!!)
                ZhiYuGoodsListBean(videoGoods, 0, false)
            }
            "GetHomeList" -> {

                if (bean?.data?.list?.size!! > 0) {
                    if (isLoadingMore) {
                        pageOffset += bean?.data?.list!!.size
                        mAdapter.addGoods(bean?.data?.list!!)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    } else {
                        pageOffset = bean?.data?.list!!.size
                        mAdapter.setGoods(bean?.data?.list!!)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
                dismissLoading()
                ApiRequests.loadUnreadInfo(presenter)
            }

            "GetUnReadInfo" -> {
                val unReadInfoData = bean?.data!!
                if (unReadInfoData.hotelCount > 0) {
                    hotelBadge?.setVisibility(View.VISIBLE)
                    hotelBadge?.text = "${unReadInfoData.hotelCount}"
                } else {
                    hotelBadge?.setVisibility(View.INVISIBLE)
                }
                if (unReadInfoData.ecommerceCount > 0) {
                    ecommerceBadge?.setVisibility(View.VISIBLE)
                    ecommerceBadge?.text = "${unReadInfoData.ecommerceCount}"
                } else {
                    ecommerceBadge?.setVisibility(View.INVISIBLE)
                }
                if (unReadInfoData.praiseCount > 0) {
                    praiseBadge?.setVisibility(View.VISIBLE)
                    praiseBadge?.text = "${unReadInfoData.praiseCount}"
                } else {
                    praiseBadge?.setVisibility(View.INVISIBLE)
                }
                ApiRequests.loadInformationList(presenter, 1)
            }
            "HomeListDelete" -> {
                mAdapter.mList.clear()
                ToastHelper.showMessage("删除所有")
                mAdapter.notifyDataSetChanged()
            }

            "Delete" -> {
                mAdapter.mList.removeAll(selectedGoods)
                selectedIds.clear()
                ToastHelper.showMessage("删除成功")
                mAdapter.notifyDataSetChanged()
                selectedCount = 0
                selectionBar?.mBackIcon_count?.text = "$selectedCount"
            }
        }
    }

    override fun onMallError(errorMsg: String, type: Int) {
    }

    override fun initView() {

    }

    override fun initEvent() {

    }

    override fun initTitle() {

    }

    override fun initDataLoad() {
        presenter.attachView(this)
        EventBus.getDefault().register(this)
        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val rv_message_list = findViewById<RecyclerView>(R.id.noticeRecyclerView)
        rv_message_list.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.noticeRecyclerView).addItemDecoration(DividerDecoration(this, 25F, R.color.divider_color))
        val rvRecyclerList = findViewById<RecyclerView>(R.id.noticeRecyclerView)
        rvRecyclerList.adapter = mAdapter
        mAdapter.setOnItemActionListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
        initHeaderView()

        showLoading()
        ApiRequests.loadHomeList(presenter, 0, 20)
    }

    private val presenter: MallPresenter by lazy {
        MallPresenter(this)
    }

    private var commId: Int = 0

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        presenter.detachView()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        if (eventMessage.code == 80088) {
            ApiRequests.loadUnreadInfo(presenter)
        }
    }
}
