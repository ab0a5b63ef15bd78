/*
 * Renders type-4 home modules as a horizontal row of combo goods with a "more" link. createHolder
 * stores the parent's context, and bind later uses it for the layout manager, so bind depends on
 * createHolder having run first. One HomeComboAdapter is shared by every holder this delegate
 * binds. Each bind points a holder's list at it, replaces its data with item.extraValueMeal and
 * resets its click listener.
 */
package app.home.module

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.ActivitGoods
import com.velterio.commonlibrary.appdataservice.bean.HomeModuleTypeBean
import com.lorrito.qszp.home.adapter.HomeComboAdapter

class ComboDelegate : ItemAdapter<HomeModuleTypeBean, ComboDelegate.ComboHolder>() {

    lateinit var context: Context

    /**
     * This adapter is shared across holders, so the last bind decides what every list attached to
     * it shows.
     */
    val comboAdapter =  HomeComboAdapter()

    override fun matches(item: HomeModuleTypeBean, position: Int): Boolean = item.type == 4

    override fun bind(holder: ComboHolder, position: Int, item: HomeModuleTypeBean) {
        holder.recyclerView.setHasFixedSize(true)
        holder.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.recyclerView.adapter = comboAdapter
        holder.recyclerView.isNestedScrollingEnabled = false
        comboAdapter.setNewData(item.extraValueMeal)
        comboAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The id is read from comboAdapter.data rather than from the item, so it comes
                // from whatever list the shared adapter holds at the moment of the tap.
                ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id",
                    (comboAdapter.data[position] as ActivitGoods).goodsID).navigation()
            }
        }
        holder.more.setOnClickListener(ComboMoreClickListener)
    }

    override fun createHolder(parent: ViewGroup): ComboHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_combo, parent, false)
        return ComboHolder(view)
    }

    /**
     * A stateless object, so one instance serves every holder; it opens the combo list screen
     * without passing any item data.
     */
    object ComboMoreClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/home/combolistactivity").navigation()
        }
    }

    class ComboHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val recyclerView : RecyclerView = itemView.findViewById(R.id.rlv)
        val more : AppCompatTextView = itemView.findViewById(R.id.more)
    }
}
