/*
 * Renders type-2 home modules as a horizontal icon row with a custom scroll indicator. bind sizes
 * the indicator thumb against a 55dp track, computes item spacing from the screen width and fills
 * a HomeKingActAdapter. It then installs a scroll listener that slides the thumb as the row moves.
 * A one-shot global layout listener reapplies the starting thumb size once the views have laid
 * out. bind uses the context saved in createHolder throughout, so it must run after createHolder.
 */
package app.home.module

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.ui.DensityUtils
import app.auth.ui.LinkRouter
import app.recycler.ItemAdapter
import com.flyco.roundview.RoundTextView
import com.velterio.commonlibrary.appdataservice.bean.EcommerceItemBean
import com.velterio.commonlibrary.appdataservice.bean.HomeModuleTypeBean
import com.lorrito.qszp.home.adapter.HomeKingActAdapter

class KingKongDelegate : ItemAdapter<HomeModuleTypeBean, KingKongDelegate.KingKongHolder>() {

    lateinit var context: Context

    override fun matches(item: HomeModuleTypeBean, position: Int): Boolean = item.type == 2

    override fun bind(holder: KingKongHolder, position: Int, item: HomeModuleTypeBean) {
        var total: Int = item.kingKongDistrict.size
        // With more than five icons the thumb shrinks to 5/total of the 55dp track; for example,
        // 10 icons give a 27.5dp thumb. Five or fewer icons fill the whole track.
        if (total > 5) {
            val progressWidth = DensityUtils.dp2px(context, 55f) * (5 / (total * 1.0f))
            val progressLayoutParams = RelativeLayout.LayoutParams(progressWidth.toInt(), DensityUtils.dp2px(context, 4f))
            progressLayoutParams.marginStart = 0
            holder.progress.layoutParams = progressLayoutParams
        } else {
            val progressWidth = DensityUtils.dp2px(context, 55f)
            val progressLayoutParams = RelativeLayout.LayoutParams(progressWidth, DensityUtils.dp2px(context, 4f))
            holder.progress.layoutParams = progressLayoutParams
        }
        val kingKongAdapter = HomeKingActAdapter()
        // These are the gaps that would split the screen evenly around total icons (or five icons)
        // of 65dp each, in integer pixels. At 1080px wide and 195px per icon, offsetTo5 is 105/6 =
        // 17. Eight icons give -480/9 = -53, so offsetTo5 wins and margin is 8. Four icons give
        // 60, so margin is 30.
        val offsetTo8 = (DensityUtils.getScreenWidth(context) - total * DensityUtils.dp2px(context, 65f)) / (total + 1)
        val offsetTo5 = (DensityUtils.getScreenWidth(context) - 5 * DensityUtils.dp2px(context, 65f)) / (5 + 1)
        if (offsetTo8 > offsetTo5) {
            kingKongAdapter.margin = offsetTo8 / 2
        } else {
            kingKongAdapter.margin = offsetTo5 / 2
        }
        holder.recyclerView.adapter = kingKongAdapter
        holder.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        holder.recyclerView.isNestedScrollingEnabled = false
        kingKongAdapter.setNewData(item.kingKongDistrict)
        var totalScrolledX = 0
        // Drops the listeners left by earlier binds of this recycled holder, since their own
        // counters would otherwise also move the thumb.
        holder.recyclerView.clearOnScrollListeners()
        holder.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                totalScrolledX += dx
                if (total > 5) {
                    // offset is the scrolled distance as a fraction of (65dp + offsetTo5) times
                    // the number of icons beyond five. With 10 icons, 195px per icon and 17px
                    // gaps, that span is 1060px, so 530px scrolled yields 0.5. The thumb's start
                    // margin is then (165 - 82.5) * 0.5, about 41px.
                    val offset = totalScrolledX * 1.0f / (((DensityUtils.dp2px(context, 65f) + offsetTo5) * ((total - 5) * 1.0f)))
                    val progressWidth = DensityUtils.dp2px(context, 55f) * (5 / (total * 1.0f))
                    //滚动条的偏移
                    val progressLayoutParams = RelativeLayout.LayoutParams(progressWidth.toInt(), DensityUtils.dp2px(context, 4f))
                    progressLayoutParams.marginStart = ((DensityUtils.dp2px(context, 55f) - progressWidth) * offset).toInt()
                    holder.progress.layoutParams = progressLayoutParams
                }
            }
        })
        kingKongAdapter.setOnItemClickListener { adapter, view, position ->
            LinkRouter.openLink((item.kingKongDistrict[position] as EcommerceItemBean).linkTypeNo, (item.kingKongDistrict[position] as EcommerceItemBean).linkCont)
        }
        holder.progress.viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so the reset below runs once per
                // bind. It applies the same sizes as the top of bind, with the start margin back
                // at 0.
                holder.progress.viewTreeObserver.removeGlobalOnLayoutListener(this)
                if (total > 5) {
                    val progressWidth = DensityUtils.dp2px(context, 55f) * (5 / (total * 1.0f))
                    val progressLayoutParams = RelativeLayout.LayoutParams(progressWidth.toInt(), DensityUtils.dp2px(context, 4f))
                    progressLayoutParams.marginStart = 0
                    holder.progress.layoutParams = progressLayoutParams
                } else {
                    val progressWidth = DensityUtils.dp2px(context, 55f)
                    val progressLayoutParams = RelativeLayout.LayoutParams(progressWidth, DensityUtils.dp2px(context, 4f))
                    holder.progress.layoutParams = progressLayoutParams
                }
            }
        })
    }

    override fun createHolder(parent: ViewGroup): KingKongDelegate.KingKongHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_king_kong, parent, false)
        return KingKongHolder(view)
    }

    class KingKongHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val recyclerView: RecyclerView = itemView.findViewById(R.id.rlv)
        val progress: RoundTextView = itemView.findViewById(R.id.progress)
    }
}
