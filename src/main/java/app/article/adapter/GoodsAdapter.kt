/*
 * Shows ArticleGoodsList items as rows, each with a Glide-loaded image, a name and a ¥-prefixed
 * price, and a tap on a row opens the /mall/shopdetailactivity route for that item. Data arrives
 * only through setGoodsList, which swaps the backing list and refreshes every row; getItemCount
 * reports that list's size, so only positions below it are bound.
 */
package app.article.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.ArticleGoodsList
import com.velterio.commonlibrary.view.RoundImageRadiusView

import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.res.LayoutRes
import app.res.ViewIds

class GoodsAdapter(context: Context) : BaseAdapter2(context) {
    /**
     * Starts empty, so getItemCount returns 0 and nothing is bound until setGoodsList runs.
     */
    private var goodsList: ArrayList<ArticleGoodsList> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = getInflater().inflate(LayoutRes.item_goods_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With an empty list there is no item to read, so the row is left as inflated.
        if (goodsList.size <= 0) return
        val ivPhoto = holder.getView(ViewIds.ivPhoto) as RoundImageRadiusView
        val tvName = holder.getView(ViewIds.tvName) as AppCompatTextView
        val tvPrice = holder.getView(ViewIds.tvPrice) as AppCompatTextView
        Glide.with(mContext).load(goodsList[position].mainImg)
            .into(ivPhoto)
        tvName.text = "${goodsList[position].name}"
        // The price is appended after the yuan sign as it stands; a price of 12.5 shows as ¥12.5.
        tvPrice.text = "¥" + goodsList[position].price

        val layGoods = holder.getView(ViewIds.layGoods) as ConstraintLayout
        // The tap reads goodsList[position] when it fires and sends its goodsID as the long extra
        // "id".
        layGoods.setOnClickListener {
            ARouter.getInstance().build("/mall/shopdetailactivity")
                .withLong("id",goodsList[position].goodsID)
                .navigation()
        }
    }

    override fun getItemCount(): Int {
        return goodsList.size
    }

    fun setGoodsList(goodsList: ArrayList<ArticleGoodsList>) {
        // Clears the list held so far, then keeps the caller's list itself as the backing list,
        // not a copy.
        this.goodsList.clear()
        this.goodsList = goodsList
        notifyDataSetChanged()
    }
}
