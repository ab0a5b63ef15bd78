/*
 * Displays a member's rights details as label–value rows: name, type, card number and expiry date
 * come from intent extras, and the phone number arrives later from a presenter request. initView
 * copies the extras into fields, and initTitle reads those fields, so initView has to run first.
 * initTitle also attaches the presenter before sending the edit-info request, and onDestroy
 * detaches it again. The phone row is filled only when the presenter reports a "GetEditInfo"
 * result, and errors are ignored.
 */
package com.velterio.mall

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.view.LinearTwoTextView

import app.api.request.ApiRequests
import app.auth.ui.DateUtils
import app.base2.BaseActivity
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.shop.mall.ColorRes
import app.res.LayoutRes
import app.res.ViewIds

@Route(path = "/mall/memberinfoactivity")
class MemberInfoActivity : BaseActivity(), MallView {
    //权益姓名
    private var memberName: String = ""

    //权益类型
    private var memberType: String = ""

    //权益卡号
    private var memberCard: String = ""

    //权益到期时间
    private var memberOutOfTime: String = ""

    /**
     * Created on first access, which is the attachView call in initTitle, so the presenter is
     * bound to this activity as its MallView.
     */
    private val presenter: MallPresenter by lazy { MallPresenter(this) }

    override fun onMallResult(
        type: String,
        rst: MallDataBean?,
        msgRst: MallDataBeanList?,
        str: MallDataStrBean?,
        sta: NewMallDataBean?,
        status: MallNewDataStrBean?,
        v: View?
    ) {
        // Only the "GetEditInfo" result is handled, and any other type is ignored. rst is
        // unwrapped with !!, so a null bean for this type throws.
        when (type) {
            "GetEditInfo" -> {
                val phoneView = findViewById<LinearTwoTextView>(ViewIds.member_phone)
                // Follows the same pattern as the rows in initTitle: a wrap mode read from the
                // name row's TYPE_WRAP_1, a label, the account converted to text, and a float
                // argument.
                phoneView.setTexts(
                    findViewById<LinearTwoTextView>(ViewIds.member_name).TYPE_WRAP_1,
                    "电话号码",
                    rst!!.data.userAccount.toString(),
                    56f
                )
                // Every row is styled the same way: the label in the primary color and the value
                // in the secondary color, both at size 14.
                phoneView.setLeftStyle(ColorRes.textPrimary, 14f)
                phoneView.setRightStyle(ColorRes.textSecondary, 14f)
            }
        }
    }

    override fun onDestroy() {
        // Undoes the attachView from initTitle before the base class tears the activity down.
        presenter.detachView()
        super.onDestroy()
    }

    override fun initView() {
        //接收上页面传过来参数
        memberName = intent.getStringExtra("memberName")
        memberType = intent.getStringExtra("memberType")
        memberCard = intent.getStringExtra("memberCard")
        memberOutOfTime = intent.getStringExtra("memberOutOfTime")
    }

    override fun isLightStatusBar() = false

    override fun hasToolbar() = true

    override fun getLayoutResId() = LayoutRes.memberInfo

    override fun onLayoutReady() {
        val toolbar = getToolBarLayout()
        toolbar.setTitleConfig("权益信息", 16f, ColorRes.textPrimary, 3)
        toolbar.setBackgroundRes(ColorRes.infoToolbarBackground)
        toolbar.setItemClickListener(this)
    }

    override fun initEvent() {}

    override fun initTitle() {
        presenter.attachView(this)
        // The result comes back through onMallResult with type "GetEditInfo". The rows below are
        // filled from the intent extras without waiting for it.
        ApiRequests.loadEditInfo(presenter)

        val cardView = findViewById<LinearTwoTextView>(ViewIds.member_card)
        cardView.setTexts(
            findViewById<LinearTwoTextView>(ViewIds.member_name).TYPE_WRAP_1,
            "权益卡号",
            memberCard,
            56f
        )
        cardView.setLeftStyle(ColorRes.textPrimary, 14f)
        cardView.setRightStyle(ColorRes.textSecondary, 14f)
        val outTimeView = findViewById<LinearTwoTextView>(ViewIds.member_out_time)
        // Unlike the other rows, which show the extras as received, this row reformats the expiry
        // string with DateUtils.getStringDates5. It also passes 29 instead of 56 as the last
        // argument.
        outTimeView.setTexts(
            findViewById<LinearTwoTextView>(ViewIds.member_name).TYPE_WRAP_1,
            "权益到期时间",
            DateUtils.getStringDates5(memberOutOfTime),
            29F
        )
        outTimeView.setLeftStyle(ColorRes.textPrimary, 14f)
        outTimeView.setRightStyle(ColorRes.textSecondary, 14f)
        val typeView = findViewById<LinearTwoTextView>(ViewIds.member_type)
        typeView.setTexts(
            findViewById<LinearTwoTextView>(ViewIds.member_type).TYPE_WRAP_1,
            "权益类型",
            memberType,
            56f
        )
        typeView.setLeftStyle(ColorRes.textPrimary, 14f)
        typeView.setRightStyle(ColorRes.textSecondary, 14f)
        val nameView = findViewById<LinearTwoTextView>(ViewIds.member_name)
        nameView.setTexts(
            findViewById<LinearTwoTextView>(ViewIds.member_name).TYPE_WRAP_1,
            "权益姓名",
            memberName,
            56f
        )
        nameView.setLeftStyle(ColorRes.textPrimary, 14f)
        nameView.setRightStyle(ColorRes.textSecondary, 14f)
    }

    override fun initDataLoad() {}

    override fun isTopMarginEnabled() = false

    /**
     * Failures are dropped, and the phone row keeps whatever the layout defines.
     */
    override fun onMallError(errorMsg: String, errCode: Int) {}
}
