/*
 * Shows a list of promotional goods in a RecyclerView, binding each ActivitGoods to a row with
 * image, title, optional subtitle and a styled price. The list lives in goods and is changed
 * through replaceGoods, which redraws every row, or appendGoods, which reports only the new tail,
 * as for paging. The context used by Glide is captured in onCreateViewHolder, which runs before
 * any holder can be bound. Image taps go to itemClickListener with the row position and its item.
 */
package app.shop.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.ActivitGoods
import com.velterio.commonlibrary.view.AnyRoundImageView
import java.util.Locale

class ActivityGoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    var itemClickListener: ((position: Int, activityGoods: ActivitGoods) -> Unit)? = null

    var goods = ArrayList<ActivitGoods>()
    fun replaceGoods(moreList: ArrayList<ActivitGoods>) {
        this.goods.clear()
        this.goods.addAll(moreList)
        notifyDataSetChanged()
    }

    fun appendGoods(moreList: ArrayList<ActivitGoods>) {
        // startPos is the last old index, so startPos + 1 equals the old size, where the new items
        // begin; with 4 old items and 3 appended, positions 4 to 6 are reported as inserted.
        val startPos = this.goods.size - 1
        this.goods.addAll(moreList)
        notifyItemRangeInserted(startPos + 1, moreList.size)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val layout = itemView.findViewById<ConstraintLayout>(R.id.layout)
        val imageView = itemView.findViewById<AnyRoundImageView>(R.id.product_image)
        val titleView = itemView.findViewById<AppCompatTextView>(R.id.product_title)
        val descView = itemView.findViewById<AppCompatTextView>(R.id.product_desc)
        val priceView = itemView.findViewById<AppCompatTextView>(R.id.product_price)

    }

    override fun getItemCount(): Int {
        return goods.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder

        Glide.with(context)
            .load(goods[position].goodsMainImg)
            .into(holder.imageView)
        holder.titleView.setText(goods[position].goodsName)
        // Visibility is set in both branches because a recycled holder keeps whatever state the
        // previous row left on it.
        if (goods[position].goodsSubName.isNullOrEmpty()) {
            holder.descView.visibility = View.GONE
        } else {
            holder.descView.visibility = View.VISIBLE
            holder.descView.text = goods[position].goodsSubName
        }

        // fixed locale so the decimal separator is always "."
        val priceString = String.format(Locale.ROOT, "%.2f", goods[position].sVipPrice)
        // "%.2f" always yields two decimals, so the split gives the integer part and the decimals;
        // 12.5 becomes "12" and ".50".
        val priceParts = priceString.split(".")
        val priceA = priceParts[0]
        val priceB = "." + priceParts[1]
        // The text is "¥ " followed by the price, so range 0 to 2 covers the currency sign and
        // space, and the integer and decimal parts each get their own range; for "¥ 12.50" these
        // are 2 to 4 and 4 to 7, at sizes 16 and 12.
        holder.priceView.text = SpanBuilder().apply {
            this.text = SpannableStringBuilder("¥ ${priceA}${priceB}")
            applyDpStyle(0, 2, 8, R.color.textcolor, false)
            applyDpStyle(2, 2 + priceA.length, 16, R.color.textcolor, true)
            applyDpStyle(2 + priceA.length, 2 + priceA.length + priceB.length, 12, R.color.textcolor, true)
        }.text

        // The lambda keeps the position it was bound with and reads goods at that index when
        // tapped.
        holder.imageView.setOnClickListener {
            itemClickListener?.invoke(position, goods[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        context = parent.context
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_activity_goods, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every row uses the same layout, so one constant view type is returned.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {

    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {

    }

}
