/*
 * Shows activity goods in a RecyclerView, one card per ActGoodBean with image, name, sub-name, a
 * sold-count label and a price split into differently sized spans. Callers fill the list with
 * replaceGoods for a fresh page or appendGoods for more rows. They can also register a click
 * callback that receives the row position and its bean. The Context used for image loading is
 * taken when a holder is created, so binding relies on onCreateViewHolder having run first.
 */
package app.article.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.ActGoodBean
import com.velterio.commonlibrary.view.AnyRoundImageView
import app.auth.ui.MiscUtils
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds
import java.util.Locale

class ActGoodsAdapter() : RecyclerView.Adapter<ActGoodsAdapter.ActGoodsHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder; since it is lateinit, reading it before any
     * holder exists would throw.
     */
    private lateinit var context: Context
    /**
     * Null means row clicks do nothing, because the click handler uses a safe call.
     */
    private var onItemClickListener:((Int,ActGoodBean)->Unit)? = null
    private val goods= ArrayList<ActGoodBean>()

    override fun onBindViewHolder(holder: ActGoodsHolder, position: Int) {
        //主图
        Glide.with(context).load(goods[position].goodsMainImg).into(holder.image)
        //标题
        holder.title.text = goods[position].goodsName
        //底部文字描述
        holder.description.text = goods[position].subName

        //已拼件数
        holder.sellCount.text = "已拼"+ MiscUtils.formatCountChinese(goods[position].sellCount)+"件"

        //价格
        val price = String.format(Locale.US, "%.2f",goods[position].activePrice)
        // Locale.US pins the decimal separator to a dot, which the split relies on; e.g. 12.5
        // formats to "12.50", giving num1 "12" and num2 ".50".
        val priceList =  price.split(".")
        val num1 = priceList[0]
        val num2 = ".${priceList[1]}"
        //分段设置价格的字号和颜色
        val spanBuilder = SpanBuilder()
        spanBuilder.text = SpannableStringBuilder("¥ $num1$num2")
        // Offsets count the two-character "¥ " prefix: for "¥ 12.50" the ranges are 0–2 for the
        // symbol, 2–4 for the integer part at size 16 and 4–7 for the fraction at size 12.
        spanBuilder.applyDpStyle(
            0, 2, 8,
            ColorRes.TV_RED, false)
        spanBuilder.applyDpStyle(
            2, 2 + num1.length, 16,
            ColorRes.TV_RED, true)
        spanBuilder.applyDpStyle(
            2+num1.length, 2+num1.length+num2.length, 12,
            ColorRes.TV_RED, true)
        holder.price.text = spanBuilder.text
        //点击事件
        holder.layout.setOnClickListener {
            // The position is the one captured at bind time, while the bean is read from the list
            // when the click happens.
            onItemClickListener?.invoke(position,goods[position])
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActGoodsHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.ACT_GOODS_ITEM_LAYOUT, parent, false)
        return ActGoodsHolder(view)
    }

    override fun getItemCount(): Int {
        return goods.size
    }

    fun replaceGoods(moreList: ArrayList<ActGoodBean>) {
        goods.clear()
        goods.addAll(moreList)
        notifyDataSetChanged()
    }

    fun appendGoods(moreList: ArrayList<ActGoodBean>) {
        // pos + 1 equals the old size, the index of the first new row; with 5 rows and 3 appended,
        // rows 5–7 are reported as inserted.
        val pos = goods.size-1
        goods.addAll(moreList)
        notifyItemRangeInserted(pos + 1, moreList.size)
    }

    fun setOnItemClickListener(listener: ((Int,ActGoodBean)->Unit)?) {
        onItemClickListener = listener
    }

    override fun onViewAttachedToWindow(holder: ActGoodsHolder) {
    }

    override fun onViewDetachedFromWindow(holder: ActGoodsHolder) {
    }

    class ActGoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val layout : ConstraintLayout = itemView.findViewById(ViewIds.ITEM_LAYOUT)
        val image: AnyRoundImageView = itemView.findViewById(ViewIds.GOODS_IMAGE)
        val title: AppCompatTextView = itemView.findViewById(ViewIds.GOODS_TITLE)
        val description: AppCompatTextView = itemView.findViewById(ViewIds.GOODS_DES)
        val price: AppCompatTextView = itemView.findViewById(ViewIds.GOODS_PRICE)
        val sellCount: AppCompatTextView =itemView.findViewById(ViewIds.SELL_COUNT)

    }
}
