/*
 * Shows a full-width dialog anchored to the bottom, whose wheel lists entries chosen by type. For
 * type 4, the entries depend on whether status or shippingStatus equals 2, and the same test picks
 * the title. getReasons both fills the wheel and sets index2, so it must run (as onCreate does)
 * before index2 is read. The scroll callback updates the selected text and position. Confirm
 * passes text, position and index2 to the listener, then dismisses; cancel only dismisses.
 */
package app.refund

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import app.auth.ui.SpanBuilder
import app.res2.ColorRes
import app.res2.LayoutIds
import app.res2.LayoutRes
import app.res2.ViewIds
import app.wheel.WheelArrayAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.velterio.commonlibrary.view.HirTwoTextView
import com.velterio.commonlibrary.view.MediumBoldTextView

class RefundReasonDialog(
    mContext: Context,
    private val type: Int,
    private val status: Int,
    private val shippingStatus: Int
) : Dialog(mContext, LayoutIds.bottomDialog), HirTwoTextView.OnLeftClickListener,
    HirTwoTextView.OnRightClickListener {
    private var selectedValue: String = ""
    private var selectedIndex: Int = 0
    private var listener: ReasonListener? = null
    private val context = mContext
    /**
     * Passed to the listener on confirm. getReasons sets it to 5 for types 0, 1 and 2 and to 4 for
     * type 4; any other type leaves it at its starting 4.
     */
    private var index2: Int = 4

    /**
     * Both branches yield type, so this returns type unchanged, -1 included.
     */
    fun getType(): Int {
        return if (type != -1) {
            type
        } else {
            -1
        }
    }

    override fun onLeftClick() {
        dismiss()
    }

    /**
     * Returns the wheel's current text only when type is -1; any other type gives an empty string.
     */
    fun getSelectedValue(): String {
        return if (type != -1) {
            ""
        } else {
            selectedValue
        }
    }

    /**
     * The parameter shadows the field, and onCreate passes the field. For example, type 4 with
     * status 2 gives two entries and index2 4, while type 4 with neither value at 2 gives one
     * entry. An unmatched type returns an empty list.
     */
    fun getReasons(type: Int): ArrayList<String> {
        val list = ArrayList<String>()
        list.clear()
        when (type) {
            0 -> {
                index2 = 5
                list.add("未按约定时间送达")
                list.add("拍错/多拍/不喜欢")
            }

            1 -> {
                index2 = 5
                list.add("发错/少发")
                list.add("质量问题")
                list.add("商品损坏/包装脏污")
                list.add("价格变化")
                list.add("商品与页面描述不符")
                list.add("不合适/不满意")
                list.add("其他")
            }

            2 -> {
                index2 = 5
                list.add("少/错商品")
                list.add("质量问题")
                list.add("发错货")
                list.add("商品损坏/包装脏污")
                list.add("其他")
            }

            4 -> {
                index2 = 4
                // This is the same condition that picks the title in onCreate, so the title and
                // entries stay consistent.
                if (status == 2 || shippingStatus == 2) {
                    list.add("退货退款")
                    list.add("换货")
                } else {
                    list.add("仅退款")
                }
            }
        }
        return list
    }

    fun setListener(listener: ReasonListener?) {
        this.listener = listener
    }

    interface ReasonListener {
        fun onReasonSelected(value: String, position: Int, index2: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(LayoutRes.wheelDialogLayout)
        this.setCanceledOnTouchOutside(false)
        // With both flags off, neither back nor an outside tap closes the dialog; only the title
        // bar's buttons dismiss it.
        this.setCancelable(false)
        val dialogWindow = this.window
        val lp = dialogWindow!!.attributes
        val d = context.resources.displayMetrics
        lp.width = (d.widthPixels * 1.0f).toInt()
        dialogWindow.attributes = lp
        dialogWindow.setGravity(Gravity.BOTTOM)
        var mSpace = if (status == 2 || shippingStatus == 2) {
            arrayListOf("取消", "退款原因", "确定")
        } else {
            arrayListOf("取消", "退款方式", "确定")
        }

        findViewById<HirTwoTextView>(ViewIds.titleBar)
            .setLeftSpannable(
                SpanBuilder().apply {
                    setText(SpannableStringBuilder(mSpace[0]))
                    applyDpStyle(0, mSpace[0].length, 16, ColorRes.actionText, false)
                }.getText()
            )
        findViewById<HirTwoTextView>(ViewIds.titleBar)
            .setRightSpannable(
                SpanBuilder().apply {
                    setText(SpannableStringBuilder(mSpace[2]))
                    applyDpStyle(0, mSpace[2].length, 16, ColorRes.actionText, false)
                }.getText()
            )
        findViewById<HirTwoTextView>(ViewIds.titleBar)
            .setSpaceSpannable(
                SpanBuilder().apply {
                    setText(SpannableStringBuilder(mSpace[1]))
                    applyDpStyle(0, mSpace[1].length, 16, ColorRes.highlightText, false)
                }.getText()
            )

        // Routes confirm taps to onRightClick and cancel taps to onLeftClick on this dialog.
        findViewById<HirTwoTextView>(ViewIds.titleBar)
            .setOnRightTextViewOnclickListener(this)
        findViewById<HirTwoTextView>(ViewIds.titleBar)
            .setOnLefTextViewOnclickListener(this)
        // This call also sets index2, which onRightClick later reads.
        val mWheelList = getReasons(type)
        val mAdapter: WheelArrayAdapter<String> = WheelArrayAdapter(mWheelList)

        findViewById<WheelView>(ViewIds.numberPicker).adapter = mAdapter
        findViewById<WheelView>(ViewIds.numberPicker).setCyclic(false)
        findViewById<WheelView>(ViewIds.numberPicker).setTextSize(16f)
        findViewById<WheelView>(ViewIds.numberPicker).currentItem = 0
        // An empty list from an unmatched type makes this index read throw, so type must be 0, 1,
        // 2 or 4.
        selectedValue = mWheelList[selectedIndex]
        findViewById<WheelView>(ViewIds.numberPicker)
            .setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    // A type of -1 keeps the selected index at -1
                    selectedIndex = if (getType() != -1) {
                        index
                    } else {
                        -1
                    }
                    // The text is read at the wheel's index even when the stored position is -1.
                    selectedValue = mWheelList[index]
                }
            })
    }

    override fun onRightClick(view: MediumBoldTextView) {
        // The position is 0 if the wheel was never scrolled. If no listener was set, confirm only
        // dismisses.
        listener?.onReasonSelected(selectedValue, selectedIndex, index2)
        dismiss()
    }
}
