/*
 * Exposes order endpoints of the shared Retrofit service as RxJava Observables, which
 * OrderPresenter subscribes to.
 */
package app.order.api

import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBeanList
import app.network.RetrofitClient
import app.api.request.SchedulerUtils
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * Every method passes its arguments to RetrofitClient.apiService unchanged and applies
 * SchedulerUtils.ioToMain() before returning.
 */
class OrderApi {

    /**
     * url, path and the JSON body go to the service's postOrder as given.
     */
    fun postOrder(
        url: String,
        path: String,
        paramsJson: RequestBody
    ): Observable<OrderDataBean> {

        return RetrofitClient.apiService.postOrder(url, path, paramsJson)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * getUrl is the complete request address for the order list.
     */
    fun getOrderList(getUrl: String): Observable<OrderDataBeanList> {
        return RetrofitClient.apiService.getOrderDataList(getUrl)
            .compose(SchedulerUtils.ioToMain())
    }

    fun getOrderInfo(getUrl: String): Observable<OrderDataBean> {
        return RetrofitClient.apiService.deleteOrder(getUrl)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Sends the body through the service's putOrder request, not postOrder.
     */
    fun postOrderInfo(url: String, path: String, paramsJson: RequestBody): Observable<OrderDataBean> {

        return RetrofitClient.apiService.putOrder(url, path, paramsJson)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Reads one order by the given address and emits a single OrderDataBean.
     */
    fun getOrderDetail(getUrl: String): Observable<OrderDataBean> {
        return RetrofitClient.apiService.getOrderData(getUrl)
            .compose(SchedulerUtils.ioToMain())
    }

}
