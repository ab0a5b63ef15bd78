/*
 * Lists the membership levels. initTitle attaches the presenter, sets up a vertical RecyclerView
 * with 16f dividers, and requests the level list. Every result in onMallResult replaces the
 * adapter's items. The activity registers with EventBus in initView, unregisters in onDestroy, and
 * closes itself on event code 1104.
 */
package com.velterio.mall

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import app.api.request.ApiRequests
import app.article.adapter.MembershipAdapter
import app.auth.ui.DividerDecoration
import app.core.common.event.EventMessage
import app.base2.BaseActivity
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import kotlinx.android.synthetic.main.activity_member_class.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/mall/memberClassActivity")
class MemberClassActivity : BaseActivity(), MallView {

    private val presenter: MallPresenter by lazy { MallPresenter(this) }
    private val adapter: MembershipAdapter by lazy { MembershipAdapter(this) }


    override fun onMallResult(
        type: String,
        mallDataBean: MallDataBean?,
        listData: MallDataBeanList?,
        dataStr: MallDataStrBean?,
        newBean: NewMallDataBean?,
        newStr: MallNewDataStrBean?,
        layout: View?
    ) {
        // Any result type is taken to be the level list. If listData or its data is null, the !!
        // throws.
        adapter.items = listData?.data!!
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun initView() {
        // onEventMsg only receives event 1104 after this registration.
        EventBus.getDefault().register(this)
    }

    override fun initDataLoad() {

    }

    override fun onMallError(errorMsg: String, errorCode: Int) {

    }

    override fun getLayoutResId(): Int = R.layout.activity_member_class

    override fun onLayoutReady() {
        getToolBarLayout().setTitleConfig("选择权益类型", 16f,R.color.textColorWhite, 3)
        getToolBarLayout().setBackgroundRes(R.color.textColorRed)
        getToolBarLayout().setItemClickListener(this)
    }

    override fun initEvent() {
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun onDestroy() {
        // Detaches the presenter attached in initTitle and drops the EventBus registration made in
        // initView.
        presenter.detachView()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initTitle() {
        // Attached before loadLevelList so that the result has a view to call back.
        presenter.attachView(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        memberClassRecyclerView.layoutManager = linearLayoutManager
        memberClassRecyclerView.addItemDecoration(
            DividerDecoration(
                this,
                16f,
                R.color.color_EEEEEE
            )
        )
        memberClassRecyclerView?.adapter = adapter
        // The only request this screen makes, so every onMallResult here is taken as its reply.
        ApiRequests.loadLevelList(presenter)

    }

    /**
     * Runs on the main thread because it calls finish().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        when (eventMessage.code) {
            1104 -> {
                finish()
            }
        }
    }
}
