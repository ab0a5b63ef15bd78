/*
 * Renders type-5 home modules as a horizontal list of hot goods. createHolder saves the context
 * that bind needs for the layout manager. bind builds a fresh HomeHotNewAdapter on each call,
 * fills it with item.hot and routes taps to the goods detail screen by id.
 */
package app.home.module

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.velterio.commonlibrary.appdataservice.bean.HomeHot
import com.velterio.commonlibrary.appdataservice.bean.HomeModuleTypeBean
import com.lorrito.qszp.home.adapter.HomeHotNewAdapter

class HotDelegate(activity: FragmentActivity) : ItemAdapter<HomeModuleTypeBean, HotDelegate.HotHolder>() {

    lateinit var context: Context

    override fun matches(item: HomeModuleTypeBean, position: Int): Boolean = item.type == 5

    override fun bind(holder: HotHolder, position: Int, item: HomeModuleTypeBean) {
        // A new adapter on each bind keeps each holder's list, and its click lookups, tied to the
        // item just bound.
        val hotAdapter = HomeHotNewAdapter()
        holder.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.recyclerView.adapter = hotAdapter
        hotAdapter.setNewData(item.hot)
        // This lambda's position shadows bind's own and indexes item.hot, the same list given to
        // the adapter.
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id",
                (item.hot[position] as HomeHot).id).navigation()
        }
    }

    override fun createHolder(parent: ViewGroup): HotDelegate.HotHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_hot, parent, false)
        return HotHolder(view)
    }

    class HotHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val recyclerView: RecyclerView = itemView.findViewById(R.id.rlv)
    }
}
