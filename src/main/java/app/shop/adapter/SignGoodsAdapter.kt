/*
 * Shows sign-in reward goods in a RecyclerView, each row unlocked or locked depending on whether
 * signDay has reached the item's needSignInDay. Unlocked rows show the real image, name, subtitle
 * and a styled sign-in price and respond to image taps; locked rows show a blurred image, a "?"
 * price and a title with the required day count, with taps disabled. signDay is only read while
 * binding, so rows must be rebound, for example through replaceGoods, before a change shows. The
 * Glide context is captured in onCreateViewHolder before any bind.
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
import com.bumptech.glide.request.RequestOptions
import com.velterio.commonlibrary.appdataservice.bean.SignGood
import com.velterio.commonlibrary.view.AnyRoundImageView
import jp.wasabeef.glide.transformations.BlurTransformation
import java.util.Locale

class SignGoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    var itemClickListener: ((position: Int, singGood: SignGood) -> Unit)? = null
    /**
     * Days the user has signed in, compared with each item's needSignInDay; at the starting value
     * of 0, every item that needs more than zero days is locked.
     */
    var signDay: Int = 0
    var goods = ArrayList<SignGood>()
    fun replaceGoods(moreList: ArrayList<SignGood>) {
        this.goods.clear()
        this.goods.addAll(moreList)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val layout = itemView.findViewById<ConstraintLayout>(R.id.layout)
        val imageView = itemView.findViewById<AnyRoundImageView>(R.id.product_image)
        val titleView = itemView.findViewById<AppCompatTextView>(R.id.product_title)
        val descView = itemView.findViewById<AppCompatTextView>(R.id.product_desc)
        val priceLabelView = itemView.findViewById<AppCompatTextView>(R.id.product_price_label)
        val priceView = itemView.findViewById<AppCompatTextView>(R.id.product_price)

    }

    override fun getItemCount(): Int {
        return goods.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder

        // The boundary is inclusive: with signDay 5, an item needing 5 days is unlocked and one
        // needing 6 stays locked.
        if (goods[position].needSignInDay <= signDay) {
            Glide.with(context)
                .load(goods[position].goodsMainImg)
                .into(holder.imageView)
            // fixed locale so the decimal separator is always "."
            val priceString = String.format(Locale.ROOT, "%.2f", goods[position].signInPrice)
            // "%.2f" always gives two decimals, so 8 becomes "8.00", which splits into "8" and
            // ".00".
            val priceParts = priceString.split(".")
            val priceA = priceParts[0]
            val priceB = "." + priceParts[1]
            // The ranges follow "¥ ", then the integer part, then the decimals; for "¥ 8.00" they
            // are 0 to 2, 2 to 3 and 3 to 6, at sizes 8, 16 and 12.
            holder.priceView.text = SpanBuilder().apply {
                this.text = SpannableStringBuilder("¥ ${priceA}${priceB}")
                applyDpStyle(0, 2, 8, R.color.textcolor, false)
                applyDpStyle(2, 2 + priceA.length, 16, R.color.textcolor, true)
                applyDpStyle(2 + priceA.length, 2 + priceA.length + priceB.length, 12, R.color.textcolor, true)
            }.text
            holder.titleView.setText(goods[position].goodsName)
            holder.descView.setText(goods[position].goodsSubName)
            holder.imageView.setOnClickListener {
                itemClickListener?.invoke(position, goods[position])
            }
        } else {
            // locked item: blurred image and hidden price
            Glide.with(context).load(goods[position].goodsMainImg)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                .into(holder.imageView)
            holder.priceView.text = SpanBuilder().apply {
                // The locked text is "¥ ?", so the 2 to 3 range styles the question mark at the
                // integer size.
                this.text = SpannableStringBuilder("¥ ${""}${"?"}")
                applyDpStyle(0, 2, 8, R.color.textcolor, false)
                applyDpStyle(2, 2, 16, R.color.textcolor, true)
                applyDpStyle(2, 3, 16, R.color.textcolor, true)
            }.text
            // Shows the required day count as a whole number in place of the product name.
            holder.titleView.text = "连续签到${goods[position].needSignInDay.toInt()}天开启"
            holder.descView.text = "神秘臻品"
            // Clears any listener an unlocked row left on this recycled holder, so locked items
            // cannot be tapped.
            holder.imageView.setOnClickListener(null)
        }
        // Set outside both branches because the label is the same for locked and unlocked rows.
        holder.priceLabelView.text = "签到独享价"
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        context = parent.context
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sign_in_goods, parent, false)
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
