/*
 * Shows an article with its header details, a horizontal goods row and a two-level comment list,
 * and handles praising, collecting, commenting, replying, sharing and reporting. initView reads
 * the launch extras, initDataLoad wires the views and adapters, and initEvent requests the detail.
 * Every server answer comes back through onMallResult, which dispatches on a type string, and the
 * detail answer starts the first comment load. Group and child taps set commentType and
 * intentData. The send and praise handlers put an IntentData on a view's tag, and the result
 * handler reads it back to learn which item the request was about.
 */
package com.velterio.mall

import android.app.Instrumentation
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.velterio.commonlibrary.appdataservice.bean.GoodList
import com.velterio.commonlibrary.appdataservice.bean.IntentData
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.appdataservice.bean.VideoComments
import com.velterio.commonlibrary.appdataservice.bean.ZhiYuGood
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.commentlayout.CommEditTextView
import com.velterio.commonlibrary.view.ExpandableGroupListView
import com.velterio.commonlibrary.view.RoundImageRadiusView
import app.res.AppColorIds
import app.base.UrlConstants
import app.base2.BaseActivity
import app.ui.toolbar.item.ItemType
import app.network.ApiService
import app.storage.SpCache
import app.dialog.FavoriteDialog
import app.dialog.TypeSelectDialog
import app.auth.ui.BitmapCompressor
import app.auth.ui.DateUtils
import app.auth.ui.DensityUtils
import app.auth.ui.HtmlImageGetter
import app.auth.ui.MiscUtils
import app.auth.ui.QqShareHelper
import app.auth.ui.ToastHelper
import app.auth.ui.WeChatShareHelper
import app.auth.ui.WeiboShareHelper
import app.article.adapter.ArticleCommentAdapter
import app.article.adapter.GoodsAdapter
import app.api.request.ApiRequests
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.core.res.BackgroundRes
import app.core.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import java.io.InputStream
import java.util.ArrayList

/**
 * The screen is registered with ARouter under this path. initView reads the extras mJuWuYuId,
 * mBeanData, notice and notice_id.
 */
@Route(path = "/mall/textandimagedetailactivity")
class TextAndImageDetailActivity : BaseActivity(), ExpandableGroupListView.OnScrollStateChangedListener, MallView,
    ArticleCommentAdapter.CommentActionListener,
    CommEditTextView.OnSendListener, OnLoadMoreListener {

    /**
     * These header views are bound from the two inflated list headers in initDataLoad. Until then
     * they are null, and the safe calls on them do nothing.
     */
    private var describeView: AppCompatTextView? = null
    private var titleView: AppCompatTextView? = null
    private var avatarView: RoundImageRadiusView? = null
    private var nickNameView: AppCompatTextView? = null
    private var readCountView: AppCompatTextView? = null
    private var goodsRecyclerView: RecyclerView? = null
    private var praiseView: AppCompatTextView? = null
    private var reviewCountView: AppCompatTextView? = null
    private var createTimeView: AppCompatTextView? = null

    /**
     * Adapter for the horizontal goods row. It is filled from articleGoodsList when the detail
     * answer arrives.
     */
    val articleAdapter by lazy { GoodsAdapter(this) }
    /**
     * Presenter handed to every ApiRequests call. It is attached in initView and detached in
     * onDestroy.
     */
    val commentPresenter: MallPresenter by lazy { MallPresenter(this) }

    /**
     * Mirrors the server's praise state for the article. It is set by the detail answer and
     * flipped by each PariseArticle answer.
     */
    private var isArticlePraised: Boolean = false
    /**
     * Numeric article id from the detail answer, used for the article praise and collect requests.
     * Comments, reports, share links and the detail request use articleIdLong from the intent
     * instead. It stays 0 until the detail arrives.
     */
    private var articleId: Int = 0
    /**
     * Counts shown together in readCountView. praiseCount moves by one with each article praise
     * answer.
     */
    private var praiseCount: Int = 0
    private var readCount: Int = 0
    /**
     * Shown in reviewCountView with the unit suffix. It is set from the detail answer.
     */
    private var reviewCount: Int = 0

    /**
     * Number of top-level groups already loaded, used as the offset of the next page. Example: a
     * first page of 20 sets it to 20, and a later page of 10 received makes it 30.
     */
    private var pageOffset: Int = 0
    /**
     * Set by onLoadMore. The GetArticleCommentsList answer checks it to choose between appending
     * and the first-load path.
     */
    private var isLoadingMore: Boolean = false

    /**
     * The single group filled by the GetArticleComments answer, which runs only when the screen
     * was opened from a notice.
     */
    private var articleComment: GoodList = GoodList(0)

    /**
     * Chooses the send path: 1 comments on the article, 2 replies to a group, 3 replies to a
     * child. Group and child taps set 2 and 3, and each successful send resets it to 1.
     */
    var commentType: Int = 1
    /**
     * Created in initDataLoad. Its group list is the model that the result handlers read and
     * change by position, so positions in an IntentData must still match that list.
     */
    private var commentAdapter: ArticleCommentAdapter? = null

    /**
     * Context for the next send. The click callbacks set the reply target and positions, and
     * onSendClick adds the text and type. It travels as the send button's tag and is read back in
     * sendComment.
     */
    private var intentData: IntentData = IntentData(1)

    /**
     * Model used when sharing. The detail answer overwrites its describe and coverUrl, so shares
     * use the server's title and cover.
     */
    private var good: ZhiYuGood? = null
    private var articleIdLong: Long? = null
    /**
     * Where the screen was opened from. The value noticeTextAndImag makes the detail answer load
     * one comment by noticeId before the list.
     */
    private var notice: String = "home"
    private var noticeId: Int = 0
    private var isCollected: Boolean = false

    /**
     * Records of the groups and replies this screen inserted locally after a successful send.
     */
    private var addedGroups: ArrayList<GoodList> = ArrayList()
    private var addedComments: ArrayList<VideoComments> = ArrayList()

    /**
     * Inserts a just-posted comment into the list without reloading. The view is the send button
     * carrying the IntentData tag set in onSendClick, and its mCommType selects the path. Type 1
     * adds a new group at the top; types 2 and 3 add a child under groupPos. The id comes from the
     * server answer, the author from the cached person and the time from the current date. A null
     * commentID or a null cached person makes the !! throw.
     */
    fun sendComment(bean: MallDataBean?, view: View?) {
        val intentData = view!!.tag as IntentData
        when (intentData.mCommType) {
            1 -> {
                val goodList = GoodList(1)
                // The shown count grows by one with each new top-level comment.
                reviewCount += 1
                reviewCountView?.text = reviewCount.toString() + "条"
                goodList.nickName = SpCache.getPerson()!!.nickName
                goodList.avatarUrl = SpCache.getPerson()!!.avatarUrl
                goodList.id = bean?.data?.commentID!!
                goodList.userID = SpCache.getPerson()!!.userId
                goodList.cont = (view.tag as IntentData).commText

                val date = DateUtils.getNewStringToday()
                goodList.createTime = date
                // Index 0 puts the new comment first, above the older groups.
                commentAdapter?.getGroupList()!!.add(0, goodList)
                addedGroups.add(goodList)
                commentAdapter?.notifyDataSetChanged()

                // Clear the input and restore the default hint, which onGroupClick2 or
                // onChildClick may have changed to name a reply target.
                val commentEditText = findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView
                commentEditText!!.setText("")
                val hintEditText = findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView
                hintEditText!!.hint = "添加评论"

                ToastHelper.showMessage("评论成功~")
                commentType = 1
            }


            // Reply to a top-level comment: the target is the group itself, so toUserID is 0 and
            // the target nickname is the group author's.
            2 -> {
                val videoComments = VideoComments(SpCache.getPerson()!!.nickName)
                videoComments.avatarUrl = SpCache.getPerson()!!.avatarUrl
                videoComments.id = bean?.data?.commentID!!

                val intentData1 = view.tag as IntentData
                videoComments.toCommentID = intentData1.mGroupBean!!.id
                videoComments.toUserID = 0
                videoComments.userID = SpCache.getPerson()!!.userId.toLong()
                videoComments.toUserNickName = intentData1.mGroupBean!!.nickName
                videoComments.cont = intentData1.commText

                val date = DateUtils.getNewStringToday()
                videoComments.createTime = date
                // Wrapped in a one-item list because insertChildComments takes a list.
                val videoCommentsList = ArrayList<VideoComments>()
                videoCommentsList.clear()
                videoCommentsList.add(videoComments)
                addedComments.add(videoComments)

                // The group's reply count rises by one before the child is inserted. Example: a
                // count of 3 becomes 4.
                val groupListBean = commentAdapter?.getGroupList()?.get(intentData1.groupPos)!!
                groupListBean.commentCount = commentAdapter?.getGroupList()!![intentData1.groupPos].commentCount + 1
                commentAdapter?.let {
                    it.insertChildComments(intentData1.groupPos, videoCommentsList)
                }

                val commentEditText = findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView
                commentEditText!!.setText("")
                commentType = 1

                ToastHelper.showMessage("评论成功~")
            }
            // Reply to a child: the target id, user id and nickname come from mChildBean. The new
            // item still goes under the same group at groupPos, next to the other children.
            3 -> {
                val videoComments = VideoComments(SpCache.getPerson()!!.nickName)
                videoComments.avatarUrl = SpCache.getPerson()!!.avatarUrl
                videoComments.id = bean?.data?.commentID!!

                val intentData1 = view.tag as IntentData
                videoComments.toCommentID = intentData1.mChildBean!!.id
                videoComments.toUserID = intentData1.mChildBean!!.userID
                videoComments.userID = SpCache.getPerson()!!.userId.toLong()
                videoComments.toUserNickName = intentData1.mChildBean!!.nickName
                videoComments.cont = intentData1.commText

                val date = DateUtils.getNewStringToday()
                videoComments.createTime = date

                val videoCommentsList = ArrayList<VideoComments>()
                videoCommentsList.clear()
                videoCommentsList.add(videoComments)
                addedComments.add(videoComments)

                val groupListBean = commentAdapter?.getGroupList()?.get(intentData1.groupPos)!!
                groupListBean.commentCount = commentAdapter?.getGroupList()!![intentData1.groupPos].commentCount + 1
                commentAdapter?.let {
                    it.insertChildComments(intentData1.groupPos, videoCommentsList)
                }

                val commentEditText = findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView
                commentEditText!!.setText("")
                commentType = 1

                ToastHelper.showMessage("回复成功~")
            }
        }
    }

    /**
     * Expands every group so replies show without a tap. It runs after each change to the groups.
     * If the adapter is not yet created, the !! on the size throws.
     */
    fun expandAllGroups() {
        val groupCount = commentAdapter?.getGroupList()?.size!!
        for (i in 0 until groupCount) {
            findViewById<ExpandableGroupListView>(ViewIds.comment_list_view).expandGroup(i)
        }
    }

    /**
     * Assumes the collect icon is the toolbar's first right item, as initTitle adds it first. The
     * cast throws if that child is not an image view.
     */
    fun setCollectIcon(mCollected: Boolean) {
        var mItem = toolBarLayout.getRightLayout().getChildAt(0)
        (mItem as AppCompatImageView).setImageResource(
            if (mCollected)
                DrawableRes.ic_collected
            else
                DrawableRes.ic_collect
        )
    }

    /**
     * Sends a back key press from a new thread, because Instrumentation's synchronous key methods
     * refuse to run on the main thread. It is used after a comment post to close the soft
     * keyboard.
     */
    fun simulateBackKey() {
        object : Thread() {
            override fun run() {
                val instrumentation = Instrumentation()
                instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK)
            }
        }.start()
    }

    /**
     * Removes from remove, in place, every item whose id matches an item in source, and returns
     * that same list. Example: source ids 1 and 2 with remove ids 2 and 3 leave remove holding
     * only 3. The nested scan costs the product of the two sizes.
     */
    fun removeDuplicateComments(
        source: ArrayList<VideoComments>,
        remove: ArrayList<VideoComments>
    ): ArrayList<VideoComments> {
        val sourceCommentList: ArrayList<VideoComments>
        val removeCommentList: ArrayList<VideoComments>

        sourceCommentList = source
        removeCommentList = remove

        // With an empty source nothing can match, so the list comes back untouched.
        if (sourceCommentList.size <= 0) {
            return removeCommentList
        }

        val tpSourceCommentList = sourceCommentList.iterator()
        while (tpSourceCommentList.hasNext()) {
            val sourceComment = tpSourceCommentList.next()
            val tpRemoveCommentList = removeCommentList.iterator()
            while (tpRemoveCommentList.hasNext()) {
                val removeComment = tpRemoveCommentList.next()
                if (sourceComment.id == removeComment.id) {
                    // Removing through the iterator avoids the concurrent modification error that
                    // a list remove would cause during iteration.
                    tpRemoveCommentList.remove()
                }
            }
        }
        return removeCommentList
    }

    /**
     * The same in-place filter as removeDuplicateComments, applied to groups. Callers can ignore
     * the return value because the list passed as remove is itself changed.
     */
    fun removeDuplicateGroups(
        source: ArrayList<GoodList>,
        remove: ArrayList<GoodList>
    ): ArrayList<GoodList> {
        val sourceCommentList: ArrayList<GoodList>
        val removeCommentList: ArrayList<GoodList>

        sourceCommentList = source
        removeCommentList = remove

        if (sourceCommentList.size <= 0) {
            return removeCommentList
        }

        val tpSourceCommentList = sourceCommentList.iterator()
        while (tpSourceCommentList.hasNext()) {
            val sourceComment = tpSourceCommentList.next()
            val tpRemoveCommentList = removeCommentList.iterator()
            while (tpRemoveCommentList.hasNext()) {
                val removeComment = tpRemoveCommentList.next()
                if (sourceComment.id == removeComment.id) {
                    tpRemoveCommentList.remove()
                }
            }
        }
        return removeCommentList
    }


    /**
     * Downloads the cover image, shrinks it and shares a web page link with it through
     * WeChatShareHelper: inType 1 uses shareWebpageToFriend, anything else shareWebpageToTimeline.
     * The download runs on the io scheduler and the share on the main thread. Failures reach the
     * empty error consumer and show nothing.
     */
    fun shareGoodPoster(mGoodBean: ZhiYuGood, inType: Int) {
        val indexOfq = mGoodBean.coverUrl.indexOf("?")
        // With no question mark, indexOf gives -1 and the whole URL is kept. Example: a/b.jpg?w=1
        // is fetched as a/b.jpg.
        val indexOfLast = if (indexOfq == -1) mGoodBean.coverUrl.length else indexOfq

        val service = ApiService.ApiServiceFactory.create()
        val disposable = service.getRawBody(mGoodBean.coverUrl.substring(0, indexOfLast))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ResponseBody> {
                override fun accept(mResponseBody: ResponseBody?) {
                    if (mResponseBody != null) {
                        // reduce memory cost
                        val options = BitmapFactory.Options()
                        options.inPreferredConfig = Bitmap.Config.RGB_565
                        // A sample size of 4 decodes a quarter of each side, which is one
                        // sixteenth of the pixels. RGB_565 stores 2 bytes per pixel instead of 4.
                        options.inSampleSize = 4
                        val inputStream: InputStream = mResponseBody.byteStream()
                        // use closes the response body after decoding, whether or not decoding
                        // succeeds.
                        var bitmap: Bitmap? =
                            mResponseBody.use { BitmapFactory.decodeStream(inputStream, null, options) }
                        // If decoding or compression yields null, nothing is shared and no message
                        // is shown.
                        bitmap = BitmapCompressor.compressToSize(bitmap, 30)
                        if (bitmap != null) {
                            // The link is the article's web page under the web base URL, keyed by
                            // articleIdLong.
                            val link = UrlConstants.WEB_BASE_URL + "#/goods-grapic/" + articleIdLong
                            if (inType == 1)
                                WeChatShareHelper.getInstance().shareWebpageToFriend(
                                    link,
                                    good?.describe,
                                    "我在示例好物小店发现了一个不错的商品，赶快来看看吧～",
                                    bitmap
                                )
                            else
                                WeChatShareHelper.getInstance().shareWebpageToTimeline(
                                    link,
                                    good?.describe,
                                    "我在示例好物小店发现了一个不错的商品，赶快来看看吧～",
                                    bitmap
                                )
                        }
                    } else {
                        ToastHelper.showMessage("image get failed")
                    }
                }
            }, Consumer<Throwable> { })
        disposable.isDisposed
    }


    /**
     * Downloads and shrinks the cover the same way as shareGoodPoster. It then saves the bitmap as
     * a jpg through MiscUtils and passes that file path to QqShareHelper: inType 1 uses shareToQq,
     * anything else shareToQzone. Failures reach the empty error consumer.
     */
    fun shareGoodLink(mGoodBean: ZhiYuGood, inType: Int) {
        val indexOfq = mGoodBean.coverUrl.indexOf("?")
        val indexOfLast = if (indexOfq == -1) mGoodBean.coverUrl.length else indexOfq

        val service = ApiService.ApiServiceFactory.create()
        val disposable = service.getRawBody(mGoodBean.coverUrl.substring(0, indexOfLast))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ResponseBody> {
                override fun accept(mResponseBody: ResponseBody?) {
                    if (mResponseBody != null) {
                        // reduce memory cost
                        val options = BitmapFactory.Options()
                        options.inPreferredConfig = Bitmap.Config.RGB_565
                        options.inSampleSize = 4
                        val inputStream: InputStream = mResponseBody.byteStream()
                        var bitmap: Bitmap? =
                            mResponseBody.use { BitmapFactory.decodeStream(inputStream, null, options) }
                        bitmap = BitmapCompressor.compressToSize(bitmap, 30)
                        if (bitmap != null) {
                            // The file name is the current time in milliseconds, so each share
                            // writes a new file.
                            val filePath =
                                MiscUtils.saveBitmapToPictures(
                                    System.currentTimeMillis().toString() + ".jpg",
                                    bitmap
                                )
                            // The first branch takes its title from mGoodBean and the second from
                            // good. When the call comes from onItemClick2, these are the same
                            // object.
                            if (inType == 1)
                                QqShareHelper.getInstance().shareToQq(
                                    true,
                                    this@TextAndImageDetailActivity,
                                    mGoodBean.describe,
                                    "我在示例好物小店发现了一个不错的商品，赶快来看看吧～",
                                    UrlConstants.WEB_BASE_URL + "#/goods-grapic/" + articleIdLong,
                                    filePath
                                )
                            else
                                QqShareHelper.getInstance().shareToQzone(
                                    true,
                                    this@TextAndImageDetailActivity,
                                    good?.describe,
                                    "我在示例好物小店发现了一个不错的商品，赶快来看看吧～",
                                    UrlConstants.WEB_BASE_URL + "#/goods-grapic/" + articleIdLong,
                                    filePath
                                )
                        }
                    } else {
                        ToastHelper.showMessage("image get failed")
                    }
                }
            }, Consumer<Throwable> { })
        disposable.isDisposed
    }

    override fun getLayoutResId(): Int = LayoutRes.activity_text_and_image_detail

    /**
     * Reads the launch extras. The presenter is attached first so that later requests have a view
     * to report to. Without mBeanData, a bare ZhiYuGood is built from the id, and the detail
     * answer later fills its describe and coverUrl.
     */
    override fun initView() {
        commentPresenter.attachView(this)
        // getLongExtra falls back to 0 when the extra is absent.
        articleIdLong = intent.getLongExtra("mJuWuYuId", 0)
        good =
            if (intent.getSerializableExtra("mBeanData") != null) intent.getSerializableExtra("mBeanData") as ZhiYuGood
            else ZhiYuGood(articleIdLong!!)
        // The !! makes the notice extra required: starting the screen without it throws.
        notice = intent.getStringExtra("notice")!!
        if (!TextUtils.isEmpty(notice)) {
            // Only the notice entry reads notice_id. The detail answer later loads that one
            // comment by this id.
            if (notice == "noticeTextAndImag")
                noticeId = intent.getIntExtra("notice_id", 0)

        }
    }


    /**
     * Registered as the list's scroll listener in initDataLoad. It takes no action when scrolling
     * stops.
     */
    override fun onScrollIdle(view: AbsListView?) {
    }

    /**
     * Adds the collect icon, then the share icon, with an empty centred title. The order matters
     * because setCollectIcon updates child 0. The tags collect and share are what onItemClick2
     * switches on.
     */
    override fun initTitle() {
        val collectItem =
            BaseToolBarLayout.ToolBarRightItem(ItemType.ICON, "collect")
        collectItem.iconResId = DrawableRes.ic_collect

        val shareItem =
            BaseToolBarLayout.ToolBarRightItem(ItemType.ICON, "share")
        shareItem.iconResId = DrawableRes.ic_share

        val rightItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        rightItems.add(collectItem)
        rightItems.add(shareItem)

        toolBarLayout.apply {
            setTitleConfig("", 16F, AppColorIds.title_text, Gravity.CENTER)
            setRightItems(rightItems)
            setBackgroundRes(ColorRes.toolbar_background)
            setItemClickListener(this@TextAndImageDetailActivity)
        }

    }

    /**
     * Builds the comment screen: the comment adapter and two headers above the groups (the article
     * header, then the goods row with the review count), the input bar and load-more. The header
     * views bound here are what the detail answer writes to, so this must run before any answer
     * arrives.
     */
    override fun initDataLoad() {
        commentAdapter = ArticleCommentAdapter(this, commentPresenter)

        val inflater = LayoutInflater.from(this)
        val headerView = inflater.inflate(LayoutRes.header_article_detail, null)
        val expandableListView = findViewById<ExpandableGroupListView>(ViewIds.comment_list_view)

        expandableListView.setAdapter(commentAdapter)
        // Scroll state changes are reported to onScrollIdle.
        expandableListView.mExpandableScrollStateChangedListener = this

        describeView = headerView.findViewById(ViewIds.article_describe)
        titleView = headerView.findViewById(ViewIds.article_title)
        avatarView = headerView.findViewById(ViewIds.article_avatar)
        nickNameView = headerView.findViewById(ViewIds.article_nick_name)
        readCountView = headerView.findViewById(ViewIds.article_read_count)
        createTimeView = headerView.findViewById(ViewIds.article_create_time)
        praiseView = headerView.findViewById(ViewIds.article_praise)

        val goodsView = inflater.inflate(LayoutRes.header_article_goods, null)
        goodsRecyclerView = goodsView.findViewById(ViewIds.goods_recycler_view)
        reviewCountView = goodsView.findViewById(ViewIds.review_count)

        val layoutManager = LinearLayoutManager(this)
        // The goods row scrolls sideways, inside a list that scrolls vertically.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        goodsRecyclerView?.layoutManager = layoutManager
        goodsRecyclerView?.adapter = articleAdapter

        // The adapter reports group, child and praise taps back to this activity through
        // CommentActionListener.
        commentAdapter?.let {
            it.listener = this
        }

        // Headers show in the order they are added: the article first, then the goods and review
        // count.
        expandableListView.addHeaderView(headerView)
        expandableListView.addHeaderView(goodsView)

        findViewById<CommEditTextView>(ViewIds.comment_edit_view).apply {

            // edit text send button click listener
            setMOnSendListener(this@TextAndImageDetailActivity)
            // The send button calls onSendClick.
            setMActivity(this@TextAndImageDetailActivity)
            editTextView.isFocusable = true
            editTextView.isFocusableInTouchMode = true
            setInputMode(0)

        }

        // Scrolling to the end calls onLoadMore for the next page of groups.
        findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setOnLoadMoreListener(this)

        // Praising needs a session; without one, the tap opens the login route instead. The
        // request asks for the opposite of the current state. That state is also put in the tag,
        // so the PariseArticle answer knows which way to update.
        praiseView?.setOnClickListener {
            if (SpCache.getSession() == null) {
                ARouter.getInstance().build("/login/loginactivity").navigation()
                return@setOnClickListener
            }
            val intentData = IntentData(0)
            intentData.mIsPraise = !isArticlePraised
            praiseView?.tag = intentData
            ApiRequests.praiseArticle(
                commentPresenter,
                articleId,
                !isArticlePraised,
                praiseView
            )
        }
    }

    /**
     * Tapping a group prepares a reply to it. It sets commentType 2 and a fresh intentData holding
     * the group and its position, changes the hint to name the author, and focuses the input.
     * Nothing is sent until onSendClick.
     */
    override fun onGroupClick2(
        mGroupBean: GoodList,
        i: Int
    ) {
        commentType = 2

        intentData = IntentData(1)
        intentData.mGroupBean = mGroupBean
        intentData.groupPos = i

        val editText = findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView
        editText!!.hint = "回复：" + mGroupBean.nickName
        val text = findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView
        focusAndShowKeyboard(text!!)
    }

    /**
     * Tapping a child prepares a reply to that child. It sets commentType 3 and keeps both the
     * group and the child, with their positions, so the reply lands under the right group.
     */
    override fun onChildClick(
        mGroupBean: GoodList,
        mChildBean: VideoComments,
        i: Int,
        i1: Int
    ) {
        commentType = 3

        intentData = IntentData(1)
        intentData.mGroupBean = mGroupBean
        intentData.mChildBean = mChildBean
        intentData.groupPos = i
        intentData.childPos = i1

        val editText = findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView
        editText!!.hint = "回复：" + mChildBean.nickName
        val text = findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView
        focusAndShowKeyboard(text!!)
    }

    /**
     * Toggles praise on a top-level comment. The tag records the group position, isGroup true and
     * the new state, which the PraiseArticleComment answer uses to change the count.
     */
    override fun onGroupPraiseClick(
        mGroupBean: GoodList,
        i: Int,
        mView: AppCompatImageView?
    ) {
        if (SpCache.getSession() == null) {
            ARouter.getInstance().build("/login/loginactivity").navigation()
            return
        }
        val intentData = IntentData(0)
        intentData.groupPos = i
        intentData.isGroup = true
        intentData.mIsPraise = !mGroupBean.isPraise
        mView?.tag = intentData
        // The Long comment id is narrowed to Int for the request.
        ApiRequests.praiseArticleComment(
            commentPresenter,
            mGroupBean.id.toInt(),
            !mGroupBean.isPraise,
            mView
        )
    }

    /**
     * Toggles praise on a reply. The tag carries both positions and isGroup false, so the answer
     * updates the child at childPos inside the group at groupPos.
     */
    override fun onChildPraiseClick(
        mGroupBean: GoodList,
        mChildBean: VideoComments,
        i: Int,
        i1: Int,
        mView: AppCompatImageView?
    ) {
        if (SpCache.getSession() == null) {
            ARouter.getInstance().build("/login/loginactivity").navigation()
            return
        }
        val intentData = IntentData(0)
        intentData.groupPos = i
        intentData.childPos = i1
        intentData.isGroup = false
        intentData.mIsPraise = !mChildBean.isPraise
        mView?.tag = intentData
        ApiRequests.praiseArticleComment(
            commentPresenter,
            mChildBean.id.toInt(),
            !mChildBean.isPraise,
            mView
        )
    }

    /**
     * Sends the text in the input. A session is required. Each commentType path rejects empty
     * text, stores the text and type in intentData and tags the button with it. It then calls
     * insertArticleComment, whose answer returns as InsertArticleComment and reaches sendComment.
     */
    override fun onSendClick(mSendEditTextBtn: AppCompatImageButton) {
        if (SpCache.getSession() == null) {
            ARouter.getInstance().build("/login/loginactivity").navigation()
            return
        }
        when (commentType) {
            // 评论这篇帖子
            1 -> {
                if (TextUtils.isEmpty(findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView?.text.toString())) {
                    ToastHelper.showMessage("请输入评论内容")
                    return
                }
                intentData.commText =
                    findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView?.text.toString()
                intentData.mCommType = 1
                mSendEditTextBtn.tag = intentData

                // Top-level comment: the reply flag is false and the three target ids are 0.
                ApiRequests.insertArticleComment(
                    commentPresenter,
                    articleIdLong!!,
                    findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView?.text.toString(),
                    false,
                    0,
                    0,
                    0,
                    mSendEditTextBtn
                )
            }
            // 评论评论
            2 -> {
                if (TextUtils.isEmpty(findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView?.text.toString())) {
                    ToastHelper.showMessage("请输入评论内容")
                    return
                }

                intentData.commText =
                    findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView?.text.toString()
                intentData.mCommType = 2
                mSendEditTextBtn.tag = intentData

                // With no group in intentData, no request is made and no message is shown.
                val token = intentData.mGroupBean?.id
                token?.let {
                    ApiRequests.insertArticleComment(
                        commentPresenter,
                        articleIdLong!!,
                        findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView?.text.toString(),
                        true,
                        it,
                        0,
                        0,
                        mSendEditTextBtn
                    )
                }
            }
            // 回复子评论
            3 -> {
                if (TextUtils.isEmpty(findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView?.text.toString())) {
                    ToastHelper.showMessage("请输入回复内容")
                    return
                }

                intentData.commText =
                    findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView?.text.toString()
                intentData.mCommType = 3
                mSendEditTextBtn.tag = intentData

                val token = intentData.mGroupBean?.id
                // A request is sent only when the group id, the child id and the child's userID
                // are all present. Otherwise the send silently does nothing.
                token?.let { t ->
                    val childToken = intentData.mChildBean?.id
                    childToken?.let {
                        val toUserToken = intentData.mChildBean?.userID?.toInt()
                        toUserToken?.let { c ->
                            ApiRequests.insertArticleComment(
                                commentPresenter,
                                articleIdLong!!,
                                findViewById<CommEditTextView>(ViewIds.comment_edit_view)?.editTextView?.text.toString(),
                                true,
                                t,
                                it,
                                c, mSendEditTextBtn
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles every successful answer by its type string. The view is the one passed to the
     * request, and several branches read their IntentData from its tag. A tag that is not an
     * IntentData makes the cast throw.
     */
    override fun onMallResult(
        type: String,
        bean: MallDataBean?,
        beans: MallDataBeanList?,
        beanStr: MallDataStrBean?,
        newBean: NewMallDataBean?,
        newBeanStr: MallNewDataStrBean?,
        view: View?
    ) {
        when (type) {
            "InsertArticleComment" -> {
                val commentEditText = findViewById<CommEditTextView>(ViewIds.comment_edit_view)
                // The back key is sent only while the keyboard is showing. Without a keyboard, the
                // back press would reach the screen itself.
                val isBack = commentEditText?.isSoftInputShown()
                if (isBack!!) {
                    simulateBackKey()
                }
                sendComment(bean, view)
            }

            "GetReplyArticleCommentsList" -> {
                // A page of replies for one group. The group's offset grows by the number
                // received, before duplicates are removed, and only replies whose ids are not
                // already under the group are appended. Example: offset 2 with 5 received becomes
                // 7.
                if (newBean!!.data.list.size > 0) {
                    val intentData = view?.tag as IntentData
                    val group = commentAdapter?.getGroupList()?.get(intentData.groupPos)
                    group!!.offset = group.offset + newBean.data.list.size
                    commentAdapter?.let { a ->
                        a.appendChildComments(
                            intentData.groupPos,
                            removeDuplicateComments(
                                commentAdapter?.getGroupList()!![intentData.groupPos].articleComments,
                                newBean.data.list
                            )
                        )
                    }
                    expandAllGroups()
                }
            }

            "GetArticleComments" -> {
                // Builds the single group opened from a notice. The server's reply count is
                // reduced by one before the more-replies check. Example: a count of 5 becomes 4,
                // which is over 2, so a placeholder child showing 4 minus 2, that is 2, is
                // appended and the group is marked as having more.
                val data = bean?.data!!
                articleComment.articleID = data.articleID
                articleComment.cont = data.cont
                articleComment.toUserID = data.toUserID
                articleComment.praiseCount = data.praiseNum
                articleComment.isTipoff = data.isTipoff
                articleComment.isTipoffSuccess = data.isTipoffSuccess
                articleComment.articleComments = data.articleComments
                articleComment.commentCount = data.commentCount - 1
                articleComment.createTime = data.createTime
                articleComment.nickName = data.nickName
                articleComment.avatarUrl = data.avatarUrl
                articleComment.offset = 1
                articleComment.id = data.id.toLong()
                val addGroups = ArrayList<GoodList>()
                addGroups.clear()
                addGroups.add(articleComment)
                (0 until addGroups.size).forEach { i ->
                    if (addGroups[i].commentCount > 2) {
                        addGroups[i].offset = 1
                        addGroups[i].childItemIsHaveMore = true
                        val group =
                            VideoComments("展开" + (addGroups[i].commentCount - 2).toString() + "回复")
                        addGroups[i].articleComments.add(
                            addGroups[i].articleComments.size,
                            group
                        )
                    }
                }
                // After the group is added, the list page at pageOffset with 20 items is
                // requested. The notice path reaches the full list this way.
                commentAdapter?.addGroups(addGroups)
                expandAllGroups()

                ApiRequests.loadArticleCommentsList(
                    commentPresenter,
                    articleIdLong!!,
                    pageOffset,
                    20
                )
            }

            "ComplainArticle" -> {
                ToastHelper.showMessage("举报成功")
            }

            "Collect" -> {
                // Applies the collect state that the request asked for, taken from the tag, and
                // repaints the toolbar icon.
                val intentData = view?.tag as IntentData
                isCollected = intentData.mIsCollect
                setCollectIcon(isCollected)
            }

            "PraiseArticleComment" -> {
                // Applies the praise the request asked for. isGroup chooses the group at groupPos
                // or its child at childPos, isPraise takes the new state and praiseNum moves by
                // one. Example: 3 praises with mIsPraise true gives 4; with false it gives 2.
                val intentData = view?.tag as IntentData
                if (intentData.isGroup) {
                    commentAdapter?.getGroupList()?.get(intentData.groupPos)?.isPraise =
                        intentData.mIsPraise
                    commentAdapter?.getGroupList()?.get(intentData.groupPos)!!.praiseNum =
                        if (intentData.mIsPraise)
                            commentAdapter!!.getGroupList()[intentData.groupPos].praiseNum + 1
                        else
                            commentAdapter!!.getGroupList()[intentData.groupPos].praiseNum - 1
                    commentAdapter?.notifyDataSetChanged()
                } else {
                    commentAdapter?.getGroupList()?.get(intentData.groupPos)?.articleComments?.get(intentData.childPos)?.isPraise =
                        intentData.mIsPraise
                    commentAdapter?.getGroupList()?.get(intentData.groupPos)?.articleComments?.get(intentData.childPos)?.let {
                        it.praiseNum = if (intentData.mIsPraise)
                            commentAdapter?.getGroupList()?.get(intentData.groupPos)?.articleComments?.get(intentData.childPos)?.praiseNum!! + 1
                        else
                            commentAdapter?.getGroupList()?.get(intentData.groupPos)?.articleComments?.get(intentData.childPos)?.praiseNum!! - 1
                    }
                    commentAdapter?.notifyDataSetChanged()
                }
            }

            "PariseArticle" -> {
                // Toggles the praise button's background and text, moves praiseCount by one, then
                // rewrites the combined read and praise line.
                val intentData = view?.tag as IntentData
                isArticlePraised = intentData.mIsPraise
                if (isArticlePraised) {
                    praiseView?.background =
                        ContextCompat.getDrawable(this, BackgroundRes.bg_praised)
                    praiseView?.text = "取消赞"
                    praiseCount = praiseCount + 1
                } else {
                    praiseView?.background =
                        ContextCompat.getDrawable(this, BackgroundRes.bg_praise)
                    praiseView?.text = "赞一个"
                    praiseCount = praiseCount - 1
                }
                readCountView?.text = "${readCount}人已阅读       ${praiseCount}人已点赞"
            }

            "GetArticleCommentsList" -> {
                // A page of top-level groups. removeDuplicateGroups filters bean.data.list in
                // place, and that is the same list object as addGroups, so groups already in the
                // adapter are dropped before the placeholder pass.
                val addGroups = bean?.data?.list!!
                if (addGroups.size > 0) {
                    val pageSize = addGroups.size
                    removeDuplicateGroups(commentAdapter?.getGroupList()!!, bean?.data!!.list)
                    (0 until addGroups.size).forEach { i ->
                        if (addGroups[i].commentCount > 2) {
                            addGroups[i].offset = 2
                            addGroups[i].childItemIsHaveMore = true
                            val group =
                                VideoComments("展开" + (addGroups[i].commentCount - 2).toString() + "回复")
                            addGroups[i].articleComments.add(
                                addGroups[i].articleComments.size,
                                group
                            )
                        }
                    }
                    // On load-more the offset grows by the page size as received, before
                    // duplicates are removed, and the groups are appended. On a first load the
                    // offset is reset and the list replaced.
                    if (isLoadingMore) {
                        pageOffset += pageSize
                        commentAdapter?.appendGroups(addGroups)
                        findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishLoadMore()
                        expandAllGroups()
                    } else {
                        // On the first load the offset is the list size after duplicates are
                        // removed, while load-more uses pageSize, taken before removal.
                        pageOffset = bean?.data!!.list.size
                        commentAdapter?.addGroups(addGroups)
                        expandAllGroups()
                        // When opened from a notice, the list scrolls to group 1, child 0 after
                        // the first page.
                        if (notice == "noticeTextAndImag")
                            findViewById<ExpandableGroupListView>(ViewIds.comment_list_view)?.scrollToGroupChild(
                                1,
                                0
                            )
                    }
                } else {
                    // An empty page stops the load-more indicator and leaves pageOffset unchanged.
                    findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishLoadMore()
                }
            }

            "GetArticleDetail" -> {
                // Fills the header, goods row and share model, sets the praise and collect state
                // and the counts, then starts the comment load. The many !! here make a missing
                // field in the answer throw.
                titleView?.text = bean?.data?.title
                avatarView?.let { Glide.with(this).load(bean?.data?.avatarUrl).into(it) }
                // The description is HTML, and HtmlImageGetter supplies inline images for
                // describeView. A null describe sets the text to null.
                describeView?.text =
                    bean?.data?.describe?.let {
                        HtmlCompat.fromHtml(
                            it,
                            HtmlCompat.FROM_HTML_MODE_COMPACT,
                            HtmlImageGetter(this, describeView!!, 32F), null
                        )
                    }
                val goodsList = bean?.data?.articleGoodsList
                if (goodsList != null) {
                    // A missing or empty goods list leaves the goods adapter unchanged.
                    if (goodsList.size > 0) {
                        articleAdapter.setGoodsList(goodsList)
                    }
                }

                good?.describe = bean?.data!!.title
                good?.coverUrl = bean?.data!!.coverUrl

                val drawable =
                    ContextCompat.getDrawable(this, DrawableRes.ic_nick_name_badge)
                // storeID 0 adds the badge drawable to the right of the nickname, 5 dp apart.
                // setBounds is needed because setCompoundDrawables draws nothing without bounds.
                if (bean?.data?.storeID!! == 0) {
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    nickNameView?.compoundDrawablePadding = DensityUtils.toPx(this, 5F)
                    nickNameView?.setCompoundDrawables(null, null, drawable, null)
                }
                nickNameView?.text = " " + bean?.data?.nickName
                createTimeView?.text = DateUtils.formatMonthDayTime(bean?.data?.createTime).toString()
                isArticlePraised = bean?.data?.isPraise!!
                // Praise and collect requests send articleId, so they carry 0 until this line
                // runs.
                articleId = bean?.data?.id!!
                if (bean?.data?.isPraise == true) {
                    praiseView?.background =
                        ContextCompat.getDrawable(this, BackgroundRes.bg_praised)
                    praiseView?.text = "取消赞"
                } else {
                    praiseView?.background =
                        ContextCompat.getDrawable(this, BackgroundRes.bg_praise)
                    praiseView?.text = "赞一个"
                }
                setCollectIcon(bean?.data?.isCollect!!)
                isCollected = bean?.data?.isCollect!!
                praiseCount = bean?.data?.praiseCount!!
                readCount = bean?.data?.readCount!!
                readCountView?.text = "${readCount}人已阅读       ${praiseCount}人已点赞"
                reviewCount = bean?.data?.reviewCount!!
                reviewCountView?.text = bean?.data?.reviewCount.toString() + "条"

                // From a notice, only the single comment with noticeId loads here, and its answer
                // then requests the list. Otherwise the first 20 groups load from offset 0.
                if (notice == "noticeTextAndImag")
                    ApiRequests.loadArticleComments(
                        commentPresenter,
                        noticeId,
                        null
                    )
                else {
                    ApiRequests.loadArticleCommentsList(
                        commentPresenter,
                        articleIdLong!!,
                        0,
                        20
                    )
                }
            }
        }
    }

    /**
     * Handles toolbar taps, and both need a session. share opens FavoriteDialog: types 1 and 2
     * share the poster to a friend or to the timeline, 3 and 4 share the link through shareToQq or
     * shareToQzone, 5 shares through WeiboShareHelper, 6 opens the report dialog and 7 shows a
     * message.
     */
    override fun onItemClick2(
        i: Int,
        tag: String,
        mView: View
    ) {
        if (SpCache.getSession() == null) {
            ARouter.getInstance().build("/login/loginactivity").navigation()
            return
        }
        when (tag) {
            "share" -> {
                FavoriteDialog.createDialog(this, true, false, false,
                    object : FavoriteDialog.FavoriteListener {
                        override fun OnSelectType(type: Int, view1: View?) {
                            when (type) {
                                1 -> good?.let { shareGoodPoster(it, 1) }
                                2 -> good?.let { shareGoodPoster(it, 2) }
                                3 -> good?.let { shareGoodLink(it, 1) }
                                4 -> good?.let { shareGoodLink(it, 2) }
                                5 -> {
                                    // The helper is initialised with this activity before each
                                    // share.
                                    WeiboShareHelper.getInstance().init(this@TextAndImageDetailActivity)
                                    WeiboShareHelper.getInstance().shareWebpage(
                                        UrlConstants.WEB_BASE_URL + "#/goods-grapic/" + articleIdLong,
                                        good?.describe,
                                        "我在示例好物小店发现了一个不错的商品，赶快来看看吧～",
                                        true
                                    )
                                }

                                6 -> TypeSelectDialog.create(
                                    this@TextAndImageDetailActivity,
                                    object : TypeSelectDialog.OnTypeSelectListener {
                                        override fun OnSelectType(rvType: Int) {
                                            // Maps the chosen report type to its reason text. Any
                                            // other rvType sends an empty reason.
                                            var reason: String? = ""

                                            when (rvType) {
                                                1 -> reason = "搬运抄袭"
                                                2 -> reason = "不友善内容"
                                                3 -> reason = "色情低俗"
                                                4 -> reason = "违法违规"
                                                5 -> reason = "其他"
                                            }
                                            ApiRequests.complainArticle(
                                                commentPresenter,
                                                articleIdLong!!,
                                                reason!!
                                            )
                                        }
                                    }
                                ).show()

                                7 -> ToastHelper.showMessage("收藏商品")

                            }
                        }
                    }).show()
            }
            "collect" -> {
                // Requests the opposite of the current collect state and tags the view with it, so
                // the Collect answer can apply it.
                if (!isCollected) {
                    val intentData = IntentData(0)
                    intentData.mIsCollect = true
                    mView.tag = intentData
                    ApiRequests.collectArticle(
                        commentPresenter,
                        articleId,
                        true,
                        mView
                    )
                } else {
                    val intentData = IntentData(0)
                    intentData.mIsCollect = false
                    mView.tag = intentData
                    ApiRequests.collectArticle(
                        commentPresenter,
                        articleId,
                        false,
                        mView
                    )
                }
            }
        }
    }

    override fun hasToolbar() = true

    override fun isLightStatusBar(): Boolean = false

    override fun isTopMarginEnabled(): Boolean = false

    override fun onLayoutReady() {
    }

    /**
     * Requests the next 10 groups from pageOffset, 200 ms later. Handler() uses the looper of the
     * calling thread, so the request is posted on the main thread.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadingMore = true
        val handler = Handler()
        handler.postDelayed({
            ApiRequests.loadArticleCommentsList(
                commentPresenter,
                articleIdLong!!,
                pageOffset,
                10
            )
        }, 200)
    }

    /**
     * Detaches the presenter that was attached in initView, before the base class tears down.
     */
    override fun onDestroy() {
        commentPresenter.detachView()
        super.onDestroy()
    }

    /**
     * The toolbar's navigation action behaves like the back button.
     */
    override fun onAction() {
        onBackPressed()
    }

    override fun onMallError(errorMsg: String, type: Int) {
    }

    /**
     * Starts the load chain: the detail request runs first, and its answer loads the comments.
     * articleIdLong was set in initView and is 0 if the extra was absent.
     */
    override fun initEvent() {
        articleIdLong?.let {
            ApiRequests.loadArticleDetail(
                commentPresenter,
                it
            )
        }
    }
}
