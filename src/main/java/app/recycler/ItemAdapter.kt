/*
 * Base for a per-type item binder. Subclasses must create holders and bind items of type T. The
 * attach, detach, recycle and payload hooks default to doing nothing, and matching defaults to
 * accepting every item.
 */
package app.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 数据适配器
 */
abstract class ItemAdapter<T,  VH : RecyclerView.ViewHolder> {

    internal var label: String = ""

    open fun getItemType(): Int = 0

    open fun onAttach(recyclerView: RecyclerView) {

    }

    open fun onDetach(recyclerView: RecyclerView) {

    }

    /**
     * 创建 RecyclerView.ViewHolder
     */
    abstract fun createHolder(parent: ViewGroup): VH

    open fun onViewRecycled(holder: VH) {

    }

    /**
     * Returning false by default declines to handle a holder that failed to recycle.
     */
    open fun onFailedToRecycle(holder: VH): Boolean {
        return false
    }

    open fun onViewAttached(holder: VH) {

    }

    open fun onViewDetached(holder: VH) {

    }

    /**
     * Without an override, every item of type T at any position is accepted.
     */
    open fun matches(item: T, position: Int): Boolean {
        return true
    }

    open fun bindPayloads(holder: VH, position: Int, payloads: List<Any>, item: T) {

    }

    /**
     * 绑定 RecyclerView.ViewHolder 数据
     */
    abstract fun bind(holder: VH, position: Int, item: T)

}
