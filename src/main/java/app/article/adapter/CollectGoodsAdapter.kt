/*
 * Lists collected goods and lets the user remove one through a confirmation dialog. The list is
 * swapped with setGoods or extended with addGoods, and each call is followed by a full refresh.
 * Each row binds its bean into a CollectItemLayout. A tap opens the detail page, and a long press
 * shows a two-button dialog whose right button sends a collect request with false, carrying the
 * item view.
 */
package app.article.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.api.request.ApiRequests
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.mvp.member.MallPresenter
import app.res.LayoutRes
import app.res.ViewIds
import app.storage.SpCache
import app.ui.dialog.TwoButtonDialog
import app.ui.dialog2.WidthDialog
import com.velterio.commonlibrary.appdataservice.bean.GoodList
import com.velterio.commonlibrary.appdataservice.bean.IntentData
import com.velterio.mall.widgets.CollectItemLayout

class CollectGoodsAdapter(
    context: Context, val presenter: MallPresenter
) : BaseAdapter2(context) {

    /**
     * Readable from outside but only replaced here. setGoods makes the caller's list the backing
     * store, so the caller's later edits show up after the next notify.
     */
    var goods = arrayListOf<GoodList>()
        private set

    override fun getItemCount(): Int {
        return goods.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        return ViewHolder(getInflater().inflate(LayoutRes.h0, parent, false))
    }

    override fun onBindViewHolder(
        holder: ViewHolder, position: Int
    ) {
        if (goods.size <= 0) return
        val goodL = goods[position]
        val item = holder.getView(ViewIds.l0) as CollectItemLayout
        item.bind(goodL, 1, -1)
        item.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val dialog = TwoButtonDialog(mContext)
                // Wraps the dialog at a 0.82 width ratio, centred, and hands the wrapper back to
                // it through setDialog.
                val wDialog = WidthDialog(mContext, 0.82f, Gravity.CENTER, dialog, true)
                dialog.setDialog(wDialog)
                dialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                    override fun onDialogLeftOnclickListener() {

                    }

                    override fun onDialogRightOnclickListener() {
                        val user = SpCache.accessor.getUserInfo()
                        // Removal is requested only when a stored user exists; otherwise
                        // confirming does nothing.
                        if (user != null) {
                            val inData = IntentData(0)
                            // The row index from this bind travels as the view's tag, so code that
                            // receives item with the request can tell which row it was.
                            inData.position = position
                            item.tag = inData

                            ApiRequests.collectGoods(presenter, goodL.id.toInt(), false, item)
                        }
                    }
                })
                dialog.setContent(
                    "移除收藏夹", "您确定要将它移除收藏夹吗？", "取消", "确认删除"
                )
                wDialog.show()
                // Returning true consumes the long press, so no click is delivered after it.
                return true
            }
        })
        item.setOnClickListener(
            CollectClickListener(goodL)
        )
    }

    fun setGoods(mList: ArrayList<GoodList>) {
        goods.clear()
        goods = mList
        notifyDataSetChanged()
    }

    fun addGoods(mList: ArrayList<GoodList>) {
        goods.addAll(mList)
        notifyDataSetChanged()
    }
}
