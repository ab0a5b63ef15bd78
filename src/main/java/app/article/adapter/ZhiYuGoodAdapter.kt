/*
 * Displays goods as square cover tiles with a praise count, sized by the caller through
 * setItemSize. Data enters through appendGoods, which inserts at the end and notifies only that
 * range, or through replaceGoods, which swaps everything and refreshes all rows. Clicks pass the
 * position captured when the row was bound to the optional onItemClick callback.
 */
package app.article.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.ui.DensityUtils
import app.res.LayoutRes
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.ZhiYuGood
import com.velterio.commonlibrary.view.RoundImageRadiusView

class ZhiYuGoodAdapter : RecyclerView.Adapter<ZhiYuGoodAdapter.ZhiYuViewHolder>() {

    val zhiYuGoods: ArrayList<ZhiYuGood> = ArrayList()
    /**
     * Side length in pixels, applied to both the width and the height of each tile. It stays 0
     * until setItemSize is called, and existing rows keep their old size until they are rebound.
     */
    private var itemSize = 0
    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView runs before any bind, so
     * binding can use it.
     */
    private lateinit var context: Context
    private var onItemClick: ((Int) -> Unit)? = null
    override fun onBindViewHolder(holder: ZhiYuViewHolder, @SuppressLint("RecyclerView") position: Int) {

        val layoutParams = holder.layout.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = itemSize
        layoutParams.height = itemSize
        layoutParams.bottomMargin = DensityUtils.dpToPx(context, 9f)

        val url = zhiYuGoods[position].coverUrl
        Glide.with(context).load(url).into(holder.cover)

        // The captured position stays valid because appendGoods only adds after existing rows and
        // replaceGoods rebinds everything.
        holder.layout.setOnClickListener { onItemClick?.invoke(position) }
        holder.praiseText.text = zhiYuGoods[position].praiseCount.toString() + ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZhiYuViewHolder {

        context = parent.context
        val inflate = LayoutInflater.from(parent.context).inflate(LayoutRes.Y0, parent, false)
        return ZhiYuViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return zhiYuGoods.size
    }

    fun setItemSize(size: Int) {
        itemSize = size
    }

    fun appendGoods(moreList: ArrayList<ZhiYuGood>) {
        val size = zhiYuGoods.size
        zhiYuGoods.addAll(moreList)
        // For example, 10 existing items plus 5 new ones notify positions 10 to 14 only.
        this.notifyItemRangeInserted(size, moreList.size)
    }

    fun setOnItemClick(listener: ((Int) -> Unit)?) {
        onItemClick = listener
    }

    class ZhiYuViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {

        val layout: RelativeLayout = viewItem.findViewById(ViewIds.M5)
        val cover: RoundImageRadiusView = viewItem.findViewById(ViewIds.j2)
        val praiseText: TextView = viewItem.findViewById(ViewIds.P7)
    }

    fun replaceGoods(moreList: ArrayList<ZhiYuGood>) {
        zhiYuGoods.clear()
        zhiYuGoods.addAll(moreList)
        notifyDataSetChanged()
    }
}
