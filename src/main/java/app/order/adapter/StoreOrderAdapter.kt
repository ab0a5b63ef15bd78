/*
 * Lists orders as OrderItemView rows, each bound with the order and the shared OrderPresenter, and
 * opens OrderDetailActivity with the order's id when a row is tapped. setList replaces the data
 * and addList appends to it, and each is followed by a full refresh.
 */
package app.order.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.ViewGroup
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.order.presenter.OrderPresenter
import app.res2.LayoutRes
import app.res2.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.dataList
import com.lorrito.order.activity.OrderDetailActivity
import com.lorrito.order.view.OrderItemView

class StoreOrderAdapter(context: Context, private val mPresenter: OrderPresenter) :
    BaseAdapter2(context) {
    /**
     * Holds the constructor's context, which the click listeners use to start the detail screen.
     */
    private var context2: Context = context
    private var list = ArrayList<dataList>()
    fun getContext2(): Context {
        return context2
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder is marked not recyclable on every bind, so the view system does not reuse it
        // for other positions.
        holder.setIsRecyclable(false)
        val item = list[position]
        Log.i("item_info_root","==${item.goodsList.size}===$position====${item.storeName}")
        (holder.getView(ViewIds.orderItemView) as OrderItemView).bindData(item,mPresenter,-1)
        (holder.getView(ViewIds.orderItemView) as OrderItemView).setOnClickListener {
            // The detail screen receives the id of the item captured at bind time, under the extra
            // key orderId.
            getContext2().startActivity(
                    Intent(
                        getContext2(),
                        OrderDetailActivity::class.java
                    ).putExtra("orderId",item.id)
                )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = getInflater().inflate(LayoutRes.layoutStoreItem, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setList(
        mList: ArrayList<dataList>,
    ) {
        // Keeps the caller's list itself, so a later addList appends into that same list object.
        this.list = mList
        notifyDataSetChanged()
    }
    fun addList(
        mList: ArrayList<dataList>,
    ) {
        // Appends rather than replaces: with 10 rows shown, adding 5 gives 15, and
        // notifyDataSetChanged rebinds all of them, not only the new ones.
        this.list.addAll(mList)
        notifyDataSetChanged()
    }
}
