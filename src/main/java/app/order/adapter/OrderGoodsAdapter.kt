/*
 * Lists the goods of one order, each row an OrderChildView bound with the goods item, the order's
 * status and id, and an order type given by the caller. update sets all three inputs together and
 * refreshes. Rows read status and id from order, so order must be set before any row binds.
 */
package app.order.adapter

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.res2.LayoutRes
import app.res2.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.GoodsList
import com.velterio.commonlibrary.appdataservice.bean.dataList
import com.lorrito.order.view.OrderChildView

class OrderGoodsAdapter(
    context: Context
) : BaseAdapter2(context) {
     var order : dataList ?= null

     var orderType : Int  = 0

    /**
     * order and its status must be non-null when a row binds, since the !! throws otherwise;
     * idType is set to 1 after bindData on every bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.i(" item_info", "==${goods.size}===${position}")
         (holder.getView(ViewIds.goodsItemView) as OrderChildView).bindData(
             goods[position],
             order?.status!!.toInt(),
             order?.id.toString(),
             orderType
         )
        ( holder.getView(ViewIds.goodsItemView) as OrderChildView).idType = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = getInflater().inflate(LayoutRes.layoutGoodsItem, parent, false)
        return ViewHolder(view)
    }

    /**
     * The new list is taken over by reference, so the adapter holds and later mutates the caller's
     * own list object.
     */
    fun update(
        goodsList : ArrayList<GoodsList>,
        mList: dataList ,
        orderType: Int,
    ) {
         this.orderType = orderType
         // This empties the list from the previous update, unless it is goodsList itself, before
         // the reference is replaced.
         if (this.goods !== goodsList) this.goods.clear()
         this.order = mList
         this.goods = goodsList
         notifyDataSetChanged()
    }

    /**
     * This is public, so it can be replaced without going through update, which leaves order and
     * orderType as they were and sends no refresh.
     */
    var goods = ArrayList<GoodsList>()
        override fun getItemCount(): Int {
            return goods.size
        }
}
