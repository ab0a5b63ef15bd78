package app.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the item delegates of one adapter in the order they were added. An item's view type is the
 * index of the first delegate whose matches() accepts it. When strict, an item that no delegate
 * accepts is an error; otherwise it gets an empty row.
 */
class DelegateManager(private val strict: Boolean = false) {

    val delegates = ArrayList<ItemAdapter<Any, RecyclerView.ViewHolder>>()

    @Suppress("UNCHECKED_CAST")
    fun addDelegate(delegate: ItemAdapter<*, *>) {
        delegates.add(delegate as ItemAdapter<Any, RecyclerView.ViewHolder>)
    }

    fun getItemViewType(item: Any, position: Int): Int {
        val index = delegates.indexOfFirst { it.matches(item, position) }
        if (index < 0 && strict) {
            throw IllegalStateException("No delegate for item at position $position: $item")
        }
        return if (index < 0) NO_DELEGATE else index
    }

    /** The delegate that made this holder, or null for an empty row. */
    fun delegateOf(holder: RecyclerView.ViewHolder): ItemAdapter<Any, RecyclerView.ViewHolder>? =
        delegates.getOrNull(holder.itemViewType)

    fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val delegate = delegates.getOrNull(viewType) ?: return EmptyHolder(View(parent.context))
        return delegate.createHolder(parent)
    }

    fun bind(holder: RecyclerView.ViewHolder, position: Int, item: Any, payloads: List<Any>) {
        val delegate = delegateOf(holder) ?: return
        if (payloads.isEmpty()) {
            delegate.bind(holder, position, item)
        } else {
            delegate.bindPayloads(holder, position, payloads, item)
        }
    }

    private class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val NO_DELEGATE = -1
    }
}
