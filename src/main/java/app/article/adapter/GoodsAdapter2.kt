/*
 * Shows products as two-column cards in a RecyclerView, sizing each card's image from the screen
 * width. onCreateViewHolder inflates a card and stores the host context, and GoodViewHolder looks
 * up the card's views once. onBindViewHolder then fills those views from the `goods` list and
 * attaches the click callback. setGoods replaces the list, and addGoods appends to it. Both notify
 * the adapter, so bound rows and getItemCount stay in step with `goods`.
 */
package app.article.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.ui.DensityUtils
import app.auth.ui.MiscUtils
import app.res.LayoutRes
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundRelativeLayout
import com.flyco.roundview.RoundTextView
import com.view.countdownviewlibrary.CountdownView
import com.velterio.commonlibrary.appdataservice.bean.Good
import com.velterio.commonlibrary.view.AnyRoundImageView
import com.velterio.commonlibrary.view.RoundNewTextView

/**
 * Holds its own copy of the data in `goods`, so later changes to a list passed to setGoods or
 * addGoods do not reach the adapter.
 */
class GoodsAdapter2 : RecyclerView.Adapter<GoodsAdapter2.GoodViewHolder>() {

    /**
     * Set in onCreateViewHolder. RecyclerView creates a holder before binding it, so
     * onBindViewHolder can rely on this being initialised.
     */
    private lateinit var context: Context
    /**
     * Recomputed on every bind rather than cached, so a change in screen width is picked up on the
     * next bind.
     */
    private var itemWidth = 0
    private var itemHeight = 0
    private var goods: ArrayList<Good> = ArrayList()
    private var itemClickListener: ((position: Int, good: Good) -> Unit)? = null

    override fun onBindViewHolder(holder: GoodViewHolder, position: Int) {
        // Takes two columns out of the screen width minus three 16dp gaps. For example, 1080px at
        // density 3 gives 1080 - 48*3 = 936, and 936 / 2 = 468px per card.
        itemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16f) * 3) / 2
        // The product image is kept square, so with the example above it is 468 x 468.
        itemHeight = itemWidth
        val productImageLayoutParams2 = holder.productImage.layoutParams as RelativeLayout.LayoutParams
        productImageLayoutParams2.width = itemWidth
        productImageLayoutParams2.height = itemHeight
        holder.productImage.layoutParams = productImageLayoutParams2

        val actViewLayoutParams = holder.actLayout.layoutParams as RelativeLayout.LayoutParams
        // The activity overlay takes half the card width, which is 234px in the same example.
        actViewLayoutParams.width = itemWidth / 2
        holder.actLayout.layoutParams = actViewLayoutParams


        Glide.with(context).load(goods[position].mainImg).into(holder.productImage)
        if (goods[position].isProprietary) {
            holder.selfBadge.visibility = View.GONE
            holder.selfText.visibility = View.GONE
        } else {
            holder.selfBadge.visibility = View.GONE
            holder.selfText.visibility = View.GONE
        }
        // Concatenating with an empty string turns the value into text, so a null name would show
        // as "null".
        holder.nameText.text = "" + goods[position].name
        MiscUtils.setStrokeText(holder.nameText, 1f)
        // Rows are recycled, so the label chips from an earlier bind must be cleared first;
        // otherwise they would pile up.
        holder.labelLayout.removeAllViews()
        if (goods[position].labels.size > 0) {
            holder.labelLayout.visibility = View.VISIBLE
            for (lbale in goods[position].labels) {
                val inflate =
                    LayoutInflater.from(context).inflate(LayoutRes.item_goods_label, null, false)
                val textView = inflate.findViewById<RoundNewTextView>(
                    ViewIds.label_name
                )
                textView.text = lbale.name
                textView.setTextColor(Color.parseColor("#FE5E10"))
                textView.setBackColor(Color.parseColor("#ffffff"))
                textView.setBorderColor(Color.parseColor("#FE5E10"))
                textView.setBoderWidth(DensityUtils.dp2px(context, 1f))
                textView.setRadius(DensityUtils.dp2px(context, 2f))
                MiscUtils.setStrokeText(textView, 1f)
                holder.labelLayout.addView(inflate)
            }
        } else {
            holder.labelLayout.visibility = View.GONE
        }

        // Shows the price exactly as its string form, with no currency or decimal formatting added
        // here.
        holder.priceText.text = "" + goods.get(position).price
        holder.sellCountText.text =
            MiscUtils.formatCount(goods[position].sellCount).toString() + "人已购"
        MiscUtils.setStrokeText(holder.sellCountText, 1f)

        // The position is captured at bind time, and the good is read from `goods` at that index
        // only when the click happens.
        holder.itemLayout.setOnClickListener {
            itemClickListener?.invoke(position, goods[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodViewHolder {
        // Keeps the parent's context for use by Glide and the label inflater during binding.
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutRes.item_goods,
            parent, false
        )
        return GoodViewHolder(view)
    }

    override fun getItemCount(): Int {
        return goods.size
    }

    /**
     * Finds each card view once, when the row is inflated, so binding does not repeat the lookups.
     * Only the fields declared above are stored; the other locals are looked up and then dropped.
     */
    class GoodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var productImage: AnyRoundImageView
        lateinit var selfBadge: ImageView
        lateinit var actLayout: RelativeLayout
        lateinit var nameText: TextView
        lateinit var labelLayout: LinearLayout
        lateinit var priceText: TextView
        lateinit var sellCountText: TextView
        lateinit var selfText: RoundTextView
        lateinit var itemLayout: RoundLinearLayout

        init {
            val productImageLayout = itemView.findViewById<AnyRoundImageView>(
                ViewIds.goods_image
            )
            this.productImage = productImageLayout
            val selfImageLayout = itemView.findViewById<ImageView>(
                ViewIds.goods_self_icon
            )
            val roundLayout = itemView.findViewById<RoundRelativeLayout>(
                ViewIds.goods_round_layout
            )
            actLayout = itemView.findViewById(
                ViewIds.goods_act_layout)

            val countdownView = itemView.findViewById<CountdownView>(
                ViewIds.goods_countdown)

            val productNameLayout = itemView.findViewById<ImageView>(
                ViewIds.goods_self_badge
            )
            this.selfBadge = productNameLayout

            val layout = itemView.findViewById<TextView>(
                ViewIds.goods_name
            )

            this.nameText = layout

            val productLabelLayout = itemView.findViewById<LinearLayout>(
                ViewIds.goods_label_layout
            )
            this.labelLayout = productLabelLayout
            val productPriceLayout = itemView.findViewById<TextView>(
                ViewIds.goods_price
            )
            this.priceText = productPriceLayout
            val productSellCountLayout = itemView.findViewById<TextView>(
                ViewIds.goods_sell_count
            )
            this.sellCountText = productSellCountLayout

            val vipPriceLayout = itemView.findViewById<TextView>(
                ViewIds.goods_vip_price
            )

            val preSellLayout = itemView.findViewById<TextView>(
                ViewIds.goods_presell
            )

            val itemLayout = itemView.findViewById<RoundLinearLayout>(
                ViewIds.goods_item_layout
            )

            this.itemLayout = itemLayout

            val ppLayout = itemView.findViewById<RoundTextView>(
                ViewIds.goods_self_text
            )
            this.selfText = ppLayout
        }
    }

    override fun onViewAttachedToWindow(holder: GoodViewHolder) {

    }

    override fun onViewDetachedFromWindow(holder: GoodViewHolder) {

    }

    /**
     * Clears the list and copies the new items in, then redraws the whole list.
     */
    fun setGoods(moreList: ArrayList<Good>) {
        this.goods.clear()
        this.goods.addAll(moreList)
        notifyDataSetChanged()
    }

    fun addGoods(moreList: ArrayList<Good>) {
        // endIndex + 1 is the old size. For example, with 10 items and 5 more, rows 10 to 14 are
        // announced as inserted; with an empty list, insertion starts at 0.
        val endIndex = this.goods.size - 1
        this.goods.addAll(moreList)
        notifyItemRangeInserted(endIndex + 1, moreList.size)
    }

    /**
     * Passing null removes the callback, and item clicks then do nothing.
     */
    fun setOnItemClickListener(itemClickListener: ((position: Int, good: Good) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

}
