package app.article.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ui.DateUtils
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.res.LayoutRes
import app.res.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.GoodList

/**
 * One row per message, showing an unread dot, the content, the time and a check icon. Clicks on
 * the content are passed out through listener.
 */
class MessageAdapter(context: Context) : BaseAdapter2(context) {
    /**
     * Only this class can swap the list. Callers get the live list, not a copy.
     */
    var items: ArrayList<GoodList> = ArrayList()
        private set

    var listener: OnMessageActionListener? = null

    // 外部通过实现此接口来响应事件
    interface OnMessageActionListener {
        fun onItemLongClick(position: Int)  // 长按时调用
        fun onItemClick(position: Int, isChecked:Boolean)  // 普通点击时调用
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (this.items.size > 0) {
            val list = this.items[position]
            val unreadMark = holder.getView<View>(ViewIds.unreadDot)
            if (list.isRead) {
                // INVISIBLE keeps the dot's space, so read and unread rows line up the same.
                unreadMark.visibility = View.INVISIBLE
            } else {
                unreadMark.visibility = View.VISIBLE
            }

            val contView = holder.getView(ViewIds.contentText) as AppCompatTextView
            contView.text = list.cont.toString()

            holder.setText3(
                ViewIds.timeText, DateUtils.formatMonthDayTime(
                    list.createTime
                ).toString()
            )

            // 获取 check 图标
            val checkIcon = holder.getView(ViewIds.checkIcon) as AppCompatImageView
            // 控制选择框的显示与隐藏
            if (list.mIsChecked) {
                checkIcon.visibility = View.VISIBLE  // 显示选择框
            } else {
                // GONE drops the icon's space entirely, so unchecked rows lay out without it.
                checkIcon.visibility = View.GONE  // 隐藏选择框
            }

            // 设置点击事件：通过接口通知外部事件
            contView.setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(v: View): Boolean {
                    if (listener != null) {
                        listener?.onItemLongClick(position)  // 长按事件
                    }
                    // Returning true consumes the long press, so lifting the finger does not also
                    // deliver onClick.
                    return true
                }

            })

            contView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    if (listener != null) {
                        // This passes the row's current checked state. The listener decides what
                        // the new state is.
                        listener?.onItemClick(position,list.mIsChecked)  // 普通点击事件
                    }
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = getInflater().inflate(LayoutRes.messageItem, parent, false)
        return ViewHolder(inflate)
    }

    fun addItems(mList: ArrayList<GoodList>) {
        items.addAll(mList)
        notifyDataSetChanged()
    }

    /**
     * The old list is emptied, then replaced by the caller's own list object, not a copy.
     */
    fun setItems(mList: ArrayList<GoodList>) {
        items.clear()
        items = mList
        notifyDataSetChanged()
    }
}
