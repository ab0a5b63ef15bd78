/*
 * Shows a member's account screen: initListener starts loadMemberInfo, which observes two
 * responses from MemberViewModel, fills the member fields and restyles the header for the member's
 * level. The click handlers set up in initData read those fields when tapped and pass them to
 * other routed screens. Each handler first checks the cached isSetMemberInfo flag. When it is
 * false, requireMemberInfo opens the member edit screen for a result, and onActivityResult reloads
 * the data when that screen reports a change. initView gives several entry views one shared shadow
 * shape.
 */
package com.velterio.personer.member

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import app.base.UrlConstants
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmActivity
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import app.network.ResponseHelper
import app.storage.SpCache
import app.dialog.MessageDialog
import app.auth.ui.DateUtils
import app.auth.ui.DensityUtils
import com.velterio.commonlibrary.view.RoundNewTextView
import app.member.viewmodel.MemberViewModel
import com.velterio.personer.R
import view.shadow.shape.ShapeBuilder
import view.shadow.shape.ViewBackgroundUtil
import java.util.ArrayList

@Route(path = "/personal/memerinfoactivity")
class MemerInfoActivity : MvvmActivity() {


    /**
     * Created on first access; getViewModel hands the framework this same instance, so
     * loadMemberInfo observes the model the base class manages.
     */
    val viewModel by lazy { MemberViewModel() }

    override fun getViewModel(): BaseViewModel = viewModel

    /**
     * These fields keep their defaults (empty strings, 0.0, null) until a successful member
     * response arrives, so a tap before then passes those defaults on.
     */
    private var rights: String = ""

    private var memberName = ""
    private var memberType = ""
    private var memberCard = ""
    private var expireDate = ""
    private var balance = 0.0;
    private var memberData: BeanData? = null


    /**
     * Turns status-bar light mode off, matching isLightStatusBar returning false, then starts the
     * first data load.
     */
    override fun initListener() {
        BarUtils.setStatusBarLightMode(this, false)
        loadMemberInfo()

    }

    override fun initData() {

        //储值账户
        findViewById<View>(R.id.btn_Jump_MemberMoney).setOnClickListener {
            // Requires cached person info: the !! assertion throws if getPersonInfo returns null.
            // The flag is read again on every tap, so a change made on the edit screen takes
            // effect without recreating this screen.
            val isSetMemberInfo = SpCache.accessor.getPersonInfo()!!.isSetMemberInfo
            if (isSetMemberInfo){
                // balance is read when the user taps, so it is the value from the latest
                // successful response, or 0.0 if none has arrived yet.
                ARouter.getInstance()
                    .build("/mall/membermoneyactivity")
                    .withDouble("balance", balance)
                    .navigation()
            }else{
                requireMemberInfo()
            }
        }
        //收益账户
        findViewById<View>(R.id.btn_Jump_IncomeMoney).setOnClickListener {
            val isSetMemberInfo = SpCache.accessor.getPersonInfo()!!.isSetMemberInfo
            if (isSetMemberInfo){
                ARouter.getInstance()
                    .build("/mall/myIncomeHomeActivity")
                    .navigation()
            }else{
                requireMemberInfo()
            }
        }
        //二维码
        findViewById<View>(R.id.btn_Jump_Qcode).setOnClickListener {
            val isSetMemberInfo = SpCache.accessor.getPersonInfo()!!.isSetMemberInfo
            if (isSetMemberInfo){
                // memberData is null until the member response succeeds, so an early tap sends a
                // null extra.
                ARouter.getInstance()
                    .build("/mall/memberqcodeactivity")
                    .withSerializable("data", memberData)
                    .navigation()
            }else{
                requireMemberInfo()
            }
        }

        //会员详情
        findViewById<View>(R.id.btn_Jump_MemberDetail).setOnClickListener {
            val isSetMemberInfo = SpCache.accessor.getPersonInfo()!!.isSetMemberInfo
            if (isSetMemberInfo){
                ARouter.getInstance()
                    .build("/mall/memberinfoactivity")
                    .withString("memberName", memberName)
                    .withString("memberType", memberType)
                    .withString("memberCard", memberCard)
                    .withString("memberOutOfTime", expireDate)
                    .navigation()
            }else{
                requireMemberInfo()
            }
        }

        //会员权益
        findViewById<View>(R.id.btn_Jump_MemberRight).setOnClickListener {
            val isSetMemberInfo = SpCache.accessor.getPersonInfo()!!.isSetMemberInfo
            if (isSetMemberInfo){
                // Shows the rights text stored by the last successful load; before that it is the
                // empty default.
                MessageDialog.createDialog(this, "权益权益", rights).show()
            }else{
                requireMemberInfo()
            }
        }

        //常见问题
        findViewById<View>(R.id.btn_Jump_Question).setOnClickListener {
            val isSetMemberInfo = SpCache.accessor.getPersonInfo()!!.isSetMemberInfo
            if (isSetMemberInfo){
                // The question page is the H5 base URL followed by a hash-route fragment, opened
                // in the routed web view.
                ARouter.getInstance().build("/webview/webviewactivity").withString(
                    "urlpath", (UrlConstants.H5_BASE_URL + "#/vipquestion")).navigation()
            }else{
                requireMemberInfo()
            }
        }
        //购卡
        findViewById<View>(R.id.tv_xufei).setOnClickListener {
            val isSetMemberInfo = SpCache.accessor.getPersonInfo()!!.isSetMemberInfo
            if (isSetMemberInfo){
                ARouter.getInstance().build("/personal/shopcardactivity2").navigation()
            }else{
                requireMemberInfo()
            }
        }
    }

    private fun loadMemberInfo() {
        // Both observers below call dismissLoading, so whichever response arrives first hides the
        // indicator.
        showLoading()

        //1. memberInfo
        viewModel.getMemberInfo().observe(this, Observer { response ->
            dismissLoading()

            val parseResult = ResponseHelper.parseSingleResponse(BeanData::class.java, response, this@MemerInfoActivity)
            // Only a successful parse with status 1 updates the screen. Any other result still
            // dismisses loading but keeps the earlier field values and view state.
            if (parseResult.isSuccess && parseResult.status == 1) {
                memberData = parseResult.data as BeanData
                // The name is stored only for members who have already set their info. Otherwise
                // memberName keeps its previous value, which is empty on the first load.
                if (SpCache.accessor.getPersonInfo()!!.isSetMemberInfo) {
                    setMemberName((parseResult.data as BeanData).name)
                }

                setMemberType(((parseResult.data as BeanData).level.name))
                setMemberCard(((parseResult.data as BeanData).code))
                setExpireDate((parseResult.data as BeanData).expireDate)
                setBalance(((parseResult.data as BeanData).balance))
                findViewById<AppCompatTextView>(R.id.tv_date).text =
                    DateUtils.toDotDateFromDateTime((parseResult.data as BeanData).openDate) + "-" + DateUtils.toDotDateFromDateTime((parseResult.data as BeanData).expireDate)
                setRights(((parseResult.data as BeanData).level.rights))

                // Formats with two decimals in the default locale, so a balance of 12.5 shows as
                // "12.50".
                findViewById<AppCompatTextView>(R.id.ye_price).text = String.format("%.2f",getBalance())

                // There is no else branch: a levelID other than 2 or 3 keeps the image, colours
                // and texts defined in the layout.
                when((parseResult.data as BeanData).levelID){
                    2 -> {//白银权益
                        findViewById<AppCompatImageView>(R.id.iv_vip).setImageResource(R.mipmap.baiyinquanyi2)
                        findViewById<RoundNewTextView>(R.id.tv_xufei).setBackColor(Color.parseColor("#83899B"))
                        findViewById<AppCompatTextView>(R.id.vip_name).text = "白银权益"
                        findViewById<AppCompatTextView>(R.id.vip_name).setTextColor(Color.parseColor("#515766"))
                        findViewById<AppCompatTextView>(R.id.vip_name_des).text = "SILVER EQUITY"
                        findViewById<AppCompatTextView>(R.id.vip_name_des).setTextColor(Color.parseColor("#515766"))
                        findViewById<AppCompatTextView>(R.id.tv_date).setTextColor(Color.parseColor("#515766"))
                    }
                    3 ->{//黄金权益
                        findViewById<AppCompatImageView>(R.id.iv_vip).setImageResource(R.mipmap.huangjinquanyi)
                        findViewById<RoundNewTextView>(R.id.tv_xufei).setBackColor(Color.parseColor("#AB8C57"))
                        findViewById<AppCompatTextView>(R.id.vip_name).text = "黄金权益"
                        findViewById<AppCompatTextView>(R.id.vip_name).setTextColor(Color.parseColor("#60472C"))
                        findViewById<AppCompatTextView>(R.id.vip_name_des).text = "GOLD EQUITY"
                        findViewById<AppCompatTextView>(R.id.vip_name_des).setTextColor(Color.parseColor("#60472C"))
                        findViewById<AppCompatTextView>(R.id.tv_date).setTextColor(Color.parseColor("#60472C"))
                    }
                }
                // Both views are made visible after every successful load, whatever the level.
                findViewById<AppCompatImageView>(R.id.iv_vip).visibility = View.VISIBLE
                findViewById<RoundNewTextView>(R.id.tv_xufei).visibility = View.VISIBLE
                // Runs after the fields are filled, so a user whose info is not set is sent to the
                // edit screen once the data has loaded. memberType now holds the level name.
                requireMemberInfo()
            }
        })

        //2. eStimate
        viewModel.getEstimateInfo().observe(this, Observer { response ->
            dismissLoading()

            val parseResult = ResponseHelper.parseSingleResponse(BeanData::class.java, response, this@MemerInfoActivity)
            if (parseResult.isSuccess && parseResult.status == 1) {
                // Amounts are shown with plain toString, not the two-decimal format used for the
                // balance.
                findViewById<AppCompatTextView>(R.id.tv_today_money).text = (parseResult.data as BeanData).todayEstimateAmount.toString()
                findViewById<AppCompatTextView>(R.id.tv_month_money).text = (parseResult.data as BeanData).currentMonthEstimateAmount.toString()
                findViewById<AppCompatTextView>(R.id.tv_lastmonth_money).text = (parseResult.data as BeanData).lastMonthEstimateAmount.toString()
            }
        })

    }


    /**
     * Does nothing when the flag is set. Otherwise it builds a BeanData(0) whose name carries
     * memberType (the level name from the last load, or empty), passes -1 as isSetMemberInfo and
     * starts the edit screen with request code 1000.
     */
    fun requireMemberInfo(){
        val isSetMemberInfo = SpCache.accessor.getPersonInfo()!!.isSetMemberInfo
        if (!isSetMemberInfo){
            val memberBean = BeanData(0)
            memberBean.name = memberType
            ARouter.getInstance().build("/mall/memberInfoEditActivity")
                .withInt("isSetMemberInfo",-1)
                .withSerializable("memberBean",memberBean)
                .navigation(this@MemerInfoActivity, 1000)
        }
    }

    override fun needsStatusBarPadding(): Boolean = true

    override fun isLightStatusBar(): Boolean = false

    /**
     * These accessors only read or replace the backing fields. loadMemberInfo fills the fields
     * through the setters, and the click handlers read the fields directly.
     */
    fun getBalance():Double{
        return balance
    }
    fun setBalance(balance:Double){
        this.balance = balance
    }
    fun getMemberData():BeanData?{
        return memberData
    }
    fun setMemberData(data: BeanData?){
        memberData = data
    }

    fun getRights():String{
        return rights
    }
    fun setRights(rights: String){
        this.rights = rights
    }

    fun getMemberCard():String{
        return memberCard
    }
    fun setMemberCard(card: String){
        memberCard = card
    }

    fun getMemberName():String{
        return memberName
    }
    fun setMemberName(name: String){
        memberName = name
    }

    fun getExpireDate():String{
        return expireDate
    }
    fun setExpireDate(expireDate: String){
        this.expireDate = expireDate
    }
    fun getMemberType():String{
        return memberType
    }
    fun setMemberType(type: String){
        memberType = type
    }

    /**
     * Checks resultCode, not requestCode, against 1000. The data is reloaded only when the
     * returned intent is present and its "flag" extra is true; a missing extra counts as false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1000){
            if (data!=null){
                val flag = data.getBooleanExtra("flag", false)
                if (flag){
                    loadMemberInfo()
                }
            }
        }
    }


    override fun isTitleBarEnabled(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_member_info2

    /**
     * Sets up the toolbar with an empty title and an empty list of right items. This activity is
     * registered as the item click listener.
     */
    override fun onCreated() {
        val rightList = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        toolbar.setTitleConfig("", 16f, com.velterio.commonlibrary.R.color.title_text_color, 3)
        toolbar.setRightItems(rightList)
        toolbar.setBackgroundRes(R.drawable.personal_top_bg)
        toolbar.setItemClickListener(this)
        toolbar.setBackIconResource(R.mipmap.app_auth_common_back_bold_dark)
    }

    /**
     * Assigned in initView and shared by every view styled there, so changing it would affect all
     * of them.
     */
    private lateinit var shadowConfig: ShapeBuilder

    /**
     * Uses a white background, a grey border, a 2dp radius converted to pixels and a shadow offset
     * of 0 horizontally and 2 vertically.
     */
    override fun initView() {
        // 创建共享的阴影配置
        shadowConfig = ShapeBuilder().apply {
            setBackColor(Color.parseColor("#ffffff"))
            setBorderColor(Color.parseColor("#E4E4E4"))
            setRadius(DensityUtils.dpToPx(this@MemerInfoActivity, 2f))
            setShadowOffsetX(0)
            setShadowOffsetY(2)
        }

        // 应用于相关视图
        ViewBackgroundUtil.applyShape(
            findViewById<View>(R.id.btn_Jump_MemberMoney),
            shadowConfig
        )

        // Applies the same ShapeBuilder instance as the other views, not a copy, so they all get
        // identical styling.
        ViewBackgroundUtil.applyShape(
            findViewById(R.id.btn_Jump_Qcode),
            shadowConfig
        )

        ViewBackgroundUtil.applyShape(
            findViewById(R.id.btn_Jump_MemberDetail),
            shadowConfig
        )

        ViewBackgroundUtil.applyShape(
            findViewById(R.id.btn_Jump_MemberRight),
            shadowConfig
        )

        ViewBackgroundUtil.applyShape(
            findViewById(R.id.btn_Jump_Question),
            shadowConfig
        )
    }
}
