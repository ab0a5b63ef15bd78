/*
 * Shows one row per spec group, each with a flow of selectable tags built by SpecTagAdapter over
 * that group's spec list. A prompt stays visible until some item in the group is checked.
 * SpecTagAdapter's onCheckedCallback hides it when a checked tag is drawn, and a tag click
 * recomputes it from the items' isCheck flags. After each tag click onSelectedListener runs, so
 * the owner can react to the new choice. Groups are only appended, through addSpecGroups, which
 * redraws the whole list.
 */
package app.mall.spec

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.ui.MiscUtils
import app.res.LayoutRes
import app.res.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.Specs
import com.zhy.view.flowlayout.TagFlowLayout

class SpecGroupAdapter : RecyclerView.Adapter<SpecGroupAdapter.SpecGroupHolder>() {

    /**
     * Carries no data; the current choice lives in the isCheck flags of the items in specGroups.
     */
    var onSelectedListener: (() -> Unit)? = null
    var specGroups = ArrayList<Specs>()

    override fun onBindViewHolder(holder: SpecGroupHolder, position: Int) {
        holder.nameView.text = specGroups[position].typeName
        // The prompt reads "please select" plus the group's typeName, and every bind makes it
        // visible again until a callback below hides it.
        holder.noticeView.text = "请选择${specGroups[position].typeName}"
        MiscUtils.setStrokeText(holder.noticeView, 1f)
        holder.noticeView.visibility = View.VISIBLE

        /*规格标签数据*/
        val adapter = SpecTagAdapter(specGroups[position].specList, position)
        // A new tag adapter is built on each bind, and this callback hides the prompt whenever an
        // already checked item is drawn, so a preselected group shows no prompt.
        adapter.onCheckedCallback = {
            holder.noticeView.visibility = View.INVISIBLE
        }

        holder.tagLayout.adapter = adapter
        // The lambda's position is the tag index and shadows the row position, so the group is
        // looked up through holder.adapterPosition; the prompt reappears if the click left no item
        // checked.
        holder.tagLayout.setOnTagClickListener { view, position, parent ->
                    holder.noticeView.visibility =
                            if (specGroups[holder.adapterPosition].specList.none { it.isCheck }) View.VISIBLE else View.INVISIBLE
                    onSelectedListener?.invoke()
                    true
                }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecGroupHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.item_spec_group, parent, false)
        return SpecGroupHolder(view)
    }

    /**
     * Appends rather than replaces, so passing the same groups twice lists them twice.
     */
    fun addSpecGroups(list: ArrayList<Specs>) {
        specGroups.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return specGroups.size
    }

    class SpecGroupHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        val nameView = viewItem.findViewById<TextView>(ViewIds.tv_name)
        val noticeView = viewItem.findViewById<TextView>(ViewIds.tv_select_notice)
        val tagLayout = viewItem.findViewById<TagFlowLayout>(ViewIds.tfl)
    }

}
