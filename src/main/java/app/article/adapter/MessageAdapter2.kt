/*
 * Lists messages below one fixed header row, choosing a layout for each message from its `type`: 2
 * for system messages, 5 for replies, and the notice layout for every other type. Adapter position
 * 0 is always the header, so each data index is the position minus one, both in binding and in the
 * callbacks to OnItemActionListener. Each bound row shows an unread dot and a check mark, and
 * reports clicks and long presses through `itemListener`. addHeaderView must be called before the
 * header row is created. setGoods takes the caller's list itself, while addGoods appends to the
 * current list.
 */
package app.article.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth.ui.BannerImageLoader2
import app.auth.ui.DateUtils
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import h.q.a.emoji.EmojiParser
import app.res.LayoutRes
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.GoodList
import com.velterio.commonlibrary.view.RoundImageRadiusView

class MessageAdapter2(context: Context) : BaseAdapter2(context) {

    /**
     * Writable only through setGoods and addGoods. setGoods swaps in the caller's list object
     * rather than copying it.
     */
    var goods: ArrayList<GoodList> = ArrayList()
        private set
    /**
     * Reads `goods` each time, so after setGoods it returns the newly assigned list.
     */
    val mList get() = goods
    /**
     * Must be set through addHeaderView before position 0 is created; onCreateViewHolder
     * force-unwraps it for the header type.
     */
    private var headerView: View? = null
    var itemListener: OnItemActionListener? = null
        private set

    /**
     * Both callbacks receive the index in `goods`, not the adapter position, because the header
     * row is subtracted first.
     */
    interface OnItemActionListener {
        fun onItemClick(position: Int, state: Boolean)
        fun onItemLongClick(position: Int)
    }

    fun setOnItemActionListener(itemListener: OnItemActionListener?) {
        this.itemListener = itemListener
    }

    /**
     * getItemCount already counts the header even when none is set, so this notifies an insert at
     * 0 without changing the count.
     */
    fun addHeaderView(mHeaderView: View) {
        headerView = mHeaderView
        notifyItemInserted(0)
    }

    override fun getItemCount(): Int {
        // One extra row for the header, so an empty message list still yields 1 row.
        return goods.size + 1//1-header
    }

    /**
     * Position 0 maps to -1, the header type. Every other position reads the type of
     * goods[position - 1], so position 3 takes the type of goods[2].
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> -1
            else -> {
                if (goods.size > 0)
                    goods[position - 1].type
                else
                    -1
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The header view comes from the caller, so there is nothing to bind here.
        if (position == 0) return
        // Shifts past the header: adapter position 1 binds goods[0].
        val good = goods[position - 1]
        when (good.type) {
            1 -> {
                Glide.with(mContext).load(good.avatarUrl).into(holder.getView(ViewIds.notice_avatar) as ImageView)
                holder.setText3(ViewIds.notice_content, good.cont.toString())
                holder.setText3(ViewIds.notice_time, (DateUtils.formatMonthDayTime(good.createTime)).toString())
                val readImage = holder.getView(ViewIds.notice_unread_dot) as View
                // Only a value of exactly true hides the dot, using INVISIBLE so the row layout
                // keeps its space. Any other value shows the dot.
                if (good.isRead == true) {
                    readImage.visibility = View.INVISIBLE
                } else {
                    readImage.visibility = View.VISIBLE
                }
                val checkImage = holder.getView(ViewIds.notice_check) as AppCompatImageView
                // The check mark uses GONE, so when it is hidden it takes no space in the row.
                if (good.mIsChecked == true) {
                    checkImage.visibility = View.VISIBLE
                } else {
                    checkImage.visibility = View.GONE
                }

                val root = holder.getView(ViewIds.notice_root) as ConstraintLayout
                root.setOnLongClickListener { v ->
                    if (itemListener != null) {
                        itemListener?.onItemLongClick(position - 1)
                    }
                    // Returning true consumes the long press, so lifting the finger does not also
                    // fire the click listener below.
                    return@setOnLongClickListener true
                }
                root.setOnClickListener {
                    if (itemListener != null) {
                        // Sends the checked state captured when the row was bound, not a fresh
                        // read at click time.
                        itemListener?.onItemClick(position - 1, good.mIsChecked)
                    }
                }
            }
            // System rows add an optional picture but have no content text to bind.
            2 -> {//系统消息
                Glide.with(mContext).load(good.avatarUrl)
                    .into(holder.getView(ViewIds.system_avatar) as ImageView)
                holder.setText3(ViewIds.system_time, (DateUtils.formatMonthDayTime(good.createTime)).toString())
                val readImage = holder.getView(ViewIds.system_unread_dot) as View
                if (good.isRead == true) {
                    readImage.visibility = View.INVISIBLE
                } else {
                    readImage.visibility = View.VISIBLE
                }
                val checkImage = holder.getView(ViewIds.system_check) as AppCompatImageView
                if (good.mIsChecked == true) {
                    checkImage.visibility = View.VISIBLE
                } else {
                    checkImage.visibility = View.GONE
                }
                // The picture is loaded only when its URL is non-empty; otherwise the image view
                // is left untouched.
                if (!TextUtils.isEmpty(good.imageUrl)) {
                    val sysImage = holder.getView(ViewIds.system_image) as RoundImageRadiusView
                    Glide.with(mContext).load(good.imageUrl).into(sysImage)
                }
                val root = holder.getView(ViewIds.system_root) as ConstraintLayout
                // Same long-press handling as the notice row, consuming the event so no click
                // follows.
                root.setOnLongClickListener { v ->
                    if (itemListener != null) {
                        itemListener?.onItemLongClick(position - 1)
                    }
                    return@setOnLongClickListener true
                }
                root.setOnClickListener { v ->
                    if (itemListener != null) {
                        itemListener?.onItemClick(position - 1, good.mIsChecked)
                    }
                }
            }
            5 -> {
                // Reply rows show the replier's avatar and name, taken from the nested review
                // rather than from the message itself.
                Glide.with(mContext).load(good.review.avatarUrl).into(holder.getView(ViewIds.reply_avatar) as ImageView)
                val readImage = holder.getView(ViewIds.reply_unread_dot) as View
                if (good.isRead == true) {
                    readImage.visibility = View.INVISIBLE
                } else {
                    readImage.visibility = View.VISIBLE
                }
                holder.setText3(
                    ViewIds.reply_nickname,
                    good.review.nickName + " 回复 你"
                )

                val content = holder.getView(ViewIds.reply_content) as AppCompatTextView
                // Emoji images are drawn 12px smaller than the text size in pixels, so with 42px
                // text they are scaled to 30px.
                content.text =
                    EmojiParser.insertScaledEmojis(
                        mContext,
                        good.review.cont,
                        content.textSize.toInt() - 12
                    )

                val contentTwo = holder.getView(ViewIds.reply_source_content) as AppCompatTextView
                val sourceImage = holder.getView(ViewIds.reply_source_image) as RoundImageRadiusView

                // The quoted original is shown either as its image or, when there is no image, as
                // text prefixed with a fixed label; never both.
                if (!TextUtils.isEmpty(good.review.sourceImage)) {
                    contentTwo.visibility = View.GONE
                    sourceImage.visibility = View.VISIBLE
                    Glide.with(mContext).load(good.review.sourceImage)
                        .apply(BannerImageLoader2.plainOptions()).into(sourceImage)
                } else {
                    contentTwo.visibility = View.VISIBLE
                    sourceImage.visibility = View.GONE
                    contentTwo.text =
                        EmojiParser.insertScaledEmojis(
                            mContext, "你：" + good.review.sourceCont,
                            contentTwo.textSize.toInt() - 12
                        )
                }
                holder.setText3(ViewIds.reply_time, (DateUtils.formatMonthDayTime(good.createTime)).toString())
                val checkImage = holder.getView(ViewIds.reply_check) as AppCompatImageView
                if (good.mIsChecked == true) {
                    checkImage.visibility = View.VISIBLE
                } else {
                    checkImage.visibility = View.GONE
                }

                val root = holder.getView(ViewIds.reply_root) as ConstraintLayout
                root.setOnLongClickListener { v ->
                    if (itemListener != null) {
                        itemListener?.onItemLongClick(position - 1)
                    }
                    return@setOnLongClickListener true
                }
                root.setOnClickListener { v ->
                    if (itemListener != null) {
                        itemListener?.onItemClick(position - 1, good.mIsChecked)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder
        // The header is the only type that reuses an existing view instead of inflating one.
        if (viewType == -1) {
            viewHolder = ViewHolder(headerView!!)
        } else {
            // Type 1, and any type other than 2 or 5, gets the notice layout. onBindViewHolder
            // only fills in types 1, 2 and 5.
            var layoutId = LayoutRes.item_message_notice
            when (viewType) {
                2 -> {
                    layoutId = LayoutRes.item_message_system
                }
                5 -> {
                    layoutId = LayoutRes.item_message_reply
                }
            }
            viewHolder = ViewHolder(getInflater().inflate(layoutId, parent, false))
        }
        return viewHolder
    }

    fun addGoods(mList: ArrayList<GoodList>) {
        // Appends to the current list, which after setGoods is the caller's own list, and then
        // redraws every row.
        this.goods.addAll(mList)
        notifyDataSetChanged()
    }

    fun setGoods(mList: ArrayList<GoodList>) {
        // Keeps a reference to the caller's list, so later changes the caller makes to that list
        // show up here without any notify call.
        this.goods = mList
        notifyDataSetChanged()
    }
}
