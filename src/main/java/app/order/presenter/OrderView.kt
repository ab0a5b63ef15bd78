/*
 * Callback through which OrderPresenter delivers successful order results together with their
 * request path.
 */
package app.order.presenter

import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBeanList
import app.order.refund.BaseView

/**
 * 订单View
 */
interface OrderView : BaseView {
    fun onOrderLoaded(orderInfo: OrderDataBean?, path: String, orderList: OrderDataBeanList?)
}
