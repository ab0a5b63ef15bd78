/*
 * Renders type-6 home modules as a two-column staggered grid of goods through a single
 * HomeGoodsAdapter held by the delegate. bind replaces the adapter's goods with the module's like
 * list, prefixed by a banner entry when one exists. setGoods appends more goods to the same
 * adapter without rebinding.
 */
package app.home.module

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.article.adapter.HomeGoodsAdapter
import app.recycler.ItemAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.velterio.commonlibrary.appdataservice.bean.Good
import com.velterio.commonlibrary.appdataservice.bean.HomeModuleTypeBean

class RecommendDelegate : ItemAdapter<HomeModuleTypeBean, RecommendDelegate.RecommendHolder>() {


    /**
     * There is one instance per delegate, so goods added by setGoods land in whichever list this
     * adapter is attached to.
     */
    private val recommendAdapter = HomeGoodsAdapter()

    override fun matches(item: HomeModuleTypeBean, position: Int): Boolean = item.type == 6

    override fun bind(holder: RecommendHolder, position: Int, item: HomeModuleTypeBean) {
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        holder.recyclerView.layoutManager = staggeredGridLayoutManager
        holder.recyclerView.adapter = recommendAdapter
        holder.recyclerView.isNestedScrollingEnabled = false
        recommendAdapter.setOnItemClickListener { _, good ->
            ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id", good.id).navigation()
        }
        // Puts a Good with centerBanner set at index 0 of a copy of item.like's list, so a
        // further bind of the same item shows the banner once.
        val goods = ArrayList(item.like.list)
        // A null or an empty centerBanner both skip the entry. The inserted Good carries only
        // centerBanner and leaves its other fields at their defaults.
        if (item.centerBanner != null && item.centerBanner!!.isNotEmpty()) {
            val good = Good()
            good.centerBanner = item.centerBanner
            goods.add(0, good)
        }
        recommendAdapter.replaceGoods(goods)
    }

    override fun createHolder(parent: ViewGroup): RecommendDelegate.RecommendHolder {
        val context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_recommend, parent, false)
        return RecommendHolder(view)
    }

    /**
     * Passes the list straight to the shared adapter's appendGoods, without going through bind.
     */
    fun setGoods(list: ArrayList<Good>) {
        recommendAdapter.appendGoods(list)
    }

    class RecommendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.recommend_list)
    }
}
