/*
 * Builds a home screen as one RecyclerView of typed module rows plus paged recommended goods,
 * filled by two requests that run side by side. loadHomeModules turns each non-empty section of
 * the module response into its own HomeModuleTypeBean. loadGoods stores the first goods page in
 * likeBean and later hands extra pages to goodsDelegate. Each initial response bumps page, and
 * whichever one brings it to 2 passes modules to the adapter and ends a pull-to-refresh. Scrolling
 * and visibility changes post event codes 1110 and 1111 over EventBus.
 */
package app.home

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.ui.DensityUtils
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmFragment
import app.core.common.event.EventMessage
import app.home.module.BannerDelegate
import app.home.module.ComboDelegate
import app.home.module.HomeTopBannerDelegate
import app.home.module.HotDelegate
import app.home.module.KingKongDelegate
import app.home.module.RecommendDelegate
import app.network.ResponseHelper
import app.recycler.HeaderFooterAdapter
import app.recycler.addDelegate
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.appdataservice.bean.GoodsListBean
import com.velterio.commonlibrary.appdataservice.bean.HomeModuleTypeBean
import com.lorrito.qszp.R
import kotlinx.android.synthetic.main.fragment_home2.*
import org.greenrobot.eventbus.EventBus

//首页：模块列表及推荐商品分页
class HomeFragment2 : MvvmFragment() {
    /**
     * Set by the load-more listener and cleared when the goods response arrives; it decides
     * whether that response appends goods or belongs to the initial load.
     */
    var isLoadingMore: Boolean = false
    var isRefreshing: Boolean = false

    val homeViewModel by lazy { HomeViewModel() }
    private val mContext get() = mActivity

    /**
     * Counts finished initial responses, not a goods page number; the adapter is only filled when
     * it equals exactly 2.
     */
    var page = 0
    /**
     * Holds the last title state posted, so scrolling only posts an event when it crosses the
     * threshold.
     */
    var isTitleVisible = true
    val moduleAdapter = HeaderFooterAdapter()

    val modules = ArrayList<HomeModuleTypeBean>()

    val goodsDelegate = RecommendDelegate()
    /**
     * Type 6 row shared by both requests: the module response sets centerBanner and adds it to
     * modules, and the goods response sets like.
     */
    val likeBean = HomeModuleTypeBean(6)

    private val pageSize = 20

    /**
     * Number of goods received so far, sent as the start index; after two pages of 20 the next
     * request starts at 40.
     */
    var offset = 0


    private fun loadHomeModules() {
        homeViewModel.getModuleData().observe(this, Observer {
            val entity: BaseEntity<HomeModuleTypeBean> = ResponseHelper.parseSingleResponse(
                HomeModuleTypeBean::class.java,
                it,
                activity!!
            )
            // On any other status no rows are added, but page still advances below, so the adapter
            // is still filled.
            if (entity.status == 1) {
                val data = entity.data
                // Null or empty sections are skipped; kept ones get types 1 to 5 in this order.
                if (data.topBanner?.isNotEmpty() == true) {
                    val bean = HomeModuleTypeBean(1)
                    bean.topBanner = data.topBanner
                    modules.add(bean)
                }
                if (data.kingKongDistrict?.isNotEmpty() == true) {
                    val bean = HomeModuleTypeBean(2)
                    bean.kingKongDistrict = data.kingKongDistrict
                    modules.add(bean)
                }
                if (data.banner?.isNotEmpty() == true) {
                    val bean = HomeModuleTypeBean(3)
                    bean.banner = data.banner
                    modules.add(bean)
                }
                if (data.extraValueMeal?.isNotEmpty() == true) {
                    val bean = HomeModuleTypeBean(4)
                    bean.extraValueMeal = data.extraValueMeal
                    modules.add(bean)
                }

                if (data.hot?.isNotEmpty() == true) {
                    val bean = HomeModuleTypeBean(5)
                    bean.hot = data.hot
                    modules.add(bean)
                }

                if (data.centerBanner?.isNotEmpty() == true) {
                    likeBean.centerBanner = data.centerBanner
                    modules.add(likeBean)
                }
            }


            // The two responses can arrive in either order, so only the one that brings page to 2
            // publishes modules.
            page++
            if (page == 2) {
                if (isRefreshing) {
                    isRefreshing = false
                    EventBus.getDefault().post(EventMessage<Any>(1111))
                    srl.finishRefresh()
                }
                moduleAdapter.replaceData(modules)
            }
        })
    }


    private fun loadGoods() {
        homeViewModel.getLikeData(offset, pageSize).observe(this, Observer {
            val entity: BaseEntity<GoodsListBean> = ResponseHelper.parseSingleResponse(
                GoodsListBean::class.java,
                it,
                activity!!
            )
            if (entity.isSuccess) {
                val goods = entity.data
                // Load-more path: advances offset, enables load-more only while hasNextPage holds,
                // and passes just the new list to goodsDelegate without touching page.
                if (isLoadingMore) {
                    srl.finishLoadMore()
                    isLoadingMore = false
                    offset += goods.list.size
                    srl.setEnableLoadMore(goods.hasNextPage)
                    goodsDelegate.setGoods(goods.list)
                } else {
                    offset += goods.list.size
                    srl.setEnableLoadMore(goods.hasNextPage)
                    likeBean.like = goods

                    //按类型手动排序，保证模块顺序
                    if(modules.size>1) modules.sortBy { it.type }

                    page++
                    if (page == 2) {
                        if (isRefreshing) {
                            isRefreshing = false
                            srl.finishRefresh()
                        }
                        moduleAdapter.replaceData(modules)

                    }
                }
            } else if (isLoadingMore) {
                srl.finishLoadMore()
                isLoadingMore = false
            } else {
                // A failed initial goods request still counts toward page, so module rows appear
                // without goods.
                page++
                if (page == 2) {
                    if (isRefreshing) {
                        isRefreshing = false
                        srl.finishRefresh()
                    }
                    moduleAdapter.replaceData(modules)
                }
            }
        })
    }

    /**
     * Returns the same lazily created instance that both loaders call.
     */
    override fun getViewModel(): BaseViewModel {
        return homeViewModel
    }


    override fun lazyInit() {
        loadHomeModules()
        loadGoods()
    }

    override fun initData() {
        srl.setOnRefreshListener { refreshLayout: RefreshLayout ->
            isRefreshing = true
            // Offset 0 restarts goods from the first item, page 0 lets the two new responses
            // publish again, and clearing modules stops loadHomeModules from appending duplicate
            // rows.
            offset = 0
            page = 0
            modules.clear()
            lazyInit()
        }
        srl.setOnLoadMoreListener { refreshLayout: RefreshLayout ->
            isLoadingMore = true
            loadGoods()
        }

        //滑过 210dp 时发送 1110（隐藏标题），滑回时发送 1111（显示标题）
        nsv.setOnScrollChangeListener { nestedScrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY > DensityUtils.dp2px(mContext, 210f) && isTitleVisible) {
                isTitleVisible = !isTitleVisible
                EventBus.getDefault().post(EventMessage<Any>(1110))
            } else if (scrollY < DensityUtils.dp2px(mContext, 210f) && !isTitleVisible) {
                isTitleVisible = !isTitleVisible
                EventBus.getDefault().post(EventMessage<Any>(1111))
            }
        }
    }

    override fun initView() {
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_home2
    

    override fun initListener() {
        // Load-more stays off until the first goods response reports hasNextPage.
        srl.setEnableLoadMore(false)
        home_rlv.layoutManager = LinearLayoutManager(mContext)
        home_rlv.adapter = moduleAdapter
        // The list does not scroll on its own, so scrolling happens in nsv, whose listener drives
        // the title events.
        home_rlv.isNestedScrollingEnabled = false
        moduleAdapter.addDelegate(HomeTopBannerDelegate(mContext))
        moduleAdapter.addDelegate(KingKongDelegate())
        moduleAdapter.addDelegate(BannerDelegate())
        moduleAdapter.addDelegate(ComboDelegate())
        moduleAdapter.addDelegate(HotDelegate(mContext))
        // Registers the same goodsDelegate instance that loadGoods feeds with further pages.
        moduleAdapter.addDelegate(goodsDelegate)

    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Showing posts 1111 and hiding posts 1110, whatever the scroll position.
        if(!hidden){
            EventBus.getDefault().post(EventMessage<Any>(1111))
        }else{
            EventBus.getDefault().post(EventMessage<Any>(1110))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseResources() {
    }
}
