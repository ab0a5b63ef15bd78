/*
 * Shows the mall category screen: a title list of category tabs and a detail list, both filled
 * from one category fetch through HomeViewModel. initParams attaches the presenter, sets up the
 * detail list and the refresh layout, then starts observing categories. The observer marks the
 * first category as checked and builds the tab adapter with the presenter. It then gives the same
 * data to the detail adapter. Picking a tab stores its id and scrolls the detail list to that
 * index, while refresh and load-more send goods-list requests through ApiRequests.
 */
package app.mall.category

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.request.ApiRequests
import app.article.adapter.CategoryTabAdapter
import app.auth.ui.DividerDecoration
import app.base2.BaseFragment
import app.home.HomeViewModel
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.network.ResponseHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.velterio.commonlibrary.appdataservice.bean.GoodCategoryBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.utils.CenterLayoutManager
import com.velterio.commonlibrary.utils.SnappingLinearLayoutManager
import com.lorrito.qszp.R
import com.lorrito.qszp.category.CategoryAdapter
import kotlinx.android.synthetic.main.recyclerview_shop_class.*

/**
 * 商品列表
 */

class ShopClassFragment : BaseFragment(), View.OnClickListener, MallView,
    OnRefreshLoadMoreListener,
    CategoryTabAdapter.OnCategorySelectedListener {


    // Created on first use from the host activity, so the !! throws if the fragment is not
    // attached at that moment; attachView in initParams is paired with detachView in onDestroy.
    private val presenter: MallPresenter by lazy {
        MallPresenter(activity!!)
    }//商品列表
    private val pageSize = 20

    private val categories: ArrayList<GoodCategoryBean> = ArrayList()

    private var titleAdapter: CategoryTabAdapter? = null
    // Start position for goods-list requests; onRefresh sets it back to 0.
    private var offset: Int = 0
    // Category used by goods-list requests; it takes the first category's id when categories load
    // and is replaced on each tab selection.
    private var categoryId: Int = 0


    override fun getLayoutId(): Int {
        return R.layout.recyclerview_shop_class
    }

    override fun initParams() {

        presenter.attachView(this)

        shop_class_detail_rec.layoutManager = SnappingLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        shop_class_detail_rec.addItemDecoration(DividerDecoration(activity!!, 0.5f))
        // This reads the lazy categoryAdapter declared below, so the adapter is created here on
        // first access.
        shop_class_detail_rec.adapter = categoryAdapter
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        // With both gestures turned off, onRefresh and onLoadMore run only if something turns them
        // back on.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setEnableRefresh(false)
        observeCategories()
    }

    private val categoryAdapter: CategoryAdapter by lazy {
        CategoryAdapter()
    }

    override fun onHiddenChanged(hidden: Boolean) {
    }

    // The index comes from the tab adapter and addresses the matching detail row, because both
    // lists were filled from the same category data.
    override fun onCategorySelected(categoryId: Int, index: Int) {
        this.categoryId = categoryId
        shop_class_detail_rec.smoothScrollToPosition(index)
    }

    override fun loadData() {
        cl_search.setOnClickListener {
            ARouter.getInstance().build("/mall/shopsearchactivity").navigation()
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        ApiRequests.loadGoodsList(
            presenter,
            categoryId,
            offset,
            pageSize
        )
        // The 10000 is a delay in milliseconds after which the load-more state ends, whether or
        // not the request has returned; onRefresh does the same.
        smartRefreshLayout.finishLoadMore(10000)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        offset = 0
        ApiRequests.loadGoodsList(
            presenter,
            categoryId,
            offset,
            pageSize
        )
        smartRefreshLayout.finishRefresh(10000)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun initViews() {

    }

    override fun initListeners() {

    }

    override fun releaseViews() {
    }

    override fun onClick(p0: View) {

    }

    override fun onMallResult(
        type: String,
        mallDataBean: MallDataBean?,
        mallDataBeanList: MallDataBeanList?,
        mallDataStrBean: MallDataStrBean?,
        newMallDataBean: NewMallDataBean?,
        newMallDataStrBean: MallNewDataStrBean?,
        view: View?
    ) {
    }

    override fun onMallError(error: String, type: Int) {
    }

    private val categoryViewModel: HomeViewModel by lazy {
        HomeViewModel()
    }

    private fun observeCategories() {
        categoryViewModel.getCategory().observe(this, { response ->
            var entity = ResponseHelper.parseListResponse(GoodCategoryBean::class.java, response, activity!!)
            if (entity.isSuccess && entity.data != null) {
                // Items are appended without clearing, so a later emission adds its items after
                // the ones already present.
                categories.addAll(entity.data)
                val titleLayoutManager = CenterLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
                mTitleRec.layoutManager = titleLayoutManager
                // With an empty result nothing is checked, and categoryId keeps its previous
                // value, which is 0 at first.
                if (categories.isNotEmpty()) {
                    categories[0].ischeck = true
                    categoryId = categories[0].id
                }
                titleAdapter = CategoryTabAdapter(
                    activity!!,
                    categories,
                    titleLayoutManager,
                    mTitleRec, presenter
                )
                titleAdapter?.apply {
                    setListener(this@ShopClassFragment)
                }
                mTitleRec.adapter = titleAdapter
                // The detail adapter receives entity.data directly, not the accumulated categories
                // list.
                categoryAdapter.setNewData(entity.data)
            }
        })
    }
}
