/*
 * Shows a collect list loaded through loadArticleCollectList in a vertical list with
 * pull-to-refresh and load-more, using an offset as the paging position. initParams attaches the
 * fragment to the presenter, installs the adapter and asks for the first page. onRefresh and
 * onLoadMore ask for later pages and set loadingMore, which onMallResult reads to replace or
 * append the page it receives. A "GetVideoDetail" result is copied into a single ZhiYuGood kept in
 * currentGood and videoList, and a "Collect" result removes one row. offset and loadingMore are
 * shared by every path and must stay in step with the adapter's list.
 */
package app.collect.fragment

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.request.ApiRequests
import app.article.adapter.CollectListAdapter
import app.auth.ui.DividerDecoration
import app.base2.BaseFragment
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.res.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.velterio.commonlibrary.appdataservice.bean.IntentData
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.appdataservice.bean.ZhiYuGood
import com.velterio.commonlibrary.appdataservice.bean.ZhiYuGoodsListBean

class VideoCollectFragment : BaseFragment(), MallView, OnRefreshLoadMoreListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_collect
    }

    private val presenter by lazy { MallPresenter(activity!!) }

    private val adapter by lazy { CollectListAdapter(activity!!,presenter) }

    /**
     * Number of rows loaded and the start of the next load-more request. It grows by each page's
     * size, resets with a fresh first page and falls by one per removed row.
     */
    private var offset = 0

    override fun onMallResult(type: String, bean: MallDataBean?,
                              mallDataListBean: MallDataBeanList?,
                              networkDataStrBean: MallDataStrBean?,
                              mnBean: NewMallDataBean?,
                              data: MallNewDataStrBean?,
                              tag: View?) {
        when (type) {
            "GetCollectList" -> {
                // The ?. chain ends in !!, so a null bean, data or list throws here rather than
                // being skipped.
                val  list = bean?.data?.list!!
                if (list.size > 0 ) {
                    // Example: after a first page of 20, a load-more page of 15 is appended and
                    // offset becomes 35.
                    if (loadingMore){
                        offset += list.size
                        adapter.appendList(list)
                        view!!.findViewById<SmartRefreshLayout>(R.id.content_refreshLayout).finishLoadMore()
                    }else{
                        offset = list.size
                        adapter.replaceList(list)
                        view!!.findViewById<SmartRefreshLayout>(R.id.content_refreshLayout).finishRefresh()
                    }
                }else{
                    // An empty page ends whichever indicator is running. After a refresh it also
                    // clears the shown list.
                    if (!loadingMore) {
                        offset = 0
                        // Passing the empty list clears the adapter, matching offset 0.
                        adapter.replaceList(list)
                    }
                    view!!.findViewById<SmartRefreshLayout>(R.id.content_refreshLayout).finishRefresh()
                    view!!.findViewById<SmartRefreshLayout>(R.id.content_refreshLayout).finishLoadMore()
                }
            }
            "GetVideoDetail" -> {
                // The detail bean and its id are forced non-null, and the id is converted to Long
                // to build the ZhiYuGood.
                val beanData = bean!!.data!!
                currentGood = ZhiYuGood(beanData.id!!.toLong())
                currentGood!!.coverUrl = beanData.coverUrl.toString()
                // avatarUrl falls back to "" when goodsDes or its avatarUrl is null.
                currentGood!!.avatarUrl = beanData.goodsDes?.avatarUrl ?: ""
                currentGood!!.reviewCount = beanData.reviewCount
                currentGood!!.praiseCount = beanData.praiseCount
                currentGood!!.readCount = beanData.readCount
                currentGood!!.videoUrl = beanData.videoUrl
                currentGood!!.isPraise = beanData.isPraise//是否点赞
                // describe is copied only when non-empty, so an empty value leaves the ZhiYuGood's
                // own default in place.
                if (!TextUtils.isEmpty(beanData.describe)) {
                    currentGood!!.describe = beanData.describe.toString()
                }
                currentGood!!.title = beanData.title
                currentGood!!.data = beanData
                // videoList is cleared first so it holds only the latest detail.
                videoList.clear()
                videoList.add(currentGood!!)
                val goodsListBean = ZhiYuGoodsListBean(videoList,0,false)
            }
            "Collect"->{
                // The tapped view's tag holds an IntentData whose position indexes the row removed
                // from adapter.list.
                val intentData = tag?.tag as IntentData
                adapter.list.removeAt(intentData.position)
                offset--
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Filled from the latest GetVideoDetail result, and null until one arrives.
     */
    private var currentGood:ZhiYuGood?  = null
    private var videoList:ArrayList<ZhiYuGood> = ArrayList()
    override fun initParams() {
        presenter.attachView(this)
        val gm = LinearLayoutManager(activity)
        gm.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.content_RecyclerView).setLayoutManager(gm)
        view!!.findViewById<RecyclerView>(R.id.content_RecyclerView).addItemDecoration(DividerDecoration(activity!!, 12f,
            R.color.divider))
        view!!.findViewById<RecyclerView>(R.id.content_RecyclerView).adapter = adapter
        ApiRequests.loadArticleCollectList(presenter, 0, 20)

        view!!.findViewById<SmartRefreshLayout>(R.id.content_refreshLayout).setOnRefreshLoadMoreListener(this)
    }

    /**
     * true after onLoadMore and false after onRefresh. onMallResult reads it to choose between
     * append and replace.
     */
    private var loadingMore: Boolean = false

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun initViews() {
    }

    override fun initListeners() {

    }

    override fun releaseViews() {}

    override fun loadData() {
    }

    override fun onMallError(errorMsg: String, tag: Int) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadingMore = true
        ApiRequests.loadArticleCollectList(presenter, offset, 20)
        // The delayed finishLoadMore ends the indicator after ten seconds if no result ends it
        // first.
        view!!.findViewById<SmartRefreshLayout>(R.id.content_refreshLayout).finishLoadMore(10 * 1000)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        offset = 0
        loadingMore = false
        ApiRequests.loadArticleCollectList(presenter, offset, 20)
        // Same ten-second fallback, applied to the refresh indicator.
        view!!.findViewById<SmartRefreshLayout>(R.id.content_refreshLayout).finishRefresh(10 * 1000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
