package app.order.api

import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBeanList
import app.network.NewApiFactory
import app.order.refund.SchedulerUtils
import i.a.i_2
import m.f0

/**
 * Every method passes its arguments to NewApiFactory.service unchanged and applies
 * SchedulerUtils.ioToMain() before returning.
 */
class OrderApi {

    fun postOrder(
        url: String,
        path: String,
        paramsJson: f0
    ): i_2<OrderDataBean> {

        return NewApiFactory.service.postOrder(url, path, paramsJson)
            .o(SchedulerUtils.ioToMain())
    }

    fun getOrderList(getUrl: String): i_2<OrderDataBeanList> {
        return NewApiFactory.service.getOrderList(getUrl)
            .o(SchedulerUtils.ioToMain())
    }

    fun getOrderInfo(getUrl: String): i_2<OrderDataBean> {
        return NewApiFactory.service.getOrderInfo(getUrl)
            .o(SchedulerUtils.ioToMain())
    }

    fun postOrderInfo(url: String, path: String, paramsJson: f0): i_2<OrderDataBean> {

        return NewApiFactory.service.postOrderInfo(url, path, paramsJson)
            .o(SchedulerUtils.ioToMain())
    }

    fun getOrderDetail(getUrl: String): i_2<OrderDataBean> {
        return NewApiFactory.service.getOrderDetail(getUrl)
            .o(SchedulerUtils.ioToMain())
    }

}
