/*
 * Shows one tab of the order list, which is chosen by an index in the arguments. loadOrders maps
 * that index to an order status and a search flag, then sends a request through RefundRequests.
 * The presenter answers in onOrderLoaded with a type string. For a GetList answer, isLoadingMore
 * decides whether the page replaces the adapter's list or is appended to it, and loadedCount keeps
 * the running row count sent with the next request. Pull to refresh and load more come from
 * SmartRefreshLayout. A delete or cancel reloads the list, while a finish or reorder navigates
 * away through ARouter. The presenter is attached in initParams and detached in onDestroy.
 */
package app.order.ui

import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.BaseFragment
import app.core.common.event.EventMessage
import app.auth.ui.ToastHelper
import app.order.adapter.StoreOrderAdapter
import app.order.presenter.OrderPresenter
import app.order.presenter.OrderView
import app.order.refund.RefundRequests
import app.res2.LayoutRes
import app.res2.ViewIds
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBeanList
import com.velterio.commonlibrary.view.MultiStateView
import org.greenrobot.eventbus.EventBus

class OrderListFragment : BaseFragment(), OrderView, OnRefreshLoadMoreListener {
    /**
     * Created on first use, once the fragment has an activity; activity!! throws if it is read
     * while the fragment is detached.
     */
    private val presenterLazy = lazy{
        OrderPresenter(activity!!)
    }

    val presenter : OrderPresenter
      get() = presenterLazy.value

    private val adapterLazy = lazy {
        // The adapter gets the same presenter instance as the fragment.
        StoreOrderAdapter(activity!!, presenter)
    }

    val adapter: StoreOrderAdapter
        get() = adapterLazy.value

    /**
     * Set by loadOrders from the tab index, then reused by refresh, load more and the reload after
     * a delete or cancel.
     */
    var orderStatus = 0
    var isSearchMode = false
    private var keyword = ""
    /**
     * Decides whether the next GetList answer replaces the list or is appended to it.
     */
    var isLoadingMore = false
    /**
     * onLoadMore sends this value with its request, and a refresh sends 0. For example, after a
     * first page of 10 and a second page of 10, it is 20.
     */
    var loadedCount = 0

    override fun getLayoutId(): Int {
        return LayoutRes.orderListFragment
    }

    override fun initParams() {
        val stateView = requireView().findViewById<MultiStateView>(ViewIds.mMultiStateView)
        if (null != stateView) {
            stateView.viewState = 0
        }
        // This is null when the argument is missing, and loadOrders then matches no branch, so
        // nothing is requested.
        val index = arguments?.getInt("ORDER_FRAGMENT_TAG")
        // The view is attached before loadOrders sends the first request.
        presenter.attachView(this)

        loadOrders(index, "")
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(ViewIds.orderRecycleView).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(ViewIds.orderRecycleView).adapter = adapter

        val smartLayout = requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout)
        smartLayout.setOnRefreshLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishRefresh()
    }

    override fun initViews() {
    }

    override fun initListeners() {
    }

    override fun loadData() {
    }

    override fun releaseViews() {}

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onOrderLoaded(bean: OrderDataBean?, type: String, list: OrderDataBeanList?) {
        when(type){
            "GetList" -> {
                // A page whose view is gone (the pager dropped it) skips the result; it reloads when
                // its view is made again. This throws if the bean, its data or its list is null.
                if (view == null) return
                val orders = bean?.data?.list!!
                // An empty page during load more only stops the footer. An empty first page or
                // refresh instead switches the state view to state 2 and wires that view's action
                // text to open the main screen.
                if (orders.size <= 0) {
                    if (isLoadingMore) {
                        requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMore()
                    } else {
                        val stateView = requireView().findViewById<MultiStateView>(ViewIds.mMultiStateView)
                        stateView.viewState = 2
                        val noDataView = stateView.getView(2)!!
                        val jdyg = noDataView.findViewById<AppCompatTextView>(ViewIds.emptyActionText)
                        jdyg.setOnClickListener(MainNavigationClickListener.instance)
                    }
                } else {
                    requireView().findViewById<MultiStateView>(ViewIds.mMultiStateView)?.viewState = 0
                    if (isLoadingMore) {
                        // Appending: with 10 rows already held and a page of 8 arriving,
                        // loadedCount becomes 18.
                        loadedCount += orders.size
                        adapter.addList(orders)
                        requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMore()
                    } else {
                        // Replacing: the count restarts at the page size, and load more is enabled
                        // only when hasNextPage is true.
                        loadedCount = orders.size
                        adapter.setList(orders)
                        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout)
                        smartRefreshLayout.setEnableLoadMore(bean!!.data.hasNextPage)
                        smartRefreshLayout.finishRefresh()
                    }
                }
            }

            "Delete", "Cancel" -> {
                if (type == "Cancel") {
                    ToastHelper.showMessage("订单取消成功")
                }

                // Because isLoadingMore is now false, the answer replaces the list and resets
                // loadedCount to the page size.
                isLoadingMore = false
                RefundRequests.getOrderList(presenter, orderStatus, isSearchMode, 0, "")
            }

            "Finish" -> {
                // Opens the route with a title extra, then closes the host activity.
                ARouter.getInstance().build("/mall/paysucc").withString("title", "交易成功").navigation()
                activity?.finish()
            }

            "OrderEncore" -> {
                // Opens the route and leaves this fragment in place.
                ARouter.getInstance().build("/mall/shopcaractivity").navigation()
            }
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The request is posted 120 ms later on this thread's looper. It sends the search flag
        // when in search mode or when a keyword is set.
        loadedCount = 0
        isLoadingMore = false
        Handler().postDelayed({
            RefundRequests.getOrderList(presenter, orderStatus, isSearchMode || keyword.length > 0, loadedCount, keyword)
        }, 120)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Sends the current loadedCount without resetting it, so the answer is appended.
        isLoadingMore = true
        Handler().postDelayed({
            RefundRequests.getOrderList(presenter, orderStatus, isSearchMode || keyword.length > 0, loadedCount, keyword)
        }, 120)
    }

    /**
     * Tab index 0 sets search mode with status 0; indexes 1, 2, 3 and 4 send statuses 0, 1, 2 and
     * 5. Any other index, null included, sends nothing. Outside tab 0, the search flag is true
     * only for a non-empty keyword. Every branch resets the paging state, so the answer replaces
     * the list.
     */
    fun loadOrders(index: Int?, keyword: String) {
        this.keyword = keyword
        when(index){
            0 -> {
                isSearchMode = true
                orderStatus = 0
                loadedCount = 0
                isLoadingMore = false
                RefundRequests.getOrderList(presenter, 0, isSearchMode, loadedCount, keyword)
            }
            1 -> {
                isSearchMode = false
                orderStatus = 0
                loadedCount = 0
                isLoadingMore = false
                RefundRequests.getOrderList(presenter, 0, keyword.length > 0, loadedCount, keyword)
            }
            2 -> {
                isSearchMode = false
                orderStatus = 1
                loadedCount = 0
                isLoadingMore = false
                RefundRequests.getOrderList(presenter, 1, keyword.length > 0, loadedCount, keyword)
            }
            3 -> {
                isSearchMode = false
                orderStatus = 2
                loadedCount = 0
                isLoadingMore = false
                RefundRequests.getOrderList(presenter, 2, keyword.length > 0, loadedCount, keyword)
            }
            4 -> {
                isSearchMode = false
                orderStatus = 5
                loadedCount = 0
                isLoadingMore = false
                RefundRequests.getOrderList(presenter, 5, keyword.length > 0, loadedCount, keyword)
            }
        }
    }

    override fun onDestroy() {
        // Detaching happens here, not in onDestroyView, so answers that arrive while the view is
        // gone still reach onOrderLoaded, which returns early on a null view.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        Log.i("life_cycle", "==onStart==")
        super.onStart()
    }

    override fun onResume() {
        Log.i("life_cycle", "==onResume==")
        super.onResume()
    }

    override fun onPause() {
        Log.i("life_cycle", "==onPause==")
        super.onPause()
    }

    override fun onStop() {
        Log.i("life_cycle", "==onStop==")
        super.onStop()
    }

    /**
     * A single shared instance; each click posts EventMessage 1104 on the default EventBus and
     * then opens the main route.
     */
    private class MainNavigationClickListener: View.OnClickListener {
        companion object {
            val instance = MainNavigationClickListener()
        }
        override fun onClick(v: View?) {
            EventBus.getDefault().post(EventMessage<Any>(1104))
            ARouter.getInstance().build("/main/mainactivity").navigation()
        }
    }
}
