/*
 * Turns one spec group's items into CheckBox tags for a TagFlowLayout and keeps each item's
 * isCheck flag as the selection state. onSelected clears every flag before setting the chosen one,
 * so at most one item per group is marked. unSelected clears just that one. Both call
 * notifyDataChanged, and the redraw runs getView, which copies isCheck onto each box and fires
 * onCheckedCallback for checked items.
 */
package app.mall.spec

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import com.velterio.commonlibrary.appdataservice.bean.SpecItem
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import app.auth.ui.MiscUtils
import app.res.LayoutRes
import app.res.ViewIds

class SpecTagAdapter(datas: MutableList<SpecItem>, index: Int) : TagAdapter<SpecItem>(datas) {

    /**
     * Taken from the parent in getView, so reading it before the first getView throws.
     */
    lateinit var context: Context
    var specItems: MutableList<SpecItem>

    var onCheckedCallback: (() -> Unit)? = null

    init {
        // Refers to the list passed in, so isCheck changes land on the caller's own items.
        this.specItems = datas
    }

    override fun getView(parent: FlowLayout, position: Int, specBean: SpecItem): View {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(LayoutRes.item_spec_tag, parent, false)
        val itemBox = view.findViewById<CheckBox>(ViewIds.tv_name)
        itemBox.text = specItems[position].name
        MiscUtils.setStrokeText(itemBox, 1f)
        itemBox.isChecked = specItems[position].isCheck
        // Runs for each checked item on every redraw, not just when the selection changes.
        if (specItems[position].isCheck) {
            if (onCheckedCallback != null) {
                onCheckedCallback?.invoke()
            }
        }
        return view
    }

    override fun onSelected(position: Int, view: View?) {
        super.onSelected(position, view)
        // Single choice: with A checked, selecting C clears A and leaves only C checked.
        specItems.forEach {
            it.isCheck = false
        }
        specItems[position].isCheck = true
        notifyDataChanged()
    }

    override fun unSelected(position: Int, view: View?) {
        super.unSelected(position, view)
        specItems[position].isCheck = false
        notifyDataChanged()
    }

}
