/*
 * Lists GoodsList items, passing each row's content to an OrderChildView, and uses setGoods to
 * replace the data and refresh.
 */
package app.order.adapter

import android.content.Context
import android.view.ViewGroup
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.res2.LayoutRes
import app.res2.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.GoodsList
import com.lorrito.order.view.OrderChildView

class GoodsListAdapter(context: Context)  :
    BaseAdapter2(context) {
    private var goods = ArrayList<GoodsList>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (goods.isEmpty()){
            return
        }
        // Each row passes the item with its own status and id, plus a fixed -1 where
        // OrderGoodsAdapter passes its order type.
        val item = goods[position]
       (holder.getView(ViewIds.topGoodsView) as OrderChildView).bindData(item,
           item.status,
           item.id,-1
       )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = getInflater().inflate(LayoutRes.layoutTop, parent, false)
        return ViewHolder(view)
    }

    fun setGoods(
        mList:ArrayList<GoodsList>
    ) {
       // The caller's list is kept by reference, not copied, so changing it afterwards changes the
       // adapter's data without notifying it.
       this.goods = mList
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return goods.size
    }
}
