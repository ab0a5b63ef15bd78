/*
 * Shows a list of goods in which at most one row can be ticked through a check image. The tick is
 * driven by selectedPosition: each bind rebuilds the item's isCheckItemTag from it. A tap updates
 * selectedPosition and selectedGoods, then redraws every row.
 */
package app.order.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.GoodsList
import com.lorrito.order.view.OrderChildView

class GoodsListAdapter2(context: Context): BaseAdapter2(context) {
    /**
     * The old list is emptied, then the given instance itself becomes the adapter's list and every
     * row is redrawn.
     */
    var goodsList: ArrayList<GoodsList> = arrayListOf()
        set(value) {
            field.clear()
            field = value
            notifyDataSetChanged()
        }

    /**
     * Holds at most one item, because each tap clears it before adding or removing.
     */
    val selectedGoods = arrayListOf<GoodsList>()
    /**
     * -1 means no row is ticked, and every bind compares against this value.
     */
    var selectedPosition: Int = -1

    override fun getItemCount(): Int{
        return goodsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (goodsList.isEmpty()){
            return
        }

        val goods = goodsList[position]
        val imgV = holder.getView<AppCompatImageView>(ViewIds.checkImage)
        val childView = holder.getView<OrderChildView>(ViewIds.orderChildView)

        childView.bindData(goods, goods.status, goods.id, 0)
        // The tag is rebuilt from selectedPosition on each bind, so a recycled holder never keeps
        // a stale tick. For example, with selectedPosition 2, row 2 gets tag 1 and every other row
        // gets 0.
        if (selectedPosition != position){
            goods.isCheckItemTag = 0
        } else {
            goods.isCheckItemTag = 1
        }

        if (goods.isCheckItemTag == 0){
            imgV.setImageResource(DrawableRes.unchecked)
        } else {
            imgV.setImageResource(DrawableRes.checked)
        }

        // Only one item can be selected at a time
        imgV.setOnClickListener {
            selectedGoods.clear()

            if (goods.isCheckItemTag == 0){
                // After this, notifyDataSetChanged rebinds the previously ticked row, and that
                // resets its tag to 0.
                selectedPosition = position
                imgV.setImageResource(DrawableRes.checked)
                goods.isCheckItemTag = 1
                selectedGoods.add(goods)
            }
            else {
                // Tapping the ticked row clears the selection, which leaves selectedGoods empty.
                selectedPosition = -1
                imgV.setImageResource(DrawableRes.unchecked)
                goods.isCheckItemTag = 0
                selectedGoods.remove(goods)
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = getInflater().inflate(LayoutRes.refundGoodsItem, parent, false)
        return ViewHolder(view)
    }
}
