/*
 * Shows a user's group-buy orders in a RecyclerView, one row per GroupItem, with prices, a status
 * badge, action buttons, member avatars and a countdown. The owner sets the server time with
 * setServerTime, fills the list with setItems or appendItems, and gets cancel and pay taps through
 * setOnItemClickListener. onBindViewHolder sets each row's fixed look from statusNo and peopleNum.
 * onViewAttachedToWindow starts the countdown for rows that still have time left, and
 * onViewDetachedFromWindow stops it. Bind and attach both read serverTime and serverTimeSetAt, so
 * they judge expiry against the same clock.
 */
package app.article.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import androidx.recyclerview.widget.RecyclerView
import app.auth.ui.DateUtils
import app.res.R
import com.view.countdownviewlibrary.CountdownView
import com.velterio.commonlibrary.appdataservice.bean.GroupItem
import com.velterio.commonlibrary.view.RoundImageRadiusView
import com.velterio.commonlibrary.view.RoundNewTextView

/**
 * Keeps its own list of rows, and the caller changes it only by replacing it or appending to it.
 */
class GroupBuyAdapter : RecyclerView.Adapter<GroupBuyAdapter.GroupViewHolder>() {

    private var items: ArrayList<GroupItem> = ArrayList()
    /**
     * Set from the parent in onCreateViewHolder and used for Glide loads in onBindViewHolder;
     * RecyclerView always creates a holder before binding one, so the lateinit is filled by then.
     */
    private lateinit var context: Context
    /**
     * The server's clock as a date string, parsed by DateUtils.dateToStamp wherever "now" is
     * needed.
     */
    private var serverTime: String? = null
    /**
     * SystemClock.elapsedRealtime() when serverTime arrived; that clock only moves forward, so
     * changing the device's wall clock does not shift the countdowns.
     */
    private var serverTimeSetAt = 0L
    /**
     * Receives -1 from the cancel button and 1 from the pay button, along with the row's item.
     */
    private var onItemClick: ((type:Int, groupItem: GroupItem) -> Unit)? = null

    fun setItems(moreList: ArrayList<GroupItem>) {
        // Copies the rows into the adapter's own list, so later changes to moreList do not show
        // here.
        items.clear()
        items.addAll(moreList)
        notifyDataSetChanged()
    }

    fun appendItems(moreList: ArrayList<GroupItem>) {
        // New rows start at the old size: with 10 rows, oldSize is 9 and the insert starts at 10;
        // with none, it is -1 and the insert starts at 0.
        val oldSize = items.size - 1
        items.addAll(moreList)
        notifyItemRangeInserted(oldSize + 1, moreList.size)
    }

    fun setOnItemClickListener(listener: ((type: Int, groupItem: GroupItem) -> Unit)?) {
        onItemClick = listener
    }

    /**
     * "Now" for every countdown and expiry check is this time plus what the device clock has run
     * since it was set, read again on each bind and attach.
     */
    fun setServerTime(serverTime: String) {
        this.serverTime = serverTime
        serverTimeSetAt = SystemClock.elapsedRealtime()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_mine_group, parent, false)
        // Kept for the Glide calls in onBindViewHolder.
        context = parent.context
        return GroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        // The title is the goods name with the group size appended, e.g. peopleNum 3 gives
        // "(3人团)".
        holder.title.text = "${items[position].goodsName}(${items[position].peopleNum}人团)"
        Glide.with(context).load(items[position].goodsMainImg).into(holder.goodsImage)
        holder.price.text = "团购价 ¥" + items[position].activePrice
        holder.oldPrice.text = "¥" + items[position].price
        // Strikes through the original price so it reads as replaced by the group price.
        holder.oldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Statuses 1 to 5 each set the buttons, badge, countdown and label, so a recycled holder
        // keeps nothing from its previous row.
        when (items[position].statusNo) {
            1 -> {
                holder.cancelButton.visibility = View.VISIBLE
                holder.payButton.visibility = View.VISIBLE
                holder.stateView.visibility = View.GONE
                holder.countdown.visibility = View.VISIBLE
                // Status 1 counts down to automatic cancellation; its deadline, createTime plus 30
                // minutes, is worked out in onViewAttachedToWindow.
                holder.countdown.setmSuffixMillisecond("后自动取消")
                holder.label.text = ""
                // Both click handlers use the position captured at this bind.
                holder.cancelButton.setOnClickListener {
                    onItemClick?.invoke(-1, items[position])
                }
                holder.payButton.setOnClickListener {
                    onItemClick?.invoke(1, items[position])
                }
            }
            2 -> {
                holder.cancelButton.visibility = View.GONE
                holder.payButton.visibility = View.GONE
                holder.stateView.visibility = View.VISIBLE
                holder.stateView.setBorderColor(Color.parseColor("#D66464"))
                holder.stateView.text = "进行中"
                holder.stateView.setTextColor(Color.parseColor("#D66464"))
                holder.countdown.visibility = View.VISIBLE
                holder.countdown.setmSuffixMillisecond("后结束")
                holder.label.text = ""
                // A running group fails at endTime. With a server stamp of 1,000,000 set at
                // elapsed 5,000 and a bind at elapsed 65,000, now is 1,060,000; an endTime of
                // 1,050,000 leaves -10,000 and the row switches to the failed look.
                val time = DateUtils.dateToStamp(items[position].endTime).toLong()
                val now = DateUtils.dateToStamp(serverTime).toLong() + SystemClock.elapsedRealtime() - serverTimeSetAt
                if (time - now <= 0) {
                    holder.cancelButton.visibility = View.GONE
                    holder.payButton.visibility = View.GONE
                    holder.stateView.visibility = View.VISIBLE
                    holder.stateView.setBorderColor(Color.parseColor("#8696A7"))
                    holder.stateView.setTextColor(Color.parseColor("#8696A7"))
                    holder.stateView.text = "拼团失败"
                    // INVISIBLE rather than GONE, so the countdown still takes up its space in the
                    // row.
                    holder.countdown.visibility = View.INVISIBLE
                    holder.label.text = "规定时间内未成团"
                }
            }
            3 -> {
                holder.cancelButton.visibility = View.GONE
                holder.payButton.visibility = View.GONE
                holder.stateView.visibility = View.VISIBLE
                holder.stateView.setBorderColor(Color.parseColor("#41619D"))
                holder.stateView.text = "拼团成功"
                holder.stateView.setTextColor(Color.parseColor("#41619D"))
                holder.countdown.visibility = View.INVISIBLE
                holder.label.text = ""
            }
            4 -> {
                holder.cancelButton.visibility = View.GONE
                holder.payButton.visibility = View.GONE
                holder.stateView.visibility = View.VISIBLE
                holder.stateView.setBorderColor(Color.parseColor("#8696A7"))
                holder.stateView.setTextColor(Color.parseColor("#8696A7"))
                holder.stateView.text = "已取消"
                holder.countdown.visibility = View.INVISIBLE
                holder.label.text = ""
            }
            5 -> {
                holder.cancelButton.visibility = View.GONE
                holder.payButton.visibility = View.GONE
                holder.stateView.visibility = View.VISIBLE
                holder.stateView.setBorderColor(Color.parseColor("#8696A7"))
                holder.stateView.text = "拼团失败"
                holder.stateView.setTextColor(Color.parseColor("#8696A7"))
                holder.countdown.visibility = View.INVISIBLE
                holder.label.text = "规定时间内未成团"
            }
        }
        // head1 shows the item's own avatarUrl; heads 2 to 5 are reset to the default avatar
        // first, so a recycled holder shows no old faces.
        Glide.with(context).load(items[position].avatarUrl).placeholder(R.drawable.default_avatar)
            .into(holder.head1)
        Glide.with(context).load(R.drawable.default_avatar).placeholder(R.drawable.default_avatar)
            .into(holder.head2)
        Glide.with(context).load(R.drawable.default_avatar).placeholder(R.drawable.default_avatar)
            .into(holder.head3)
        Glide.with(context).load(R.drawable.default_avatar).placeholder(R.drawable.default_avatar)
            .into(holder.head4)
        Glide.with(context).load(R.drawable.default_avatar).placeholder(R.drawable.default_avatar)
            .into(holder.head5)
        // Only users 0 to 3 fill heads 2 to 5; further users are not shown, and with fewer users
        // the rest keep the default avatar.
        for (i in 0 until items[position].users.size) {
            when (i) {
                0 -> {
                    Glide.with(context).load(items[position].users[0].avatarUrl).into(holder.head2)
                }
                1 -> {
                    Glide.with(context).load(items[position].users[1].avatarUrl).into(holder.head3)
                }
                2 -> {
                    Glide.with(context).load(items[position].users[2].avatarUrl).into(holder.head4)
                }
                3 -> {
                    Glide.with(context).load(items[position].users[3].avatarUrl).into(holder.head5)
                }
            }
        }
        // peopleNum picks how many slots show, from head1 up to headN for N from 2 to 5; e.g. 3
        // shows heads 1 to 3 and hides 4 and 5.
        when (items[position].peopleNum) {
            2 -> {
                holder.head1.visibility = View.VISIBLE
                holder.head2.visibility = View.VISIBLE
                holder.head3.visibility = View.GONE
                holder.head4.visibility = View.GONE
                holder.head5.visibility = View.GONE
            }
            3 -> {
                holder.head1.visibility = View.VISIBLE
                holder.head2.visibility = View.VISIBLE
                holder.head3.visibility = View.VISIBLE
                holder.head4.visibility = View.GONE
                holder.head5.visibility = View.GONE
            }
            4 -> {
                holder.head1.visibility = View.VISIBLE
                holder.head2.visibility = View.VISIBLE
                holder.head3.visibility = View.VISIBLE
                holder.head4.visibility = View.VISIBLE
                holder.head5.visibility = View.GONE
            }
            5 -> {
                holder.head1.visibility = View.VISIBLE
                holder.head2.visibility = View.VISIBLE
                holder.head3.visibility = View.VISIBLE
                holder.head4.visibility = View.VISIBLE
                holder.head5.visibility = View.VISIBLE
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: GroupViewHolder) {
        // Stops the ticking while the row is off screen; attaching again restarts it with a
        // freshly computed remaining time.
        holder.countdown.stop()
    }

    /**
     * Looks up every child view once per holder, so binding does no further lookups.
     */
    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val goodsImage: RoundImageRadiusView = itemView.findViewById(R.id.goods_image)
        val title: TextView = itemView.findViewById(R.id.title)
        val price: TextView = itemView.findViewById(R.id.price)
        val oldPrice: TextView = itemView.findViewById(R.id.old_price)
        val label: TextView = itemView.findViewById(R.id.label)
        val countdown: CountdownView = itemView.findViewById(R.id.countdown)
        val head1: RoundImageRadiusView = itemView.findViewById(R.id.user_head_1)
        val head2: RoundImageRadiusView = itemView.findViewById(R.id.user_head_2)
        val head3: RoundImageRadiusView = itemView.findViewById(R.id.user_head_3)
        val head4: RoundImageRadiusView = itemView.findViewById(R.id.user_head_4)
        val head5: RoundImageRadiusView = itemView.findViewById(R.id.user_head_5)
        val cancelButton: RoundNewTextView = itemView.findViewById(R.id.cancel_button)
        val payButton: RoundNewTextView = itemView.findViewById(R.id.pay_button)
        val stateView: RoundNewTextView = itemView.findViewById(R.id.state_view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onViewAttachedToWindow(holder: GroupViewHolder) {  //当View被绑定到window上时触发（所谓的window就是手机屏幕）
        // Reads the holder's current place in the list, so the countdown matches the item this row
        // now shows.
        val position = holder.adapterPosition
        val time: Long
        if (items[position].statusNo == 1) {
            // An unpaid group gets 30 minutes from creation: 30 * 60 * 1000 = 1,800,000 ms after
            // createTime.
            time = DateUtils.dateToStamp(items[position].createTime).toLong() + 30 * 60 * 1000
        } else {
            time = DateUtils.dateToStamp(items[position].endTime).toLong()
        }
        // Remaining time is measured against the server time, moved on by the device clock since it
        // was set, so serverTime must be set before rows attach.
        val now = DateUtils.dateToStamp(serverTime).toLong() + SystemClock.elapsedRealtime() - serverTimeSetAt
        // A countdown runs only for an unpaid or running group while time remains; other rows keep
        // whatever state onBindViewHolder gave them.
        if (items[position].statusNo <= 2 && time - now > 0) {
            holder.countdown.start(time - now)
            // When the timer reaches zero, the row switches to the failed look in place, whether
            // it counted down an unpaid or a running group.
            holder.countdown.setOnCountdownEndListener{
                holder.cancelButton.visibility = View.GONE
                holder.payButton.visibility = View.GONE
                holder.stateView.visibility = View.VISIBLE
                holder.stateView.setBorderColor(Color.parseColor("#8696A7"))
                holder.stateView.text = "拼团失败"
                holder.countdown.visibility = View.INVISIBLE
                holder.label.text = "规定时间内未成团"
            }
        }
    }
}
