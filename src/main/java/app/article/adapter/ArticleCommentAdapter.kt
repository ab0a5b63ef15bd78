/*
 * Feeds a two-level expandable list of comments, where each GoodList is a top-level comment and
 * its articleComments hold the replies. Groups are added through appendGroups or addGroups, and
 * replies through insertChildComments or appendChildComments; each of these calls
 * notifyDataSetChanged. getChildrenCount decides how many reply rows show. Once a group's
 * mIsMoreClick is set, getChildrenCount rewrites the last loaded reply's nickName into an expand
 * label, which getChildType then detects to choose the row layout. Tapping that expand row calls
 * ApiRequests.loadReplyComments for the next page of 10, and taps on other rows and praise icons
 * go to the optional CommentActionListener.
 */
package app.article.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.request.ApiRequests
import h.q.a.emoji.EmojiParser
import app.auth.ui.BannerImageLoader2
import app.auth.ui.DateUtils
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.mvp.member.MallPresenter
import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.GoodList
import com.velterio.commonlibrary.appdataservice.bean.IntentData
import com.velterio.commonlibrary.appdataservice.bean.VideoComments
import com.velterio.commonlibrary.view.RoundImageRadiusView

/**
 * Holds the context for inflation and image loading, and the presenter, which is only handed on to
 * loadReplyComments.
 */
class ArticleCommentAdapter(mContext: Context, mPresenter: MallPresenter) :
    BaseExpandableListAdapter() {
    /**
     * Every position the list reports indexes straight into this list. The JvmName renames the
     * generated getter so it does not clash on the JVM with the explicit getGroupList() below.
     */
    @get:JvmName("groupListValue") val groupList = ArrayList<GoodList>()
    fun getGroupList() = groupList
    val context = mContext
    val presenter = mPresenter
    /**
     * When this is null, every click handler's safe call does nothing.
     */
    var listener: CommentActionListener?=null
    /**
     * Built on the first row inflation from the stored context.
     */
    val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }


    /**
     * Adds groups to the end; this behaves the same as addGroups.
     */
    fun appendGroups(mGroupList: ArrayList<GoodList>) {
        groupList.addAll(mGroupList)
        notifyDataSetChanged()
    }

    /**
     * Example: with 5 replies and childItemIsHaveMore true, the new replies go in at index 4,
     * which keeps the expand row last.
     */
    fun insertChildComments(groupPosition: Int, mChildList: ArrayList<VideoComments> ){
        // Inserts before the expand row when the group has one, else at the end.
        groupList[groupPosition].articleComments.addAll(groupList[groupPosition].articleComments.size - if (groupList[groupPosition].childItemIsHaveMore) 1 else 0, mChildList)
        notifyDataSetChanged()
    }

    /**
     * Marks the group as having new replies, then inserts before the last item when
     * childItemIsHaveMore is true and at the end otherwise; an empty list takes the replies at
     * index 0.
     */
    fun appendChildComments(groupPosition: Int, mChildList: ArrayList<VideoComments> ){
        groupList[groupPosition].isAddNewChild = true
        if(groupList[groupPosition].articleComments.size>0){
            if(groupList[groupPosition].childItemIsHaveMore){
                groupList[groupPosition].articleComments.addAll(groupList[groupPosition].articleComments.size-1, mChildList)
            }else{
                groupList[groupPosition].articleComments.addAll(groupList[groupPosition].articleComments.size, mChildList)
            }

        }else{
            groupList[groupPosition].articleComments.addAll(0, mChildList)
        }

        notifyDataSetChanged()
    }


    fun addGroups(mGroupList: ArrayList<GoodList>) {
        groupList.addAll(mGroupList)
        notifyDataSetChanged()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groupList[groupPosition].articleComments[childPosition]
    }

    /**
     * Ids are positions, so an item's id shifts whenever items are inserted before it.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Matches the label prefix that getChildrenCount writes into the last reply's nickName once
     * the group is in expand mode.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        // type 1 is the "expand more replies" row
        val comments= groupList[groupPosition].articleComments[childPosition] as VideoComments
        if(comments.nickName.toString().contains("展开")){
            return 1
        }else{
            return 0
        }
    }


    /**
     * This must equal the number of distinct values getChildType returns (0 and 1), so the list
     * recycles views only within the same type.
     */
    override fun getChildTypeCount(): Int {
        return 2
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // The list hands back a recycled view of the same type only, so the tag cast below matches
        // the branch.
        var childConvertView: View? = convertView
        val type = getChildType(groupPosition, childPosition)
        if (type == 0) {
            val mViewHolder: ChildViewHolder
            if (childConvertView == null) {
                childConvertView = inflater.inflate(LayoutRes.item_comment_child, null)
                mViewHolder = ChildViewHolder()
                mViewHolder.timeView = childConvertView.findViewById<AppCompatTextView>(ViewIds.tv_comment_time)
                mViewHolder.clearView(AppCompatTextView(context))
                mViewHolder.praiseIcon = childConvertView.findViewById<AppCompatImageView>(ViewIds.iv_comment_praise)
                mViewHolder.avatar = childConvertView.findViewById<RoundImageRadiusView>(ViewIds.iv_comment_avatar)
                mViewHolder.nickView = childConvertView.findViewById<AppCompatTextView>(ViewIds.tv_comment_nickname)
                mViewHolder.contentView = childConvertView.findViewById<AppCompatTextView>(ViewIds.tv_comment_content)
                mViewHolder.container = childConvertView.findViewById<ConstraintLayout>(ViewIds.cl_comment_child)
                childConvertView.tag = mViewHolder
            } else {
                mViewHolder = childConvertView.tag as ChildViewHolder
            }

            // If the group index is out of range or the group has no replies, binding is skipped
            // and the recycled view keeps its old content.
            if (groupPosition < groupList.size && groupList[groupPosition].articleComments.size > 0) {
                val comments = getChild(groupPosition, childPosition) as VideoComments
                val mRequest = Glide.with(context)
                    .load(comments.avatarUrl)
                    .apply(BannerImageLoader2.alternateOptions())
                // Glide replaces any request still pending on a recycled avatar view, so a late
                // image from an earlier row does not land here.
                mRequest.into(mViewHolder.avatar!!)
                mViewHolder.timeView!!.text =
                    DateUtils.formatMonthDayTime(comments.createTime) + "         " + comments.praiseNum + "次赞"

                // Emojis are scaled 12px below the text size; for example, 42px text gives 30px
                // emojis.
                val cont2 = EmojiParser.insertScaledEmojis(
                    context,
                    comments.cont,
                    mViewHolder.contentView!!.getTextSize().toInt()-12
                )
                mViewHolder.contentView!!.text = cont2

                // A reply to another user is rendered as "nick reply-word target". For "Ann",
                // nicknameTo is "Ann " (length 4): span 0–4 gets the nickname color, span 4–6
                // covers the two-character reply word, and span 6 to the end gets the nickname
                // color again.
                if (comments.toUserID > 0) {
                    val nicknameTo = comments.nickName + " "
                    val toNickName = " " + comments.toUserNickName
                    val mBuilder = SpannableStringBuilder(nicknameTo)
                    mBuilder.append("回复").append(toNickName)
                    val mSpanBuilder = SpanBuilder()
                    mSpanBuilder.text = mBuilder
                    mSpanBuilder.applySpStyle(0, nicknameTo.length,12, ColorRes.comment_nickname, false)
                    mSpanBuilder.applySpStyle(nicknameTo.length, nicknameTo.length + 2,12, ColorRes.comment_reply, false)
                    mSpanBuilder.applySpStyle(nicknameTo.length + 2, mBuilder.length, 12,ColorRes.comment_nickname, false)
                    mViewHolder.nickView!!.text = mSpanBuilder.text
                } else {
                    mViewHolder.nickView!!.text = comments.nickName
                }


                // Listeners are set on every bind so they capture this row's comment and positions
                // instead of those of the row that first created the view.
                mViewHolder.container?.setOnClickListener {
                    listener?.onChildClick(groupList[groupPosition],comments,groupPosition,childPosition)
                }

                if (comments.isPraise) {
                    mViewHolder.praiseIcon?.setImageResource(DrawableRes.ic_praised)
                } else {
                    mViewHolder.praiseIcon?.setImageResource(DrawableRes.ic_praise)
                }
                mViewHolder.praiseIcon?.setOnClickListener {
                    // The icon is passed so the listener can swap its drawable after the praise
                    // request.
                    listener?.onChildPraiseClick(groupList[groupPosition],comments,groupPosition,childPosition,mViewHolder.praiseIcon)
                }
            }
        } else if (type == 1) {
            val mChildEndHolder: EndViewHolder
            if (childConvertView == null) {
                mChildEndHolder = EndViewHolder()
                childConvertView = inflater.inflate(LayoutRes.item_comment_more, null)
                mChildEndHolder.textView = childConvertView.findViewById<AppCompatTextView>(ViewIds.tv_comment_more)
                childConvertView.tag = mChildEndHolder
            } else {
                mChildEndHolder = childConvertView.tag as EndViewHolder
            }
            // The text shown here is the label that getChildrenCount wrote into nickName.
            val comments = getChild(groupPosition, childPosition) as VideoComments
            mChildEndHolder.textView?.text = comments.nickName
            mChildEndHolder.textView?.setOnClickListener {
                // Setting mIsMoreClick switches getChildrenCount into expand mode the next time
                // the list asks for the count.
                groupList[groupPosition].mIsMoreClick = true
                val obj=   IntentData(0)
                obj.childPos = childPosition
                obj.groupPos = groupPosition
                // The TextView, tagged with the group and child positions, is handed to
                // loadReplyComments along with the request.
                mChildEndHolder.textView?.tag = obj
                Log.i("=mChildEndHolder=",groupList[groupPosition].offset.toString())
                // Requests 10 replies starting at the group's offset; the offset is not changed
                // here.
                ApiRequests.loadReplyComments(presenter,groupList[groupPosition].articleID, groupList[groupPosition].id,
                    groupList[groupPosition].offset, 10, mChildEndHolder.textView)
            }
        }
        // getChildType returns only 0 or 1, so one of the branches above has always assigned the
        // view.
        return childConvertView!!
    }

    /**
     * Starts from commentCount, the group's total reply count, and may rewrite reply data. The
     * list calls it during layout, which is where the expand label is refreshed.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        var newListSize=groupList[groupPosition].commentCount
        // Before any expand click: a total of 2 or fewer shows commentCount rows, and a larger
        // total shows only the loaded replies. For example, a total of 7 with 2 loaded shows 2
        // rows. Both inner branches give the same count.
        if (!groupList[groupPosition].mIsMoreClick) {
            if (newListSize>2) {
                if (groupList[groupPosition].isAddNewChild) {
                    newListSize=groupList[groupPosition].articleComments.size
                } else {
                    newListSize= groupList[groupPosition].articleComments.size
                }
            }
            // Clears the flag set by appendChildComments.
            groupList[groupPosition].isAddNewChild=false

        }else{
            // the last loaded comment is reused as the "expand more" row
            val endPos = groupList[groupPosition].articleComments.size -1
            if(newListSize>endPos){
                (groupList[groupPosition].articleComments[endPos] as VideoComments).nickName = "展开"+(newListSize-endPos)+"回复"
                newListSize = groupList[groupPosition].articleComments.size
            }else{
                newListSize = endPos
                (groupList[groupPosition].articleComments[endPos] as VideoComments).nickName = "mall"
            }
        }
        Log.i("=mNewListSize11=","==="+newListSize);
        return newListSize
    }

    override fun getGroup(groupPosition: Int): Any {
        return groupList[groupPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return groupList.size
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // Recycled group views are reused when offered; otherwise a new one is inflated below.
        var groupConvertView: View? = convertView
        val mViewHolder: GroupViewHolder
        if (groupConvertView == null) {
            groupConvertView =null
        }
        if (groupConvertView == null) {
            groupConvertView = inflater.inflate(LayoutRes.item_comment_group, null)
            mViewHolder = GroupViewHolder()
            mViewHolder.avatar = groupConvertView.findViewById<RoundImageRadiusView>(ViewIds.iv_comment_avatar)
            mViewHolder.nickView = groupConvertView.findViewById<AppCompatTextView>(ViewIds.tv_comment_nickname)
            mViewHolder.contentView = groupConvertView.findViewById<AppCompatTextView>(ViewIds.tv_comment_content)
            mViewHolder.praiseIcon = groupConvertView.findViewById<AppCompatImageView>(ViewIds.iv_comment_praise)
            mViewHolder.timeView = groupConvertView.findViewById<AppCompatTextView>(ViewIds.tv_comment_time)
            mViewHolder.container = groupConvertView.findViewById<ConstraintLayout>(ViewIds.cl_comment_group)
            groupConvertView.tag = mViewHolder
        } else {
            mViewHolder = groupConvertView.tag as GroupViewHolder
        }
        // Binding is skipped for an out-of-range position, leaving the view unbound.
        if (groupPosition < groupList.size && groupList.size > 0) {

            val goods = getGroup(groupPosition) as GoodList
            val mRequest = Glide.with(context)
                .load(goods.avatarUrl)
                .apply(BannerImageLoader2.alternateOptions())
            mRequest.into(mViewHolder.avatar!!)
            val cont3 = EmojiParser.insertScaledEmojis(
                context,
                goods.cont,
                mViewHolder.contentView!!.getTextSize().toInt()-12
            )
            mViewHolder.contentView!!.text = cont3

            mViewHolder.nickView!!.text = goods.nickName
            mViewHolder.timeView!!.text =
                DateUtils.formatMonthDayTime(goods.createTime) + "         " + goods.praiseNum + "次赞"

            // Passes the captured GoodList, while the praise handler below reads groupList at
            // click time.
            mViewHolder.container?.setOnClickListener {
                listener?.onGroupClick2(goods,groupPosition)
            }

            if (goods.isPraise) {
                mViewHolder.praiseIcon?.setImageResource(DrawableRes.ic_praised)
            } else {
                mViewHolder.praiseIcon?.setImageResource(DrawableRes.ic_praise)
            }
            mViewHolder.praiseIcon?.setOnClickListener {
                listener?.onGroupPraiseClick(groupList[groupPosition],groupPosition,mViewHolder.praiseIcon)
            }
        }
        return groupConvertView!!
    }

    /**
     * The list treats the position-based ids above as stable across data changes.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Callbacks for row taps and praise taps; the praise callbacks receive the icon so the
     * implementer can update it.
     */
    interface CommentActionListener {
        fun onChildPraiseClick(goods: GoodList, comments: VideoComments, groupPosition: Int, childPosition: Int, iv: AppCompatImageView?)
        fun onChildClick(goods: GoodList, comments: VideoComments, groupPosition: Int, childPosition: Int)
        fun onGroupClick2(goods: GoodList, groupPosition: Int)
        fun onGroupPraiseClick(goods: GoodList, groupPosition: Int, iv: AppCompatImageView?)
    }

    /**
     * Stored in the expand row's tag so recycled views skip findViewById.
     */
    class EndViewHolder {
        var textView: AppCompatTextView? = null
    }

    /**
     * Stored in a reply row's tag; its fields are filled once, when the view is inflated.
     */
    class ChildViewHolder {
        var avatar: RoundImageRadiusView? = null
        var nickView: AppCompatTextView? = null
        var contentView: AppCompatTextView? = null
        var timeView: AppCompatTextView? = null
        var praiseIcon: AppCompatImageView? = null
        var container: ConstraintLayout? = null

        fun clearView(view: AppCompatTextView) {}
    }

    /**
     * Stored in a group row's tag, in the same way as the reply holder.
     */
    class GroupViewHolder {
        var avatar: RoundImageRadiusView? = null
        var nickView: AppCompatTextView? = null
        var contentView: AppCompatTextView? = null
        var timeView: AppCompatTextView? = null
        var praiseIcon: AppCompatImageView? = null
        var container: ConstraintLayout? = null
    }

}
