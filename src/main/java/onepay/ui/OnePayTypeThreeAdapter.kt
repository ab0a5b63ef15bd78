/*
 * Draws each list entry of type 3 as a nested vertical list of its OnePayBean items, using a new
 * OnePayAdapter on each bind. createHolder inflates the shared pay-type row and keeps the parent's
 * context. bind then uses that context for the nested layout manager. Only the bean of each inner
 * action reaches onItemClickListener.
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

class OnePayTypeThreeAdapter : ItemAdapter<OnePayTypeBean, OnePayTypeThreeAdapter.OnePayTypeThreeHolder>() {

    var context: Context? = null
    var listData = ArrayList<OnePayTypeBean>()

    /**
     * Gets only the bean, because bind drops the inner action's type and position.
     */
    var onItemClickListener: ((onePayBean: OnePayBean) -> Unit)? = null

    override fun matches(item: OnePayTypeBean, position: Int): Boolean {
        // Type 3 entries only; types 1 and 2 go to the sibling adapters.
        return item.type == 3
    }

    override fun bind(holder: OnePayTypeThreeHolder, position: Int, item: OnePayTypeBean) {
        val adapter = OnePayAdapter()
        adapter.buttonMode = item.type
        // Rebuilt on every bind, so a recycled holder never keeps the previous entry's inner list.
        holder.recyclerView.layoutManager = LinearLayoutManager(context)
        holder.recyclerView.adapter = adapter
        adapter.setNewData(item.onePayListBean.list)
        adapter.onTakeAction = { _, _, onePayBean ->
            onItemClickListener?.invoke(onePayBean)
        }
    }

    override fun createHolder(parent: ViewGroup): OnePayTypeThreeHolder {
        // Kept so bind can build the LinearLayoutManager, which means createHolder must run before
        // bind.
        context = parent.context
        val view = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.item_one_pay_type, parent, false)
        return OnePayTypeThreeHolder(view)
    }

    class OnePayTypeThreeHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        val recyclerView = viewItem.findViewById<RecyclerView>(ViewIds.rlv)
    }

}
