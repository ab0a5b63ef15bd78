/*
 * Draws each list entry of type 1 as a nested vertical list of its OnePayBean items, shown by a
 * new OnePayAdapter on each bind. matches picks the entries. createHolder inflates the row and
 * keeps the parent's context, which bind then uses for the nested layout manager. Every action
 * from the inner adapter is passed on to onItemClickListener with its type, position and bean
 * unchanged.
 */
package onepay.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemAdapter
import app.res.LayoutRes
import app.res.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.OnePayBean
import com.velterio.commonlibrary.appdataservice.bean.OnePayTypeBean
import com.velterio.mall.adapter.OnePayAdapter

class OnePayTypeOneAdapter : ItemAdapter<OnePayTypeBean, OnePayTypeOneAdapter.OnePayTypeOneHolder>() {

    var context: Context? = null
    var listData = ArrayList<OnePayTypeBean>()

    var onItemClickListener: ((type: Int, onePosition: Int, onePayBean: OnePayBean) -> Unit)? = null

    override fun matches(item: OnePayTypeBean, position: Int): Boolean {
        // Only type 1 entries are claimed here; types 2 and 3 belong to OnePayTypeTwoAdapter and
        // OnePayTypeThreeAdapter.
        return item.type == 1
    }

    override fun bind(holder: OnePayTypeOneHolder, position: Int, item: OnePayTypeBean) {
        val adapter = OnePayAdapter()
        adapter.buttonMode = item.type
        // A new layout manager and adapter on each bind replace whatever a recycled holder showed
        // before.
        holder.recyclerView.layoutManager = LinearLayoutManager(context)
        holder.recyclerView.adapter = adapter
        adapter.setNewData(item.onePayListBean.list)
        adapter.onTakeAction = { type, onePosition, onePayBean ->
            onItemClickListener?.invoke(type, onePosition, onePayBean)
        }
    }

    override fun createHolder(parent: ViewGroup): OnePayTypeOneHolder {
        // Stored for bind's LinearLayoutManager; it holds the context of the last parent that
        // created a holder.
        context = parent.context
        val view = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.item_one_pay_type, parent, false)
        return OnePayTypeOneHolder(view)
    }

    class OnePayTypeOneHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        val recyclerView = viewItem.findViewById<RecyclerView>(ViewIds.rlv)
    }

}
