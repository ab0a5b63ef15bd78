package app.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter whose rows are made and bound by the ItemAdapter delegates of its
 * DelegateManager; subclasses say how many items there are and which item sits at a position.
 */
abstract class DelegateAdapterExtKt(val delegateManager: DelegateManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The RecyclerView this adapter is attached to, if any. */
    internal var recyclerView: RecyclerView? = null
        private set

    abstract fun getItem(position: Int): Any

    override fun getItemViewType(position: Int): Int = delegateManager.getItemViewType(getItem(position), position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegateManager.createHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegateManager.bind(holder, position, getItem(position), emptyList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        delegateManager.bind(holder, position, getItem(position), payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegateManager.delegateOf(holder)?.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean =
        delegateManager.delegateOf(holder)?.onFailedToRecycle(holder) ?: false

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegateManager.delegateOf(holder)?.onViewAttached(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        delegateManager.delegateOf(holder)?.onViewDetached(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        delegateManager.delegates.forEach { it.onAttach(recyclerView) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        delegateManager.delegates.forEach { it.onDetach(recyclerView) }
    }
}

/** Adds a delegate that makes and binds the rows whose items it matches. */
fun DelegateAdapterExtKt.addDelegate(delegate: ItemAdapter<*, *>) {
    delegateManager.addDelegate(delegate)
    // A delegate added while the adapter is attached still hears about its RecyclerView.
    recyclerView?.let { delegateManager.delegates.last().onAttach(it) }
    notifyDataSetChanged()
}
