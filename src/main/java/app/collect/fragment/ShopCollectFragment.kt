/*
 * Shows the user's collected goods in a vertical list with pull-to-refresh and load-more, paging
 * by an offset. initParams attaches the fragment to the presenter as its view, installs the
 * adapter and requests the first page. The refresh layout's callbacks then request further pages.
 * Every result returns through onMallResult, where the loadingMore flag set by the last request
 * decides whether the page replaces or extends the list. offset must move in step with every add,
 * replace and removal.
 */
package app.collect.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.request.ApiRequests
import app.article.adapter.CollectGoodsAdapter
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
import java.util.ArrayList

class ShopCollectFragment : BaseFragment(), MallView, OnRefreshLoadMoreListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_collect
    }

    private val presenter by lazy { MallPresenter(activity!!) }

    private val adapter by lazy { CollectGoodsAdapter(activity!!,presenter) }

    /**
     * Count of goods currently loaded, and also the start sent with the next load-more request.
     * Example: two pages of 20 give 40, and removing one item then gives 39, so the next request
     * starts at 39.
     */
    private var offset = 0

    override fun onMallResult(type: String, bean: MallDataBean?,
                              mallDataListBean: MallDataBeanList?,
                              networkDataStrBean: MallDataStrBean?,
                              mnBean: NewMallDataBean?, data: MallNewDataStrBean?,
                              tag: View?) {
        when (type) {
            "GetCollectList" -> {
                // The bean and its data are forced non-null, so a result missing either throws
                // here.
                val data = bean!!.data!!
                val  list = data.list!!
                if (list.size > 0 ) {
                    // The result carries no hint of which request it answers, so the flag set by
                    // the last request decides between appending and replacing.
                    if (loadingMore){
                        offset += list.size
                        adapter.addGoods(list)
                        view!!.findViewById<SmartRefreshLayout>(R.id.shop_refreshLayout).finishLoadMore()
                    }else{
                        offset = list.size
                        adapter.setGoods(list)
                        // Load-more is switched on or off only here, from the server's hasNextPage
                        // on a non-empty first page.
                        view!!.findViewById<SmartRefreshLayout>(R.id.shop_refreshLayout).setEnableLoadMore(data.hasNextPage)
                        view!!.findViewById<SmartRefreshLayout>(R.id.shop_refreshLayout).finishRefresh()
                    }
                }else{
                    // An empty first page clears the shown goods; an empty appended page keeps them. Both indicators end.
                    if (!loadingMore) adapter.setGoods(ArrayList())
                    view!!.findViewById<SmartRefreshLayout>(R.id.shop_refreshLayout).finishRefresh()
                    view!!.findViewById<SmartRefreshLayout>(R.id.shop_refreshLayout).finishLoadMore()
                }
            }
            "Collect"->{
                // The tag of the tapped view holds an IntentData whose position is the index
                // removed from the adapter's goods. offset drops by one so it keeps matching the
                // count still loaded.
                val intentData = tag?.tag as IntentData
                adapter.goods.removeAt(intentData.position)
                offset -= 1
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun initParams() {
        presenter.attachView(this)
        val gm = LinearLayoutManager(activity)
        gm.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.shop_RecyclerView).setLayoutManager(gm)
        view!!.findViewById<RecyclerView>(R.id.shop_RecyclerView).addItemDecoration(DividerDecoration(activity!!, 12f,
            R.color.divider))
        view!!.findViewById<RecyclerView>(R.id.shop_RecyclerView).adapter = adapter
        // The first page is requested from offset 0 with 20, the same call that reloadData and
        // onRefresh make.
        ApiRequests.loadGoodsCollectList(presenter, 0, 20)

        view!!.findViewById<SmartRefreshLayout>(R.id.shop_refreshLayout).setOnRefreshLoadMoreListener(this)
    }

    /**
     * Requests the first page again. offset and loadingMore are reset so the result replaces the
     * goods already shown.
     */
    fun reloadData(){
        offset = 0
        loadingMore = false
        ApiRequests.loadGoodsCollectList(presenter, 0, 20)
    }

    /**
     * Set by onLoadMore, cleared by onRefresh and reloadData, and read in onMallResult when the
     * page arrives.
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
        ApiRequests.loadGoodsCollectList(presenter,offset, 20)
        // With a delay of 10 * 1000 ms, SmartRefreshLayout ends the load-more indicator after ten
        // seconds if no result has ended it first.
        view!!.findViewById<SmartRefreshLayout>(R.id.shop_refreshLayout).finishLoadMore(10 * 1000)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        offset = 0
        loadingMore = false
        ApiRequests.loadGoodsCollectList(presenter,offset,20)
        // Same ten-second fallback, applied to the refresh indicator.
        view!!.findViewById<SmartRefreshLayout>(R.id.shop_refreshLayout).finishRefresh(10 * 1000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
