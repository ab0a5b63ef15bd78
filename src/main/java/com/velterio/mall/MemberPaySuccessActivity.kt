/*
 * Shows the result screen after a membership payment. initTitle attaches the presenter, asks for
 * member info and starts the data-sync service. The "GetInfo" result then fills the congratulation
 * and validity texts and stores the level's rights text for the rights dialog. initDataLoad wires
 * four buttons: the rights dialog, the member center, and two shared listeners that post an event
 * and route to the main activity. Pressing back closes the confirm-pay and info-edit screens still
 * on the stack and posts event 1108 before finishing.
 */
package com.velterio.mall

import android.content.Intent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.appdataservice.util.UpdataInfoService
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.velterio.commonlibrary.view.RoundNewTextView

import app.api.request.ApiRequests
import app.auth.ui.DateUtils
import app.base.BaseApplication
import app.base2.ActivityStack
import app.base2.BaseActivity
import app.dialog.MessageDialog
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.shop.mall.ColorRes
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds
import app.core.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

@Route(path = "/mall/memberPaySuccessActivity")
class MemberPaySuccessActivity : BaseActivity(), MallView {
    private val presenter: MallPresenter by lazy { MallPresenter(this) }

    //权益声明
    private var rights: String = ""

    override fun onMallResult(
        type: String,
        rst: MallDataBean?,
        msgRst: MallDataBeanList?,
        str: MallDataStrBean?,
        sta: NewMallDataBean?,
        status: MallNewDataStrBean?,
        v: View?
    ) {
        // Only "GetInfo" is handled. rst!! throws if the bean is null, and after that rst is
        // smart-cast to non-null for the lines below.
        when (type) {
            "GetInfo" -> {
                rst?.data?.level?.backGroundImage?.isBlank()
                // Stored so the rights button can show it later. Until this result arrives the
                // field stays empty, and the dialog opens with no text.
                rights = rst!!.data.level.rights
                val congratulationsView = findViewById<MediumBoldTextView>(ViewIds.member_congratulations)
                // For example, a level name of Gold yields 您已获得示例优选Gold。
                congratulationsView.text = "您已获得示例优选${rst.data.level.name}。"

                val timeView = findViewById<AppCompatTextView>(ViewIds.member_getTimeAndOutTime_text)
                timeView.text =
                    "权益时间：" + DateUtils.toDotDate(rst.data.openDate) + "-" + DateUtils.toDotDate(
                        rst.data.expireDate
                    )
            }
        }
    }

    //关闭确认支付与资料编辑页面并发送事件
    override fun onBackPressed() {
        // Both removals run before super.onBackPressed, so the screens behind this one in the
        // purchase flow are already gone when this one finishes.
        ActivityStack.getInstance().finishActivitiesOf(MemberSurePayActivity::class.java)
        ActivityStack.getInstance().finishActivitiesOf(MemberInfoEditActivity::class.java)
        EventBus.getDefault().post(EventMessage<Any>(1108))
        super.onBackPressed()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun isLightStatusBar() = false

    override fun hasToolbar() = true

    override fun getLayoutResId() = LayoutRes.memberPaySuccess

    override fun onLayoutReady() {
        val toolbar = getToolBarLayout()
        toolbar.setTitleConfig("", 16f, ColorRes.textPrimary, 3)
        toolbar.setBackgroundRes(ColorRes.memberToolbarBackground)
        toolbar.setItemClickListener(this)
        toolbar.setBackIconResource(DrawableRes.paySuccessBackIcon)
    }

    override fun initEvent() {}

    override fun initTitle() {
        presenter.attachView(this)
        //请求权益信息
        ApiRequests.loadMemberInfo(presenter)

        //开启数据同步服务
        val intent = Intent(BaseApplication.getApp()?.applicationContext, UpdataInfoService::class.java)
        // getApp() is called with ?., so if it returns null no service is started and no error is
        // raised.
        BaseApplication.getApp()?.startService(intent)
    }

    override fun initDataLoad() {
        //查看权益
        findViewById<RoundNewTextView>(ViewIds.member_rights).setOnClickListener {
            // The title is empty, and the body is the rights text saved from the latest GetInfo
            // result.
            MessageDialog.createDialog(this, "", rights).show()
        }
        //查看权益中心
        findViewById<RoundNewTextView>(ViewIds.member_center).setOnClickListener {
            startActivity(Intent(this, MemberCenterActivity::class.java))
            // Calling finish() removes this screen, so going back from the member center does not
            // return here.
            finish()
        }
        //发送事件后跳转主页面
        findViewById<RoundNewTextView>(ViewIds.to_main_tab).setOnClickListener(ToMainTabListener)
        //发送事件后跳转主页面
        findViewById<RoundNewTextView>(ViewIds.to_main_home).setOnClickListener(ToMainHomeListener)
    }

    override fun isTopMarginEnabled() = true

    override fun onMallError(errorMsg: String, errCode: Int) {}

    override fun initView() {}

}
