/*
 * Builds in code the content of a two-button confirmation dialog: a padded vertical panel with the
 * shape_bg_btn_white4dp background, holding a bold title, a description, and an end-aligned row
 * with a left button and a red right button. The constructor only styles the panel; setContent
 * stores the four strings and creates the children, so it must be called before the view is shown.
 * setDialog and setListener may come in any order, since the click handlers read those fields only
 * when tapped. Each setter returns this, so calls can be chained.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColor

import app.auth.ui.DensityUtils
import app.base.ColorRes
import app.base.DrawableRes

class TwoButtonDialog : LinearLayout {
    /**
     * Set in the constructor and read by setContent to create children, so it is non-null after
     * construction.
     */
    private var context: Context? = null
    /**
     * These four lateinit strings are read only by addContentViews, which setContent calls after
     * assigning them.
     */
    private lateinit var title: String
    private lateinit var description: String
    private lateinit var leftText: String
    private lateinit var rightText: String
    private var dialog: Dialog? = null
    private var listener: OnDialogClickListener? = null

    fun setDialog(dialog: Dialog?): TwoButtonDialog {
        this.dialog = dialog
        return this
    }

    fun setListener(listener: OnDialogClickListener?): TwoButtonDialog {
        this.listener = listener
        return this
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.context = context
        setupRoot(context)
    }

    /**
     * Each call appends another title, description and button row; views added by earlier calls
     * stay.
     */
    fun setContent(
        mTitle: String,
        mTitleDes: String,
        mLeftText: String,
        mRightText: String
    ): TwoButtonDialog {
        this.title = mTitle
        this.description = mTitleDes
        this.leftText = mLeftText
        this.rightText = mRightText
        addContentViews(context!!)
        return this
    }

    private fun setupRoot(context: Context) {
        backgroundDrawable = ContextCompat.getDrawable(context, DrawableRes.shape_bg_btn_white4dp)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        orientation = LinearLayout.VERTICAL

        // Left, top, right and bottom padding of 24, 20, 24 and 16, each passed through
        // DensityUtils.sp2dp.
        setPadding(
            DensityUtils.sp2dp(context, 24f),
            DensityUtils.sp2dp(context, 20f),
            DensityUtils.sp2dp(context, 24f),
            DensityUtils.sp2dp(context, 16f)
        )
    }

    private fun addContentViews(context: Context) {
        AppCompatTextView(context).apply {
            text = title
            textColor = ContextCompat.getColor(context, ColorRes.textBase)
            // setTextSize(float) takes sp, so the title is 18sp against 15sp for the description
            // and 14sp for the buttons.
            textSize = 18f
            paint.isFakeBoldText = true
            this@TwoButtonDialog.addView(this)
        }

        AppCompatTextView(context).apply {
            text = description
            textColor = ContextCompat.getColor(context, ColorRes.textBase)
            textSize = 15f
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = DensityUtils.sp2dp(context, 10f)
            }
            this@TwoButtonDialog.addView(this)
        }

        // The buttonLayout label lets the button blocks below add to this row, while
        // this@TwoButtonDialog still targets the panel.
        LinearLayout(context).apply buttonLayout@{
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // END gravity on a wrap-content row inside the vertical panel moves the buttons to
                // the end edge, and the row's own CENTER_VERTICAL lines the two texts up.
                gravity = Gravity.END
                topMargin = DensityUtils.sp2dp(context, 32f)
            }
            gravity = Gravity.CENTER_VERTICAL

            AppCompatTextView(context).apply {
                text = leftText
                textColor = ContextCompat.getColor(context, ColorRes.textColor)
                textSize = 14f
                paint.isFakeBoldText = true
                this@buttonLayout.addView(this)
                // The listener is called before dismissing; with no dialog set the tap only
                // notifies, and with no listener it only dismisses.
                setOnClickListener {
                    listener?.onDialogLeftOnclickListener()
                    dialog?.dismiss()
                }
            }

            AppCompatTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // A 32 margin keeps the right button apart from the left one.
                    marginStart = DensityUtils.sp2dp(context, 32f)
                }
                text = rightText
                textColor = ContextCompat.getColor(context, ColorRes.red_red)
                textSize = 14f
                paint.isFakeBoldText = true
                this@buttonLayout.addView(this)
                setOnClickListener {
                    listener?.onDialogRightOnclickListener()
                    dialog?.dismiss()
                }
            }
            // The row is added after the title and description, so it sits below them.
            this@TwoButtonDialog.addView(this)
        }
    }

    interface OnDialogClickListener {
        fun onDialogLeftOnclickListener()
        fun onDialogRightOnclickListener()
    }
}
