package com.velterio.commonlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Shows one of its children by state: 0 the content (the untagged child), 1 the child tagged "error", 2 the one
 * tagged "empty", 3 the one tagged "loading". A state without a child of its own shows the content.
 */
class MultiStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var viewState = 0
        set(value) {
            field = value
            showState()
        }

    /** The child that stands for a state, or null when the layout has none. */
    fun getView(state: Int): View? {
        val tag = TAGS.getOrNull(state) ?: return null
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (if (tag.isEmpty()) child.tag !in TAGS else child.tag == tag) return child
        }
        return null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        showState()
    }

    private fun showState() {
        val shown = getView(viewState) ?: getView(0)
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (getChildAt(i) == shown) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        val TAGS = listOf("", "error", "empty", "loading")
    }
}
