/*
 * Shows a full-width dialog anchored to the bottom, with a wheel of the texts from the given Data
 * list, cancel on the left and confirm on the right. The wheel's scroll callback keeps the current
 * entry's text and value in fields, which are preset to the first entry when the dialog is
 * created. Confirm hands both to the registered listener, then dismisses. Cancel dismisses without
 * calling the listener.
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
import com.velterio.commonlibrary.appdataservice.bean.Data
import com.velterio.commonlibrary.view.HirTwoTextView
import com.velterio.commonlibrary.view.MediumBoldTextView

class ExpressReasonDialog(
    mContext: Context,
    private val dataList: ArrayList<Data>
) : Dialog(mContext, LayoutIds.bottomDialog), HirTwoTextView.OnLeftClickListener,
    HirTwoTextView.OnRightClickListener {
    /**
     * Display text of the current wheel entry, passed as the listener's first argument.
     */
    private var selectedValue: String = ""
    /**
     * Position of the current entry. It starts at 0, matching the wheel's initial item.
     */
    private var selectedIndex: Int = 0
    private var listener: ExpressReasonListener? = null
    private val context = mContext
    /**
     * Data.value of the current entry, passed as the listener's second argument.
     */
    private var selectedText: String = ""

    override fun onLeftClick() {
        dismiss()
    }

    /**
     * Builds a fresh list with one string per Data, in the same order, so wheel positions line up
     * with dataList indices.
     */
    fun getReasonTexts(): ArrayList<String> {
        val list = ArrayList<String>()
        list.clear()
        for (data in dataList) {
            list.add("${data.text}")
        }
        return list
    }

    fun setListener(listener: ExpressReasonListener?) {
        this.listener = listener
    }

    interface ExpressReasonListener {
        fun onExpressReasonSelected(value: String, text: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(LayoutRes.wheelDialogLayout)
        // With both flags off, neither back nor an outside tap closes the dialog; only the title
        // bar's buttons dismiss it.
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        val dialogWindow = this.window
        val lp = dialogWindow!!.attributes
        val d = context.resources.displayMetrics
        // Sets the width to the full screen width in pixels.
        lp.width = (d.widthPixels * 1.0f).toInt()
        dialogWindow.attributes = lp
        dialogWindow.setGravity(Gravity.BOTTOM)
        var mSpace = listOf("取消", "选择快递名称", "确定")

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
        val mWheelList = getReasonTexts()
        val mAdapter: WheelArrayAdapter<String> = WheelArrayAdapter(mWheelList)

        findViewById<WheelView>(ViewIds.numberPicker).adapter = mAdapter
        findViewById<WheelView>(ViewIds.numberPicker).setCyclic(false)
        findViewById<WheelView>(ViewIds.numberPicker).setTextSize(16f)
        findViewById<WheelView>(ViewIds.numberPicker).currentItem = 0
        // Presets the first entry so that confirming without scrolling still reports it. dataList
        // must be non-empty, or these index reads throw.
        selectedValue = mWheelList[selectedIndex]
        selectedText = dataList[selectedIndex].value
        findViewById<WheelView>(ViewIds.numberPicker)
            .setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    // The index is kept here but never reaches the listener. The entry's text
                    // and value are passed on confirm.
                    selectedIndex = index
                    selectedValue = mWheelList[index]
                    selectedText = dataList[index].value
                }
            })
    }

    override fun onRightClick(view: MediumBoldTextView) {
        // If no listener was set, confirm only dismisses.
        listener?.onExpressReasonSelected(selectedValue,selectedText)
        dismiss()
    }
}
