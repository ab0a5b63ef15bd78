/*
 * RecyclerView holder that caches child views by id in a SparseArray, so a view found once isn't
 * searched for again, and returns itself from setText3 for chaining.
 */
package app.base2

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views: SparseArray<View>

    init {
        views = SparseArray()
    }

    @SuppressLint("SetTextI18n")
    fun setText3(@IdRes resId: Int, text: String): ViewHolder {
        getView<TextView>(resId).text = text + ""
        return this
    }

    fun <T : View> getView(@IdRes resId: Int): T {
        var v: View? = views.get(resId)
        if (v == null) {
            v = itemView.findViewById(resId)
            views.put(resId, v)
        }
        return v as T
    }
}
