/*
 * Binds favourite rows from a GoodList list, where a tap opens the item and a long press asks for
 * confirmation before a removal request. Requests go through ApiRequests with the MallPresenter
 * passed in. The row view itself is handed to them, tagged with an IntentData that describes the
 * row. The list is swapped wholesale by replaceList or extended by appendList, and both redraw
 * every row.
 */
package app.article.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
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
import com.velterio.mall.TextAndImageDetailActivity
import com.velterio.mall.widgets.CollectItemLayout

/**
 * Each row shows one favourite, where contentType 1 is an article and 2 is a video, and other
 * types get no actions.
 */
class CollectListAdapter(context: Context, val presenter: MallPresenter) :
    BaseAdapter2(context) {
    /**
     * Readable from outside but reassigned only inside; after replaceList it is the caller's own
     * list object, not a copy.
     */
    var list= java.util.ArrayList<GoodList>()
        private set

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (list.size <= 0) return
        val goodList = list[position]
        val collectItem = holder.getView(ViewIds.COLLECT_ITEM) as CollectItemLayout
        collectItem.bind(goodList,0,goodList.contentType)
        //长按
        collectItem?.setOnLongClickListener {
            // A new dialog is built on every long press, with the two-button content wrapped in a
            // WidthDialog.
            val twoButton = TwoButtonDialog(mContext)
            val dialog: Dialog = WidthDialog(mContext, 0.82f, Gravity.CENTER,twoButton ,true)
            twoButton.setDialog(dialog)
            twoButton.setListener(object : TwoButtonDialog.OnDialogClickListener {
                override fun onDialogLeftOnclickListener() {

                }

                // Only the confirm button acts, and only when cached user info exists; otherwise
                // no request is sent.
                override fun onDialogRightOnclickListener() {
                    val userBean = SpCache.getUserInfo()
                    if (userBean != null) {
                        val data = IntentData(0)
                        data.position = position
                        data.mCommType = goodList!!.contentType
                        // The tag records the row position and content type on the same view that
                        // is passed to the request, so that view carries which row and content
                        // type it belongs to.
                        collectItem.tag = data
                        when (goodList!!.contentType) {
                            1 -> ApiRequests.collectArticle(presenter, goodList.contentID, false,collectItem)
                            2 -> ApiRequests.collectVideo(presenter, goodList.contentID, false,collectItem)
                        }
                    }
                }
            })
            twoButton.setContent("移出收藏夹", "您确定要将它移出收藏夹吗？", "取消", "确认移出")
            dialog.show()
            // Returning true consumes the long press, so the click listener does not also run
            // when the finger lifts.
            true
        }

        collectItem.setOnClickListener {
            when (goodList.contentType) {
                1 -> {
                    val intent = Intent(mContext,TextAndImageDetailActivity::class.java)
                    Log.i("=contentType=", "=" + goodList.contentID + '=')
                    // The content id is sent as a Long under the key "mJuWuYuId", together with
                    // "notice" set to "collect" and "notice_id" set to 0.
                    intent.putExtra("mJuWuYuId", goodList.contentID.toLong())
                    intent.putExtra("notice", "collect")
                    intent.putExtra("notice_id",0)
                    mContext.startActivity(intent)
                }
                2 -> ApiRequests.loadVideoDetail(presenter, goodList.contentID.toLong(),null)
            }
        }
    }


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = getInflater().inflate(LayoutRes.COLLECT_CONTENT_LAYOUT, parent, false)
        return ViewHolder(view)
    }

    fun replaceList(mList: ArrayList<GoodList>) {
        // Clearing first empties the previous list object before it is dropped, so any other
        // holder of that object also sees it empty.
        list.clear()
        list = mList
        notifyDataSetChanged()
    }

    fun appendList(mList: ArrayList<GoodList>) {
        list.addAll(mList)
        notifyDataSetChanged()
    }
}
