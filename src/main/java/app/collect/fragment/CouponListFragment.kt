/*
 * Shows a vertical list of coupons for one coupon type read from the fragment arguments.
 * initParams attaches the lazily built MallPresenter to this fragment, sets up the RecyclerView
 * with a CouponAdapter, then calls ApiRequests.loadCouponList. onMallResult passes only a
 * "GetList" data list to the adapter. onRefresh and onLoadMore repeat the same request after 100
 * ms, though both gestures are disabled on the layout.
 */
package app.collect.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.BaseFragment
import app.auth.ui.DividerDecoration
import app.article.adapter.CouponAdapter
import app.api.request.ApiRequests
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean

class CouponListFragment : BaseFragment(), MallView, OnRefreshLoadMoreListener{
    private var adapter: CouponAdapter? = null
    /**
     * Defaults to 1, and is replaced in initParams by the "COUPON_TYPE_DES" argument, whose own
     * default is also 1.
     */
    private var couponType = 1
    
    /**
     * Built on first access, which is in initParams; activity!! throws if the fragment has no
     * activity at that point.
     */
    private val presenter: MallPresenter by lazy {
        MallPresenter(activity!!)
    }

    companion object FACTORY {
        /**
         * Callers must put "COUPON_TYPE_DES" in the bundle to pick a type other than 1.
         */
        fun newInstance(bundle:Bundle):CouponListFragment{
            val fragment = CouponListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return LayoutRes.couponList
    }
    /**
     * Errors are ignored, so a failed load leaves the list as it was.
     */
    override fun onMallError(errorMsg: String, errorType: Int) {

    }

    override fun onMallResult(type: String,
                              mallData: MallDataBean?,
                              listData: MallDataBeanList?,
                              mallDataStr: MallDataStrBean?,
                              newMallData: NewMallDataBean?,
                              mallNewDataStr: MallNewDataStrBean?,
                              view: View?) {
        // Other result types, a null listData and a null data list all leave the adapter
        // unchanged.
        when(type){
            "GetList"->{
                listData?.let {
                    it.data?.let { list ->
                      adapter?.replaceCoupons(list)
                    }
                }
            }
        }
    }

    override fun initViews() {

    }

    override fun initParams() {
        // The view is attached before loadCouponList is called at the end of this method.
        presenter.attachView(this)
        val smartRefresh = view!!.findViewById<SmartRefreshLayout>(ViewIds.smartRefresh)
        smartRefresh.setEnableLoadMore(false)
        smartRefresh.setEnableRefresh(false)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val mRecyclerView = view!!.findViewById<RecyclerView>(ViewIds.mRecyclerView)
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.addItemDecoration(DividerDecoration(activity!!, 12f, ColorRes.dividerColor))
        // The type must be read before the adapter is built, because CouponAdapter takes
        // couponType at construction and the request uses it too.
        arguments!!.apply {
            this.getInt("COUPON_TYPE_DES",1).let {
                couponType = it
            }
        }
        adapter = CouponAdapter(activity!!, couponType)
        mRecyclerView.adapter = adapter
        ApiRequests.loadCouponList(presenter, couponType)

    }

    override fun initListeners() {

    }

    override fun releaseViews() {}

    override fun loadData() {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The request is posted 100 ms later on a Handler, while finishLoadMore(8000) runs at once
        // without waiting for the response.
        Handler().postDelayed({
            ApiRequests.loadCouponList(presenter, couponType)
        }, 100)
        view!!.findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).finishLoadMore(8000)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        Handler().postDelayed({
            ApiRequests.loadCouponList(presenter, couponType)
        }, 100)
        // 1000 * 10 is 10 000, passed to finishRefresh independently of when the delayed request
        // completes.
        view!!.findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).finishRefresh(1000 * 10)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
