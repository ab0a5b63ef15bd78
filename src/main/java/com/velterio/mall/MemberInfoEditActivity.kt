/*
 * Collects a member's basic details (name, sex, ID number, birth date, address) and submits them
 * through the mall presenter. On start, intent extras pick the after-submit mode and the benefit
 * bean. initTitle then attaches the presenter and requests the stored details, and the
 * "GetEditInfo" result fills the form through bindMemberData. The next button runs validateInput,
 * shows a confirm dialog with a summary, and its right button calls updateMember; the "Update"
 * result either saves a flag and returns a result, or opens the payment screen. The sex and region
 * fields are shared by the loader, the pickers and the submit step, while a keyboard observer
 * resizes a spacer view and an EventBus message can close the screen.
 */
package com.velterio.mall

import android.content.Intent
import android.os.Handler
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.addrpicker.AddrPicker
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import app.base2.BaseActivity
import app.core.common.event.EventMessage
import app.storage.SpCache
import app.dialog.DatePickerDialog2
import app.auth.ui.DateUtils
import app.auth.ui.KeyboardHeightObserver
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.auth.ui.ToastHelper
import app.ui.dialog.TwoButtonDialog
import app.api.request.ApiRequests
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.ui.dialog2.WidthDialog
import app.ui.dialog.save.MemberInfoView
import app.shared.mall.R
import app.shared.common.R as CommonR
import kotlinx.android.synthetic.main.activity_member_info_edit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.absoluteValue

/**
 * @purpose: 填写基础信息
 */
@Route(path = "/mall/memberInfoEditActivity")
class MemberInfoEditActivity : BaseActivity(), KeyboardHeightObserver.KeyboardChangeCallback,
    MallView {

    override fun isTopMarginEnabled(): Boolean = false

    override fun isLightStatusBar(): Boolean = false

    override fun hasToolbar(): Boolean {
        return true
    }

    //性别 1先生 2女生 0未选择
    private var sex = 0

    /**
     * Filled from the "memberBean" extra in initView and left null when the extra is absent; its
     * name is shown in the benefit type row, and the bean is passed to MemberSurePayActivity after
     * a successful update.
     */
    var memberBean: BeanData? = null

    /**
     *  -1 --提交后返回结果，其他--提交后跳转支付页面
     */
    private var setMemberInfoMode: Int = 0

    /**
     * Created in initDataLoad with this activity as its listener, which is what drives
     * onKeyboardChanged.
     */
    var keyboardObserver: KeyboardHeightObserver? = null
    /**
     * Reused params for space_View: width MATCH_PARENT (-1) and height WRAP_CONTENT (-2) until
     * onKeyboardChanged overwrites the height with the keyboard height or 0.
     */
    private val spaceLayoutParams = LinearLayout.LayoutParams(-1, -2)

    /**
     * Region parts start empty, are set from the loaded data in bindMemberData and are replaced by
     * the address picker; province and city are sent to updateMember unchanged, and district is
     * sent as the region.
     */
    var province: String = ""
    var city: String = ""
    var district: String = ""

    /**
     * Only for display: showSaveDialog rebuilds it and hands it to MemberInfoView.bindInfo, while
     * the actual submission reads the widgets again rather than this map.
     */
    var paramMap = HashMap<String, String>()

    /*
    校验输入的正确性
     */
    private fun validateInput(): Boolean {
        //姓名
        val userNameStr = member_input_nickName.text.toString()
        // Returns true as soon as one check fails, after showing that check's toast, and false
        // only when every field passes, so the caller stops on true. Checks run in screen order,
        // so only the first problem is reported.
        if (userNameStr.isBlank()) {
            ToastHelper.showMessage("请输入名字")
            return true
        } else if (sex == 0) {
            ToastHelper.showMessage("请选择性别")
            return true
        }

        //证件号（身份证）
        val userCredentialStr = member_input_idCard.text.toString()
        // The ID number must be non-blank and at most 20 characters long: an 18-character number
        // passes and a 21-character one fails. Nothing beyond length is checked.
        if (userCredentialStr.isBlank()) {
            ToastHelper.showMessage("请输入证件号")
            return true
        } else if ((member_input_idCard.text.toString()).length > 20) {
            ToastHelper.showMessage("请输入正确的证件号")
            return true
        }

        //出生日期
        val birthdayStr = ltvMemberInfoEditBirthday.mRightText?.text
        // The birth date row is empty when the loaded birthdate was blank, so this check fails
        // until a date is picked.
        if (birthdayStr.isNullOrBlank()) {
            ToastHelper.showMessage("请输入出生日期")
            return true
        }
        //常住地址
        val addressStr = ltvMemberInfoEditAddress.mRightText?.text.toString()
        // bindMemberData always sets this row to empty text, even when province, city and district
        // were loaded, so this check fails until an address is chosen in the picker.
        if (addressStr.isBlank()) {
            ToastHelper.showMessage("请选择常住地址")
            return true
        }
        //详细地址
        val detailAddressStr = member_detail_Adr.text
        if (detailAddressStr.isNullOrBlank()) {
            ToastHelper.showMessage("请输入详细地址")
            return true
        }
        return false
    }

    /*
       展示保存提示弹窗
        */
    private fun showSaveDialog() {
        // Cleared first so that each showing of the dialog starts from a fresh map.
        paramMap.clear()
        //电话号码
        paramMap["phone"] = ltvMemberInfoEditPhone.mRightText?.text.toString()
        //权益类型
        paramMap["memberType"] = ltvMemberInfoEditType.mRightText?.text.toString()
        //姓名
        paramMap["nickName"] = member_input_nickName.text.toString()
        //性别
        paramMap["sex"] = if (sex == 1) {
            "男"
        } else {
            "女"
        }
        //证件类型
        paramMap["idCarType"] = member_idCard_des.text.toString()
        //证件号（身份证）
        paramMap["idCarNo"] = member_input_idCard.text.toString()
        //出生日期
        paramMap["birthday"] = ltvMemberInfoEditBirthday.mRightText?.text.toString()
        //常住地址
        paramMap["adr"] = ltvMemberInfoEditAddress.mRightText?.text.toString() + member_detail_Adr.text.toString()


        val infoView = MemberInfoView(this)
        //自定义弹窗：宽度比例、居中、自定义VIEW
        val dialog = WidthDialog(this, 0.82f, Gravity.CENTER, infoView, true)
        infoView.setDialog(dialog)
        // The left button does nothing here. The right button reads every value again from the
        // widgets at click time and calls updateMember, and its outcome arrives in onMallResult as
        // "Update".
        infoView.setListener(object : TwoButtonDialog.OnDialogClickListener {
            override fun onDialogLeftOnclickListener() {
            }

            override fun onDialogRightOnclickListener() {
                //提交相关资料
                val userAccount = ltvMemberInfoEditPhone.mRightText?.text.toString() //电话号码
                val userName = member_input_nickName.text.toString()
                val userSex = sex
                val idCarNo = member_input_idCard.text.toString()
                // Always sent as 1, matching the fixed mainland ID card label that bindMemberData
                // puts in the credential row.
                val idCardType = 1
                val birthday = ltvMemberInfoEditBirthday.mRightText?.text.toString()

                // The picker text and the detail text are joined with no separator, so "A B C"
                // plus "Room 5" becomes "A B CRoom 5".
                val mallAddress = ltvMemberInfoEditAddress.mRightText?.text.toString() + member_detail_Adr.text.toString()
                val mallAddressDetail = district
                // A blank district such as "  " is sent as an empty region.
                val region =
                    if (mallAddressDetail.isNullOrBlank()) "" else mallAddressDetail //区/县
                ApiRequests.updateMember(
                    presenter,
                    userAccount,
                    false,
                    userName,
                    userSex,
                    idCardType,
                    idCarNo,
                    birthday,
                    province,
                    city,
                    region,
                    mallAddress
                )
            }
        })
        //绑定交互数据
        infoView.bindInfo(paramMap)
        dialog.show()
    }


    /**
     * 绑定会员基础信息数据
     *
     */
    private fun bindMemberData(data: MallDataBean) {

        //用户账号
        ltvMemberInfoEditPhone.switchOrientation(1)
        ltvMemberInfoEditPhone.setTexts(
            ltvMemberInfoEditPhone.TYPE_WRAP_1,
            "电话号码",
            data.data.userAccount.toString(),
            56f
        )
        ltvMemberInfoEditPhone.setLeftStyle(R.color.color_F21C1C, 14f)
        ltvMemberInfoEditPhone.setRightStyle(R.color.color_333333, 14f)

        //权益类型
        ltvMemberInfoEditType.switchOrientation(1)
        ltvMemberInfoEditType.setTexts(
            ltvMemberInfoEditPhone.TYPE_WRAP_1,
            "权益类型",
            memberBean?.name.toString(),
            56f
        )
        ltvMemberInfoEditType.setLeftStyle(R.color.color_F21C1C, 14f)
        ltvMemberInfoEditType.setRightStyle(R.color.color_333333, 14f)

        //性别选择
        when (data.data.sexNo) {
            // sexNo 1 highlights the man button (red background, white text) and resets the woman
            // button, 2 does the reverse, and any other value resets both. The click listeners
            // below repeat these styles, so the two places must be kept in step.
            1//男
            -> {
                sex = 1
                btnMemberInfoEditSexMan.setBackgroundResource(R.drawable.mb_solid_f21c1c_stroke_20)
                btnMemberInfoEditSexWomen.setBackgroundResource(R.drawable.mb_solid_ffffff_stroke_20)
                btnMemberInfoEditSexMan.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_white
                    )
                )
                btnMemberInfoEditSexWomen.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_333333
                    )
                )
            }
            2//女
            -> {
                sex = 2
                btnMemberInfoEditSexMan.setBackgroundResource(R.drawable.mb_solid_f8f8f8_stroke_20)
                btnMemberInfoEditSexWomen.setBackgroundResource(R.drawable.mb_solid_f21c1c_stroke_20_women)
                btnMemberInfoEditSexWomen.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_white
                    )
                )
                btnMemberInfoEditSexMan.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_333333
                    )
                )
            }
            else//未知
            -> {
                sex = 0
                btnMemberInfoEditSexMan.setBackgroundResource(R.drawable.mb_solid_f8f8f8_stroke_20)
                btnMemberInfoEditSexWomen.setBackgroundResource(R.drawable.mb_solid_f8f8f8_stroke_20)
                btnMemberInfoEditSexWomen.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_333333
                    )
                )
                btnMemberInfoEditSexMan.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_333333
                    )
                )
            }
        }
        sex = data.data.sexNo
        //姓名
        val nameSpanBuilder = SpannableStringBuilder("姓名").append("（请务必填写您的真实姓名）")
        // The first two characters (the label) get color_F21C1C and the rest, from index 2 to the
        // end, gets color_hint; the ranges depend on the label being exactly two characters long.
        SpanBuilder().apply {
            setText(nameSpanBuilder)
            applyDpStyle(0, 2, 14, R.color.color_F21C1C, true)
            applyDpStyle(2, nameSpanBuilder.length, 14, R.color.color_hint, false)
        }.text.let {
            member_nickName_des.text = it
        }
        // A null or blank loaded name leaves the field empty, which validateInput then rejects.
        member_input_nickName.setText(if (data.data.name.isNullOrBlank()) "" else data.data.name)
        province = data.data.province
        city = data.data.city
        district = data.data.district
        //证件类型-固定为大陆居民身份证
        ltvMemberInfoEditCredential.switchOrientation(2)
        // The credential row shows a fixed label and has no click handler, so the user cannot
        // change the ID type.
        ltvMemberInfoEditCredential.setTexts(
            ltvMemberInfoEditCredential.TYPE_WRAP_1,
            "证件类型",
            "大陆居民身份证",
            8f
        )
        ltvMemberInfoEditCredential.setRightBackground(CommonR.drawable.textview_bbbbbb_corner_all)
        ltvMemberInfoEditCredential.setLeftStyle(R.color.color_F21C1C, 14f)
        ltvMemberInfoEditCredential.setRightStyle(R.color.color_333333, 14f)
        ltvMemberInfoEditCredential.setRightPadding(16, 0, 10, 0)
        ltvMemberInfoEditCredential.setRightHeight(40)
        //出生日期
        ltvMemberInfoEditBirthday.switchOrientation(2)

        val birthday: String? = data.data.birthdate
        // A loaded birthdate is passed through DateUtils.formatChineseDate, and a null or blank
        // one leaves the row empty.
        ltvMemberInfoEditBirthday.setTexts(
            ltvMemberInfoEditCredential.TYPE_WRAP_1,
            "出生日期",
            (if (birthday.isNullOrBlank()) "" else DateUtils.formatChineseDate(data.data.birthdate)).toString(),
            8f
        )
        ltvMemberInfoEditBirthday.setRightBackground(R.drawable.textview_stroke_grey_corner_all)
        ltvMemberInfoEditBirthday.setLeftStyle(R.color.color_F21C1C, 14f)
        ltvMemberInfoEditBirthday.setRightStyle(R.color.color_666666, 14f)
        ltvMemberInfoEditBirthday.setRightPadding(16, 0, 10, 0)
        ltvMemberInfoEditBirthday.setRightDrawable(R.mipmap.ic_dropdown)
        ltvMemberInfoEditBirthday.setRightHeight(40)
        // Hides the keyboard, then waits 180 ms before opening the date picker, which is seeded
        // with the row's current text. The chosen date is written straight into the row, and that
        // text is what gets validated and submitted.
        ltvMemberInfoEditBirthday.setRightOnClickListener {
            hideKeyboard()
            Handler().postDelayed(Runnable {
                DatePickerDialog2.createDialog(
                    this,
                    ltvMemberInfoEditBirthday.mRightText?.text.toString(),
                    object : DatePickerDialog2.OnDateSelectListener {
                        override fun onDateSelected(date: String?) {
                            ltvMemberInfoEditBirthday.mRightText?.text = date
                        }
                    }).show()

            }, 180)

        }
        //常住地址
        ltvMemberInfoEditAddress.switchOrientation(2)
        ltvMemberInfoEditAddress.setTexts(
            ltvMemberInfoEditCredential.TYPE_WRAP_1,
            "常住地址",
            "",
            8f
        )
        ltvMemberInfoEditAddress.setRightBackground(CommonR.drawable.textview_bbbbbb_corner_all)
        ltvMemberInfoEditAddress.setLeftStyle(R.color.color_F21C1C, 14f)
        ltvMemberInfoEditAddress.setRightStyle(R.color.color_666666, 14f)
        ltvMemberInfoEditAddress.setRightDrawable(R.mipmap.ic_dropdown)
        ltvMemberInfoEditAddress.setRightPadding(16, 0, 10, 0)
        ltvMemberInfoEditAddress.setRightHeight(40)
        // Hides the keyboard and opens the picker inside contentLayout after 200 ms. A selection
        // overwrites province, city and district and shows them joined by spaces, for example "A B
        // C".
        ltvMemberInfoEditAddress.setRightOnClickListener {
            hideKeyboard()
            Handler().postDelayed(Runnable {
                AddrPicker.getInstance().showAddrPickerView(AddrPicker.OnAddrSelectListener { p1, p2, p3 ->
                    province = p1
                    city = p2
                    district = p3
                    ltvMemberInfoEditAddress.mRightText?.text = "$p1 $p2 $p3"
                }, this, contentLayout)
            }, 200)
        }
        // Clicking either sex button sets sex to 1 or 2 and restyles both buttons, so once a
        // button is clicked the sex can no longer go back to 0.
        btnMemberInfoEditSexMan.setOnClickListener {
            //先生
            sex = 1
            btnMemberInfoEditSexMan.setBackgroundResource(R.drawable.mb_solid_f21c1c_stroke_20)
            btnMemberInfoEditSexWomen.setBackgroundResource(R.drawable.mb_solid_ffffff_stroke_20)
            btnMemberInfoEditSexMan.setTextColor(ContextCompat.getColor(this, R.color.color_white))
            btnMemberInfoEditSexWomen.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_333333
                )
            )
        }

        btnMemberInfoEditSexWomen.setOnClickListener {
            //女生
            sex = 2
            btnMemberInfoEditSexMan.setBackgroundResource(R.drawable.mb_solid_f8f8f8_stroke_20)
            btnMemberInfoEditSexWomen.setBackgroundResource(R.drawable.mb_solid_f21c1c_stroke_20_women)
            btnMemberInfoEditSexWomen.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_white
                )
            )
            btnMemberInfoEditSexMan.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
        }
        ltvMemberInfoEditAddress.setRightHint("所属省、市、县/区")
        // A null or blank loaded ID number leaves the field empty.
        member_input_idCard.setText(if (data.data.idCard.isNullOrBlank()) "" else data.data.idCard)

    }

    /**
     * 键盘状态
     *
     */
    override fun onKeyboardChanged(isVisible: Boolean, keyboardHeight: Int) {
        Log.i("=onKeyboardChange=", "=$keyboardHeight=")
        // A positive height sets the spacer to that height, so 830 gives an 830-pixel spacer. Zero
        // or a negative value collapses it to 0, so the absoluteValue call never changes the
        // value.
        if (keyboardHeight > 0) {
            //弹出 键盘高度
            spaceLayoutParams.height = keyboardHeight.absoluteValue
            space_View.layoutParams = spaceLayoutParams
        } else {
            spaceLayoutParams.height = 0
            space_View.layoutParams = spaceLayoutParams
        }

        Log.i("=onKeyboardChange=", "=$keyboardHeight=")

    }

    override fun initView() {
        // Defaults to 0 when the extra is missing. Any value other than -1 means the payment
        // screen opens after the update.
        setMemberInfoMode = intent.getIntExtra("isSetMemberInfo", 0)
        if (null != intent.getSerializableExtra("memberBean")) {
            memberBean = intent.getSerializableExtra("memberBean") as BeanData
        }

        // Must stay paired with the unregister in onDestroy, otherwise the activity keeps
        // receiving events after it is destroyed.
        EventBus.getDefault().register(this)
    }


    override fun initDataLoad() {
        // 初始化键盘监听器
        keyboardObserver = KeyboardHeightObserver(this)
        // 设置键盘高度变化监听
        keyboardObserver?.setListener(this)

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_member_info_edit
    }

    override fun onLayoutReady() {
        // The toolbar is used here, so hasToolbar must keep returning true.
        toolBarLayout.setTitleConfig(
            "权益申请资料填写",
            16f,
            R.color.color_F21C1C,
            3
        )
        //设置背景
        toolBarLayout.setBackgroundRes(R.color.color_FFFFFF)
        toolBarLayout.setItemClickListener(this)
    }

    override fun initEvent() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        // Event code 1104 closes this screen; any other code is ignored.
        when (eventMessage.getCode()) {
            1104 -> {
                finish()
            }
        }
    }

    /**
     * 开始初始化数据
     */
    override fun initTitle() {
        // The view is attached before the request is sent so that the "GetEditInfo" result can
        // reach onMallResult.
        presenter.attachView(this)
        ApiRequests.loadEditInfo(presenter)

        // Submission goes through validateInput, which returns true to block, and only reaches
        // showSaveDialog when every check passes.
        btnMemberInfoEditSexNext.setOnClickListener {
            if (validateInput()) {
                return@setOnClickListener
            }
            showSaveDialog()
        }
        // Highlights the touched field and resets the other two. It returns false so the EditText
        // still handles the touch itself (focus, cursor).
        member_input_nickName.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                member_input_nickName.setBackgroundResource(R.drawable.textview_stroke_ebebeb_corner_all)
                member_input_idCard.setBackgroundResource(R.drawable.textview_stroke_grey_corner_all)
                member_detail_Adr.setBackgroundResource(R.drawable.textview_stroke_grey_corner_all)
            }
            false
        }


        // The restyling runs on every touch event, not only on press. On ACTION_DOWN it focuses
        // the field and shows the keyboard after 200 ms, then scrolls down by 600 pixels 300 ms
        // later. It returns false in every case.
        member_input_idCard.setOnTouchListener { _, event ->
            member_input_nickName.setBackgroundResource(R.drawable.textview_stroke_grey_corner_all)
            member_input_idCard.setBackgroundResource(R.drawable.textview_stroke_ebebeb_corner_all)
            member_detail_Adr.setBackgroundResource(R.drawable.textview_stroke_grey_corner_all)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    Handler().postDelayed(Runnable {
                        focusAndShowKeyboard(member_input_idCard)
                        Handler().postDelayed(Runnable {
                            nestScrollViewMemberInfoEdit.scrollBy(0, 600)
                        }, 300)
                    }, 200)
                    false
                }
                else -> {
                    false
                }
            }
        }

        // On ACTION_DOWN it scrolls the form fully to the bottom after 500 ms, so the detail field
        // at the end can be seen.
        member_detail_Adr.setOnTouchListener { _, event ->
            member_input_nickName.setBackgroundResource(R.drawable.textview_stroke_grey_corner_all)
            member_input_idCard.setBackgroundResource(R.drawable.textview_stroke_grey_corner_all)
            member_detail_Adr.setBackgroundResource(R.drawable.textview_stroke_ebebeb_corner_all)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    Handler().postDelayed(Runnable {
                        nestScrollViewMemberInfoEdit.fullScroll(View.FOCUS_DOWN)
                    }, 500)
                    false
                }
                else -> {
                    false

                }
            }
        }



    }


    /**
     * Errors are ignored: no toast is shown and the form stays as it is.
     */
    override fun onMallError(errorMsg: String, type: Int) {
    }


    override fun onMallResult(
        type: String,
        dataBean: MallDataBean?,
        dataBeanList: MallDataBeanList?,
        dataStrBean: MallDataStrBean?,
        newDavtaBean: NewMallDataBean?,
        newDataStrBean: MallNewDataStrBean?,
        mView: View?
    ) {
        // The type string picks the step: "GetEditInfo" fills the form and "Update" finishes the
        // submission; other types do nothing.
        when (type) {

            "GetEditInfo" -> {
                // A null bean leaves the form unbound, with sex at 0 and empty fields.
                if (dataBean != null) {
                    bindMemberData(dataBean)
                }
            }

            "Update" -> {
                // Mode -1 marks the cached person as having set member info, saves it, returns
                // result code 1000 with flag=true and closes. Otherwise the payment screen opens
                // on top and this screen stays open.
                if (setMemberInfoMode == -1) {
                    SpCache.getPerson()?.let {
                        it.isSetMemberInfo = true
                        SpCache.savePerson(it)
                    }
                    setResult(1000, Intent().apply { putExtra("flag", true) })
                    this.finish()
                } else {
                    startActivity(
                        Intent(this, MemberSurePayActivity::class.java).putExtra(
                            "mMemberBean",
                            memberBean
                        )
                    )
                }
            }
        }
    }

    /**
     * Created on first access to presenter, with this activity as its argument; initTitle and
     * onDestroy both go through presenter.
     */
    private val presenterLazy: Lazy<MallPresenter> = lazy { MallPresenter(this) }

    val presenter: MallPresenter
        get() = presenterLazy.value


    /**
     * Detaches the presenter and unregisters from EventBus before super.onDestroy, undoing what
     * initTitle and initView set up.
     */
    override fun onDestroy() {
        presenter.detachView()
        //注销eventBus
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
