/*
 * Renders goods categories as selectable tabs and tracks which one is selected. Binding writes
 * each bean's index into pos, and it clears ischeck on every tab except the one at
 * selectedPosition, so only that tab can draw in the selected style. A click marks its bean and
 * stores its index. It then scrolls the tab into view through the supplied layout manager, tells
 * the listener, and rebinds every row, which is the step that clears the previously selected tab.
 */
package app.article.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.auth.ui.MiscUtils
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.mvp.member.MallPresenter
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.GoodCategoryBean
import com.velterio.commonlibrary.utils.CenterLayoutManager
import org.jetbrains.anko.textColor

class CategoryTabAdapter(private val context: Context, private val tabs: ArrayList<GoodCategoryBean>,
                         val layoutManager: CenterLayoutManager, val recyclerView: RecyclerView,
                         presenter: MallPresenter) :
    BaseAdapter2(context) {

    /**
     * Index of the selected tab. It starts at 0, but tab 0 only draws as selected if its bean's
     * ischeck is already true, because binding never sets ischeck itself.
     */
    private var selectedPosition = 0
    private var listener: OnCategorySelectedListener? = null

    override fun getItemCount(): Int {
        return if (tabs.size <= 0) 0
        else tabs.size
    }

    /**
     * Type 1 (the placeholder layout) is chosen only for an empty list; while tabs exist, every
     * row uses type 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (tabs.size <= 0) 1
        else 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = if (viewType == 1) LayoutRes.f0 else LayoutRes.g0
        return ViewHolder(getInflater().inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (tabs.size <= 0) return
        val tab = tabs[position]
        tab.pos = position

        val tabName = holder.getView(ViewIds.I6) as AppCompatTextView
        val line = holder.getView<View>(ViewIds.d7)
        val check = holder.getView(ViewIds.f7) as AppCompatImageView
        val container = holder.getView(ViewIds.c3) as LinearLayout

        tabName.text = tab.name.toString()

        // Demotes a stale selection. For example, clicking tab 3 after tab 1 sets selectedPosition
        // to 3, so on the following rebind tab 1's ischeck becomes false.
        if (selectedPosition != tab.pos) tab.ischeck = false

        if (tab.ischeck) {
            line.visibility = View.GONE
            check.visibility = View.VISIBLE
            container.setBackgroundColor(ContextCompat.getColor(context, ColorRes.O))
            tabName.textColor = ContextCompat.getColor(context, ColorRes.L)
            tabName.textSize = 15f
            MiscUtils.setStrokeText(tabName, 0.toFloat())
            tabName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            line.visibility = View.GONE
            check.visibility = View.INVISIBLE
            container.setBackgroundColor(
                ContextCompat.getColor(context, ColorRes.u)
            )
            tabName.textColor = ContextCompat.getColor(context, ColorRes.y)
            tabName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tabName.textSize = 15f
        }
        // The click handler captures the bean and position from this bind; the full rebind at the
        // end refreshes both for every row.
        container.setOnClickListener {
            //自定义回调，动态调用
            onTabChanged(tab.id)
            tab.ischeck = true
            selectedPosition = position
            layoutManager.smoothScrollToPosition(
                recyclerView, RecyclerView.State(), position
            )
            if (listener != null) {
                listener?.onCategorySelected(tab.id, position)
            }
            // Rebinding all rows runs the demotion above on the old tab and restyles both the old
            // and the new tab.
            notifyDataSetChanged()
        }
    }

    /**
     * Empty hook, called with the clicked category id before the selection state changes; the
     * listener is the other way to react to a click.
     */
    open fun onTabChanged(tabId: Int) {

    }

    fun getListener(): OnCategorySelectedListener? {
        return listener
    }

    fun setListener(listener: OnCategorySelectedListener?) {
        this.listener = listener
    }

    interface OnCategorySelectedListener {
        fun onCategorySelected(tabId: Int, position: Int)
    }
}
