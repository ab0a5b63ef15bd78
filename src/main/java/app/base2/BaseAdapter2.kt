/*
 * RecyclerView adapter base that keeps a Context and a LayoutInflater created from it lazily, on
 * the first getInflater call.
 */
package app.base2

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter2(protected val mContext: Context) : RecyclerView.Adapter<ViewHolder>() {

    private val inflater: Lazy<LayoutInflater>

    protected open fun getInflater(): LayoutInflater {
        return inflater.value
    }

    init {
        inflater = lazy { LayoutInflater.from(mContext) }
    }
}
