/*
 * Draws each list entry of type 2 as a nested vertical list of its OnePayBean items, using a new
 * OnePayAdapter on each bind. createHolder inflates the shared pay-type row and stores the
 * parent's context for the nested layout manager in bind. Each inner action reaches
 * onItemClickListener as its type value and bean, and the inner position is dropped.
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

class OnePayTypeTwoAdapter : ItemAdapter<OnePayTypeBean, OnePayTypeTwoAdapter.OnePayTypeTwoHolder>() {

    var context: Context? = null
    var listData = ArrayList<OnePayTypeBean>()

    /**
     * The first argument is filled with the inner action's type value, not a position.
     */
    var onItemClickListener: ((position: Int, onePayBean: OnePayBean) -> Unit)? = null

    override fun matches(item: OnePayTypeBean, position: Int): Boolean {
        // Type 2 entries only; types 1 and 3 are handled by the sibling adapters.
        return item.type == 2
    }

    override fun bind(holder: OnePayTypeTwoHolder, position: Int, item: OnePayTypeBean) {
        val adapter = OnePayAdapter()
        adapter.buttonMode = item.type
        // A new layout manager and adapter are attached on each bind, replacing the recycled
        // holder's previous content.
        holder.recyclerView.layoutManager = LinearLayoutManager(context)
        holder.recyclerView.adapter = adapter
        adapter.setNewData(item.onePayListBean.list)
        adapter.onTakeAction = { type, _, onePayBean ->
            onItemClickListener?.invoke(type, onePayBean)
        }
    }

    override fun createHolder(parent: ViewGroup): OnePayTypeTwoHolder {
        // Stored for bind, so the nested layout manager uses the context of the last parent that
        // created a holder.
        context = parent.context
        val view = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.item_one_pay_type, parent, false)
        return OnePayTypeTwoHolder(view)
    }

    class OnePayTypeTwoHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        val recyclerView = viewItem.findViewById<RecyclerView>(ViewIds.rlv)
    }

}
