/*
 * A vertical LinearLayout that shows a member's details. The constructor inflates a result layout
 * and keeps references to its text fields and two buttons. bindInfo fills the fields from a string
 * map, wires the buttons and attaches the inflated layout as a child. The dialog and listener are
 * read only when a button is clicked, so they can be set before or after bindInfo.
 */
package app.ui.dialog.save

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import app.res.LayoutRes
import app.res.ViewIds
import app.ui.dialog.TwoButtonDialog.OnDialogClickListener

import java.util.HashMap

class MemberInfoView : LinearLayout {
    // 电话
    private lateinit var phoneText: AppCompatTextView
    // 会员类型
    private lateinit var typeText: AppCompatTextView
    // 昵称
    private lateinit var nickNameText: AppCompatTextView
    // 性别
    private lateinit var sexText: AppCompatTextView
    // 证件类型
    private lateinit var idTypeText: AppCompatTextView
    // 证件号码
    private lateinit var idNumberText: AppCompatTextView
    // 出身日期
    private lateinit var birthdayText: AppCompatTextView
    // 地址
    private lateinit var addressText: AppCompatTextView
    // 编辑按钮
    private lateinit var editButton: AppCompatTextView
    // 确定按钮
    private lateinit var sureButton: AppCompatTextView
    private lateinit var view: View
    private var dialog: Dialog? = null
    private var listener: OnDialogClickListener? = null

    /**
     * Returns this so setDialog and setListener can be chained.
     */
    fun setDialog(dialog: Dialog?): MemberInfoView {
        this.dialog = dialog
        return this
    }

    fun setListener(listener: OnDialogClickListener?): MemberInfoView {
        this.listener = listener
        return this
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors end here. The layout is inflated with a null parent, so it is not
     * attached until bindInfo.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL

        view = LayoutInflater.from(context).inflate(LayoutRes.member_info_result_layout, null)
        phoneText = view.findViewById(ViewIds.member_result_phone_num)
        typeText = view.findViewById(ViewIds.member_result_type)
        nickNameText = view.findViewById(ViewIds.member_result_nickName)
        sexText = view.findViewById(ViewIds.member_result_sex)
        idTypeText = view.findViewById(ViewIds.member_result_id_type)
        idNumberText = view.findViewById(ViewIds.member_result_id_type_No)
        birthdayText = view.findViewById(ViewIds.member_result_birthday)
        addressText = view.findViewById(ViewIds.member_result_Adr)
        editButton = view.findViewById(ViewIds.member_result_edit_info)
        sureButton = view.findViewById(ViewIds.member_result_sure)
    }

    /**
     * Call this once per instance. A second call would add the same inflated view again, and
     * Android rejects that because the view already has a parent. A missing key yields null, which
     * a TextView shows as empty text.
     */
    fun bindInfo(map: HashMap<String, String>) {
        phoneText.text = map["phone"]
        typeText.text = map["memberType"]
        nickNameText.text = map["nickName"]
        sexText.text = map["sex"]
        idTypeText.text = map["idCarType"]
        idNumberText.text = map["idCarNo"]
        birthdayText.text = map["birthday"]
        addressText.text = map["adr"]
        // The edit button only dismisses the dialog and notifies no one.
        editButton.setOnClickListener {
            dialog?.dismiss()
        }
        sureButton.setOnClickListener {
            // The listener is notified before the dismiss, while the dialog is still showing.
            listener?.onDialogRightOnclickListener()
            dialog?.dismiss()
        }
        requestLayout()
        addView(view)

    }
}
