/*
 * Shows the current user's recommender and, when the stored levelID is above 1, a paged list of
 * related users filtered by a picked relation level. initEvent loads the recommender detail and,
 * if the level allows, the first list page. Tapping the bind row opens an invite-code dialog; the
 * code is sent to the server and then the detail is reloaded. The picker callback, the load-more
 * listener and loadRelationList share offset, levelId and isLoadingMore. Picking a level resets
 * offset, load-more sets the flag, and the success handler reads the flag to decide whether to
 * append or replace adapter data.
 */
package com.velterio.personer.relation

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ColorRes
import app.base.UrlConstants
import app.storage.SpCache
import app.network.NetRequest
import app.common.RequestParams
import app.dialog.RelationPicker
import app.base2.BaseActivity
import app.dialog.invite.InviteCodeDialog
import app.res.ids.LayoutIds
import app.core.personer.ToolbarIcons
import app.res.ids.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velterio.commonlibrary.appdataservice.bean.RelationBean
import com.velterio.commonlibrary.appdataservice.bean.RelationListBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.RoundImageRadiusView

/**
 * 我的社交网络
 */
@Route(path = "/personal/relationactivity")
class RelationActivity : BaseActivity() {

    /**
     * Number of list items fetched so far. It is sent as the next request's offset, grows by each
     * non-empty page's size, and goes back to 0 only when a new level is picked.
     */
    var offset: Int = 0
    var adapter: RelationAdapter? = null
    /**
     * True only while a load-more request is pending. It makes a successful page append instead of
     * replace, and every completion path of that request clears it.
     */
    var isLoadingMore = false
    /**
     * Last level chosen in the picker, reused by load-more; stays 0 until something is picked.
     */
    var levelId: Int = 0
    /**
     * Sent as the request's length, so at most this many items are asked for per page.
     */
    private var pageSize = 20

    override fun hasToolbar(): Boolean = true
    override fun isLightStatusBar(): Boolean = false
    override fun isTopMarginEnabled(): Boolean = false

    override fun getLayoutResId(): Int = LayoutIds.activity_relation

    override fun initView() {
        findViewById<SmartRefreshLayout>(ViewIds.refresh_layout)
                .apply {
                    // Both gestures start disabled; load-more is switched on only from a returned
                    // page's hasNextPage.
                    setEnableRefresh(false)
                    setEnableLoadMore(false)
                }
        adapter = RelationAdapter()
        findViewById<RecyclerView>(ViewIds.rlv)
            .apply {
                setLayoutManager(LinearLayoutManager(this@RelationActivity))
                setAdapter(this@RelationActivity.adapter)
                setNestedScrollingEnabled(false)
            }
    }

    override fun initEvent() {
        loadRelationDetail()
        // The first page is requested with level 0, and only for a stored levelID above 1; the
        // picker and the list section use the same check.
        if (SpCache.getPersonInfo()?.levelID!! > 1){
            loadRelationList(0)
        }
    }

    override fun initDataLoad() {
        findViewById<LinearLayout>(ViewIds.ll_bind).setOnClickListener {
            InviteCodeDialog.show(this, object : InviteCodeDialog.InviteListener {
                override fun onResult(state: Int, code: String?) {
                    // Only state 2 is treated as a submitted code; other results are ignored.
                    if (state == 2) {
                        bindRecommender(code!!)
                    }
                }
            }).show()
        }
        findViewById<LinearLayout>(ViewIds.ll_type).setOnClickListener {
            if (SpCache.getPersonInfo()?.levelID!! > 1) {
                RelationPicker.getInstance().showPicker(object : RelationPicker.OnRelationSelectListener{
                    override fun onRelationSelected(id: Int, name: String?) {
                        findViewById<TextView>(ViewIds.tv_type_info).text = name
                        offset = 0
                        levelId = id
                        loadRelationList(id)
                    }
                }, this, findViewById<RelativeLayout>(ViewIds.rl_type))
            }
        }
        // Load-more reuses the last picked levelId together with the current offset.
        findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setOnLoadMoreListener {
            isLoadingMore = true
            loadRelationList(levelId)
        }
    }



    override fun initTitle() {
        val list = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        getToolBarLayout().apply {
            setTitleConfig("关系", 16f, ColorRes.toolbar_title, 3)
            setRightItems(list)
            setBackgroundRes(ToolbarIcons.toolbar_bg)
        }?.setItemClickListener(this@RelationActivity)
    }

    /**
     * 输入推荐人
     */
    fun bindRecommender(code: String) {
        showLoading()
        val request = NetRequest(String::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_COMM)
        request.setOnSuccess {
            dismissLoading()
            // Status 1 means the recommender was accepted; reloading the detail shows them and
            // locks the bind row.
            if (it.status == 1) {
                loadRelationDetail()
            } else {
                showToast(it.message)
            }
        }
        request.setOnError { t, msg ->
            dismissLoading()
            showToast(msg)
        }
        request.requestGetRaw(this@RelationActivity, "Home", "SetRecommendUser?recommend=${code}")
    }

    fun loadRelationDetail(){
        showLoading()
        val request = NetRequest(RelationBean::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_COMM)
        request.setOnSuccess {
            dismissLoading()
            // Once a recommender exists, the row shows their avatar and name, hides the arrow and
            // stops taking clicks, so the bind dialog can no longer be opened.
            if (it.status == 1 && it.data != null) {
                Glide.with(this).load(it.data.avatarUrl).into(findViewById<RoundImageRadiusView>(ViewIds.iv_avatar))
                findViewById<TextView>(ViewIds.tv_title).text = it.data.nickName + " (我的推荐人)"
                findViewById<ImageView>(ViewIds.right_arrow).visibility = View.INVISIBLE
                val rl = findViewById<LinearLayout>(ViewIds.ll_bind)
                rl.isEnabled = false
                if (SpCache.getPersonInfo()?.levelID!! > 1) findViewById<LinearLayout>(ViewIds.ll_list).visibility = View.VISIBLE
            }
        }
        // A failed detail request only dismisses the loading view and leaves the row as it was.
        request.setOnError { t, msg ->  dismissLoading() }
        request.requestGetRaw(this@RelationActivity, "Home", "GetUserRelationDetail")
    }

    fun loadRelationList(levelId: Int){
        showLoading()
        val obj = RequestParams.commonParams()
        obj.addProperty("levelID", levelId)
        obj.addProperty("offset", offset)
        obj.addProperty("length", pageSize)
        val request = NetRequest(RelationListBean::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_COMM)
        request.setOnSuccess {
            dismissLoading()
            if (it.status == 1) {
                findViewById<LinearLayout>(ViewIds.ll_list).visibility = View.VISIBLE
                if (it.data.list.size > 0) {
                    // For example, a first page of 20 items moves offset from 0 to 20, so the next
                    // load-more asks for items starting at 20.
                    offset += it.data.list.size
                    findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setEnableLoadMore(it.data.hasNextPage)
                    findViewById<LinearLayout>(ViewIds.ll_empty2).visibility = View.GONE
                    if (isLoadingMore) {
                        isLoadingMore = false
                        findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishLoadMore()
                        adapter?.addData(it.data.list)
                    }else{
                        // On a replacing load, the total count is appended to the level label,
                        // e.g. a picked name followed by "(12人)".
                        findViewById<TextView>(ViewIds.tv_type_info).text = findViewById<TextView>(ViewIds.tv_type_info).text.toString() + "(${it.data.total}人)"
                        adapter?.setNewData(it.data.list)
                    }
                }else if (isLoadingMore) {
                    // An empty load-more page keeps the shown items and ends paging.
                    isLoadingMore = false
                    findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishLoadMore()
                    findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setEnableLoadMore(false)
                }else{
                    // An empty first page clears any earlier rows and shows the empty view
                    // instead.
                    adapter?.setNewData(java.util.ArrayList())
                    findViewById<LinearLayout>(ViewIds.ll_empty2).visibility = View.VISIBLE
                }
            }else{
                isLoadingMore = false
                // A status other than 1 ends any pending load-more as failed and shows the server
                // message.
                findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishLoadMore(false)
                showToast(it.message)
            }
        }
        request.setOnError { t, msg ->
            dismissLoading()
            isLoadingMore = false
            findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishLoadMore(false)
        }
        // The body is the common parameters plus levelID, offset and length, posted as JSON.
        request.requestPostJson(this@RelationActivity, "Home", "GetUserRelationList",
            obj.toString())
    }

}
