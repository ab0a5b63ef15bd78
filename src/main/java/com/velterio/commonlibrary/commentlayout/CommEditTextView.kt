package com.velterio.commonlibrary.commentlayout

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import app.auth.ui.DensityUtils

/**
 * The comment bar under a post: an edit field and a send button. A tap on send hands the button to the
 * OnSendListener, which reads the text from editTextView.
 */
class CommEditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val editTextView = AppCompatEditText(context)
    private val sendButton = AppCompatImageButton(context)
    private var mOnSendListener: OnSendListener? = null
    private var mActivity: Activity? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = DensityUtils.dp2px(context, 10f)
        setPadding(padding, padding / 2, padding / 2, padding / 2)
        editTextView.hint = "添加评论"
        editTextView.maxLines = 4
        addView(editTextView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        sendButton.setImageResource(android.R.drawable.ic_menu_send)
        sendButton.setBackgroundColor(Color.TRANSPARENT)
        sendButton.setOnClickListener { mOnSendListener?.onSendClick(sendButton) }
        addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setMOnSendListener(listener: OnSendListener?) {
        mOnSendListener = listener
    }

    /** The screen whose window tells whether the soft keyboard is up. */
    fun setMActivity(activity: Activity?) {
        mActivity = activity
    }

    /** 0: the keyboard opens when the field takes focus; any other mode leaves it closed. */
    fun setInputMode(mode: Int) {
        editTextView.showSoftInputOnFocus = mode == 0
    }

    /** Whether the soft keyboard covers the bottom of the activity's window. */
    fun isSoftInputShown(): Boolean {
        val decor = mActivity?.window?.decorView ?: return false
        val visible = Rect()
        decor.getWindowVisibleDisplayFrame(visible)
        return decor.rootView.height - visible.bottom > DensityUtils.dp2px(context, 100f)
    }

    interface OnSendListener {
        fun onSendClick(mSendEditTextBtn: AppCompatImageButton)
    }

    /** Roles the unused ExpandableEditView declares; no caller defines members for them. */
    interface OnEditListener

    interface OnActionListener
}
