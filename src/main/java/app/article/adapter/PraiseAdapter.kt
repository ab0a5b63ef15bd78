/*
 * Lists praise notifications from GoodList items in rows inflated from praiseItem. The item list
 * is private and changes only through addItems, which appends, and setItemsList, which swaps in a
 * new list; both redraw everything. Each bind loads the praiser's avatar, shows or hides an unread
 * dot, and builds a two-line message from the nickname. It also formats the time and shows the
 * praised post as text or an image.
 */
package app.article.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import h.q.a.emoji.EmojiParser
import app.auth.ui.BannerImageLoader2
import app.auth.ui.DateUtils
import app.auth.ui.SpanBuilder
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.GoodList
import com.velterio.commonlibrary.view.RoundImageRadiusView

class PraiseAdapter(context: Context) : BaseAdapter2(context) {
    private var items: ArrayList<GoodList> = ArrayList()


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // No view is touched while the list is empty.
        if (items.size > 0) {
            var list = items[position]

            var avatar = holder.getView(ViewIds.avatar) as RoundImageRadiusView

            Glide.with(mContext).load(list.praise.avatarUrl)
                .apply(BannerImageLoader2.alternateOptions()).into(avatar)

            var unreadMark = holder.getView<View>(ViewIds.praiseUnreadDot)
            if (list.isRead) {
                // INVISIBLE hides the dot but keeps its space, so read and unread rows line up.
                unreadMark.visibility = View.INVISIBLE
            } else {
                unreadMark.visibility = View.VISIBLE
            }

            var praiseContent = holder.getView(ViewIds.praiseContent) as AppCompatTextView
            // The newline is part of taName, so the nickname sits on its own line and the first
            // span covers it.
            var taName = list.praise.nickName + "\n"

            var builder = SpannableStringBuilder()
            builder.append(taName).append("给你点了赞")

            var cenBuilder = SpanBuilder()
            cenBuilder.setText(builder)
            // Example: the nickname Ann makes taName length 4 and the whole text length 9. The
            // flag set true then covers 0 to 4, and the flag set false covers 4 to 9, both at 14
            // in highlightColor.
            cenBuilder.applySpStyle(0, taName.length, 14, ColorRes.highlightColor, true)
            cenBuilder.applySpStyle(
                taName.length,
                builder.length,
                14,
                ColorRes.highlightColor,
                false
            )

            praiseContent.text = cenBuilder.getText()

            // 时间
            holder.setText3(
                ViewIds.praiseTime, DateUtils.formatMonthDayTime(
                    list.createTime
                ).toString()
            )

            //原贴
            var sourceImage = holder.getView(ViewIds.praiseImage)as RoundImageRadiusView
            var sourceContent = holder.getView(ViewIds.praiseSourceText)as AppCompatTextView
            // Source text wins over the source image. When both are empty, both views are hidden.
            if (!TextUtils.isEmpty(list.praise.sourceCont)){
                sourceImage.visibility=View.GONE
                sourceContent.visibility=View.VISIBLE

                // Emoji are scaled to the view's text size in pixels minus 12, so a 42px text size
                // gives 30.
                sourceContent.text = EmojiParser.insertScaledEmojis(mContext, list.praise.sourceCont, sourceContent.textSize.toInt() - 12)
            }else if (!TextUtils.isEmpty(list.praise.sourceImage)){
                sourceImage.visibility=View.VISIBLE
                sourceContent.visibility=View.GONE

                // Each branch sets both visibilities, so a recycled row never keeps the previous
                // row's choice.
                Glide.with(mContext).load(list.praise.sourceImage).into(sourceImage)
            }else{
                sourceImage.visibility=View.GONE
                sourceContent.visibility=View.GONE
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var inflate = getInflater().inflate(LayoutRes.praiseItem, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Appends to whichever list is currently held, which after setItemsList is the caller's list.
     */
    fun addItems(mList: ArrayList<GoodList>) {
        items.addAll(mList)
        notifyDataSetChanged()
    }
    fun setItemsList(mList: ArrayList<GoodList>){
        // clear() empties the list held until now before the new one replaces it. A list passed to
        // an earlier setItemsList call is emptied too. The new list is then held by reference, and
        // later addItems calls append to it.
        items.clear()
        items=mList
        notifyDataSetChanged()
    }
}
