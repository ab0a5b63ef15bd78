/*
 * Shows goods as rows with image, name, sales count and price, or a single placeholder row when
 * the list is empty. getItemCount and getItemViewType agree on this. An empty list reports one
 * item of type 1 (layout f0), which binds nothing; a non-empty list reports its size, with every
 * row of type 2. Tapping a row's container opens the detail page through GoodClickListener.
 */
package app.article.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ui.BannerImageLoader2
import app.auth.ui.MiscUtils
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.res.LayoutRes
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.GoodList

/**
 * 商品列表
 */
class GoodListAdapter(context: Context) : BaseAdapter2(context) {

    private var goods: ArrayList<GoodList> = arrayListOf()

    /**
     * Adopts the passed list as the backing store after clearing the old one, so changes the
     * caller later makes to it appear on the next refresh.
     */
    fun setGoods(mGoodList: ArrayList<GoodList>) {
        this.goods.clear()
        this.goods = mGoodList
        notifyDataSetChanged()
    }

    fun addGoods(mGoodList: ArrayList<GoodList>) {
        this.goods.addAll(mGoodList)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (goods.size <= 0) 1
        else 2
    }

    override fun getItemCount(): Int {
        // Reports 1 when empty so the placeholder row appears: 0 goods gives 1 row, 5 goods give 5
        // rows.
        return if (goods.size <= 0) 1
        else goods.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        val itemViewLayout =
            if (viewType == 1) LayoutRes.f0 else LayoutRes.e0
        return ViewHolder(getInflater().inflate(itemViewLayout, parent, false))
    }


    override fun onBindViewHolder(
        holder: ViewHolder, position: Int
    ) {
        // The placeholder row at position 0 returns here, since goods[0] does not exist.
        if (goods.size <= 0) return

        val good = goods[position]
        val goodImg = holder.getView(ViewIds.X0) as AppCompatImageView
        Glide.with(mContext).load(good.mainImg)
            .apply(BannerImageLoader2.plainOptions()).into(goodImg)

        val goodName = holder.getView(ViewIds.Z0) as AppCompatTextView
        MiscUtils.setStrokeText(goodName, 1.toFloat())
        val goodPrice = holder.getView(ViewIds.Y0) as AppCompatTextView
        val goodPayCount = holder.getView(ViewIds.T0) as AppCompatTextView

        // Sales count followed by a fixed text suffix; the price below gets a fixed prefix.
        goodPayCount.text = "" + good.sellCount + "\u4eba\u5df2\u8d2d"
        MiscUtils.setStrokeText(goodPayCount, 1.toFloat())

        goodName.text = good.name.toString()
        goodPrice.text = "\u00a5" + good.price
        (holder.getView(ViewIds.H6) as LinearLayout)
            .setOnClickListener(GoodClickListener(good))
    }
}
