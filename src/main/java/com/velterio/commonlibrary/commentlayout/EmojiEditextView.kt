/*
 * Shows a seven-column emoji picker grid inside a frame and inserts the tapped emoji into a linked
 * text field at its cursor. The constructor builds the grid and adds it to the frame. getGridView
 * re-attaches that same grid with fresh layout params. setEmojiLayoutData wires taps to one edit
 * text, and it only has effect after construction, because the grid is null until then. Both
 * attach paths share one adapter, created lazily on first use.
 */
package com.velterio.commonlibrary.commentlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.GridView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.velterio.commonlibrary.R
import app.auth.ui.DensityUtils
import h.q.a.emoji.EmojiAdapter
import h.q.a.emoji.EmojiItem
import h.q.a.emoji.EmojiParser

class EmojiEditextView : FrameLayout {

    /**
     * Assigned only in initEmojiGrid, so it is null before the constructor finishes.
     */
    var mEmoJiGridView: GridView? = null

    /**
     * Built on first access in initEmojiGrid and reused afterwards, so getGridView gives the grid
     * the same adapter instance again.
     */
    private val adapter: Lazy<EmojiAdapter> = lazy { EmojiAdapter(getContext()) }

    /**
     * The constructor assigns this before calling initEmojiGrid, which reads it for the background
     * color; reading it earlier throws.
     */
    private lateinit var context: Context

    /**
     * There is no one-argument constructor, so the view can only be created with an AttributeSet.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.context = context
        initEmojiGrid(context)
    }

    fun initEmojiGrid(context: Context) {
        mEmoJiGridView = GridView(context)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        mEmoJiGridView?.layoutParams = layoutParams
        val leftRightPadding = DensityUtils.dp2px(context, 15.0f)
        val imageRightPadding = DensityUtils.dp2px(context, 8.0f)
        val buttomPadding = DensityUtils.dp2px(context, 6.0f)
        // Left and top padding are 15dp, the right side gets none, and the bottom gets 6dp.
        mEmoJiGridView?.setPadding(leftRightPadding, leftRightPadding, 0, buttomPadding)
        mEmoJiGridView?.setBackgroundColor(ContextCompat.getColor(this.context, R.color.emoji_background))
        mEmoJiGridView?.isVerticalScrollBarEnabled = false
        mEmoJiGridView?.numColumns = 7
        mEmoJiGridView?.horizontalSpacing = imageRightPadding
        mEmoJiGridView?.verticalSpacing = DensityUtils.dp2px(context, 20.0f)
        mEmoJiGridView?.setAdapter(adapter.value)
        addView(mEmoJiGridView)
    }

    /**
     * Returns nothing despite its name; it resets the grid's layout params and adapter and adds
     * the grid to this frame again.
     */
    fun getGridView() {
        val layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        mEmoJiGridView?.layoutParams = layoutParams
        mEmoJiGridView?.setAdapter(adapter.value)
        // detach the grid from its current parent before adding it again
        if (mEmoJiGridView?.parent != null) {
            (mEmoJiGridView?.parent as ViewGroup).removeAllViews()
        }
        // The removeAllViews above clears every child of the old parent, not just the grid, so
        // when that parent is this frame the grid ends up as its only view.
        addView(mEmoJiGridView)
    }

    /**
     * Each call replaces the previous item listener, so the grid types into whichever edit text
     * was passed last.
     */
    fun setEmojiLayoutData(edt: AppCompatEditText) {
        mEmoJiGridView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val emojiItem = parent.adapter.getItem(position) as EmojiItem
                val cursorIndex = edt.selectionStart
                val editable = edt.editableText
                //解析内容
                val emojiSpan = EmojiParser.insertScaledEmojis(context, emojiItem.text, edt.textSize.toInt())
                // The span is sized from the field's text size cut down to whole pixels (42.7
                // becomes 42). It is inserted at selectionStart, so any selected text is kept
                // rather than replaced, and if editableText is null nothing is inserted.
                editable?.insert(cursorIndex, emojiSpan)
            }
        }
    }

}
