/*
 * Builds order, refund, return and cart requests and hands each one to an OrderPresenter. URL-only
 * calls join a base URL constant, a controller segment, an action segment and any query
 * parameters. They then pass that controller and action as two string tags alongside the URL.
 * Calls that carry a body fill a JsonObject from RequestParams.createJsonObject, serialize it with
 * RetrofitClient.toJsonBody and send it with the same tag pair. Each request's choice of presenter
 * method decides which presenter path handles its result.
 */
package app.order.refund

import app.base.UrlConstants
import app.network.RetrofitClient
import app.common.RequestParams
import app.model.Metadata
import app.order.presenter.OrderPresenter

/********************************************************************
 * Desc: 订单、退款、退货请求
 ********************************************************************/
object RefundRequests {

    /**
     * 申请退款
     */
    fun applyRefund(mPresenter: OrderPresenter,
                    mData: Metadata,
                    refundReasonImg: String,
                    refundType: Int,
                    refundExpressNo: String,
                    refundExpressCode: String,
                    refundExpressName: String) {

        // isOnlyRefund is derived from refundType: 1 gives true, and any other value, such as 2,
        // gives false. refundType itself is also sent unchanged further down.
        val jsonObject = RequestParams.createJsonObject()
        // 是否仅退款
        jsonObject.addProperty("isOnlyRefund", refundType == 1)
        // Metadata fields are reused as refund fields: name becomes orderID and description
        // becomes detailID, both parsed with toInt. Text such as "abc" or "" throws
        // NumberFormatException here, before anything reaches the presenter.
        jsonObject.addProperty("orderID", mData.name.toInt())
        jsonObject.addProperty("detailID", mData.description.toInt())
        // checksum carries the reason and title carries the description, both sent as plain
        // strings.
        jsonObject.addProperty("reason", mData.checksum)
        // fileName carries the refund amount, parsed with toFloat, so "12.50" is sent as 12.5.
        // Non-numeric text throws NumberFormatException.
        jsonObject.addProperty("refundPrice", mData.fileName.toFloat())
        // 说明
        jsonObject.addProperty("describe", mData.title)
        // 退款类型
        jsonObject.addProperty("refundType", refundType)
        // 物流编号
        jsonObject.addProperty("refundExpressNo", refundExpressNo)
        // 物流公司编码
        jsonObject.addProperty("refundExpressCode", refundExpressCode)
        // 物流公司名称
        jsonObject.addProperty("refundExpressName", refundExpressName)
        // 图片
        jsonObject.addProperty("refundReasonImg", refundReasonImg)

        // The object is serialized only once every property has been added, so any property added
        // after this line would not reach the body.
        val requestBody = RetrofitClient.toJsonBody(jsonObject.toString())
        // Refund applications and returns both go through postOrderParams with a JSON body rather
        // than a URL.
        mPresenter.postOrderParams("Order", "ApplyRefund", requestBody)
    }

    /**
     * 获取客服信息
     */
    fun getCustomerService(mPresenter: OrderPresenter, orderId: String) {
        // Uses the YUNXIN base URL instead of API_BASE_URL, giving that base plus
        // "YunXin/GetCustomerService" with no query string.
        val url = StringBuffer()
                .append(UrlConstants.YUNXIN_BASE_URL)
                .append("YunXin")
                .append("/GetCustomerService")
                .toString()

        // Routed through loadOrderList, as the express company list is, rather than through
        // loadOrderDetail.
        mPresenter.loadOrderList("YunXin", "GetCustomerService", url)
    }

    /**
     * 获取物流公司常用列表
     */
    fun getCommonListItems(mPresenter: OrderPresenter) {
        val url = StringBuffer()
                .append(UrlConstants.API_BASE_URL)
                .append("Express")
                .append("/GetCommonListItems")
                .toString()

        mPresenter.loadOrderList("Express", "GetCommonListItems", url)
    }

    /**
     * 获取物流信息
     */
    fun getExpressInfo(mPresenter: OrderPresenter, orderId: String) {
        // With orderId "1001" this yields API_BASE_URL + "Order/GetExpressInfo?orderId=1001". The
        // segments are joined without a separator, so each base constant must end with a slash.
        val url = StringBuffer()
                .append(UrlConstants.API_BASE_URL)
                .append("Order")
                .append("/GetExpressInfo")
                .append("?orderId=")
                .append(orderId)
                .toString()

        mPresenter.loadOrderDetail("Order", "GetExpressInfo", url)
    }

    /**
     * 网络请求，退款详情
     */
    fun getRefundDetail(mPresenter: OrderPresenter, detailId: String) {
        val url = StringBuffer()
                .append(UrlConstants.API_BASE_URL)
                .append("Order")
                .append("/GetRefundDetail")
                .append("?detailId=")
                .append(detailId)
                .toString()

        mPresenter.loadOrderDetail("Order", "GetRefundDetail", url)
    }

    /**
     * 网络请求，拼团取消订单
     */
    fun cancelGroupon(mPresenter: OrderPresenter, id: String, orderId: String) {
        // Two query parameters are joined with "&": id "5" and orderId "9" give
        // "Groupon/Cancel?id=5&orderId=9" after the base URL.
        val url = StringBuffer()
                .append(UrlConstants.API_BASE_URL)
                .append("Groupon")
                .append("/Cancel")
                .append("?id=")
                .append(id)
                .append("&orderId=")
                .append(orderId)
                .toString()

        // Groupon cancel, order cancel, delete, finish and refund withdrawal all use
        // loadOrderInfo; only the tag pair tells them apart.
        mPresenter.loadOrderInfo("Groupon", "Cancel", url)
    }

    /**
     * 网络请求，取消订单
     */
    fun cancelOrder(mPresenter: OrderPresenter, orderId: String) {

        val url = StringBuffer()
                .append(UrlConstants.API_BASE_URL)
                .append("Order")
                .append("/Cancel")
                .append("?orderId=")
                .append(orderId)
                .toString()

        mPresenter.loadOrderInfo("Order", "Cancel", url)
    }

    /**
     * 获取订单列表
     *
     * @param status       订单状态
     * @param ignoreStatus 是否忽略订单状态
     * @param offset       偏移量
     * @param key          商品名
     */
    fun getOrderList(mPresenter: OrderPresenter, status: Int, ignoreStatus: Boolean, offset: Int, key: String) {

        // Example: status 2, ignoreStatus false, offset 40, key "" adds status 2, offset 40 and
        // length 20, and adds no goodsName.
        val jsonObject = RequestParams.createJsonObject()
        if (!ignoreStatus) {
            jsonObject.addProperty("status", status)
        }
        jsonObject.addProperty("offset", offset)
        // Page size is fixed at 20, so callers advance offset by 20 per page: 0, 20, 40.
        jsonObject.addProperty("length", 20)
        // An empty key leaves goodsName out entirely instead of sending an empty filter.
        if (key.isNotEmpty()) {
            jsonObject.addProperty("goodsName", key)
        }
        val requestBody = RetrofitClient.toJsonBody(jsonObject.toString())
        // Only the order list goes through submitOrder.
        mPresenter.submitOrder("Order", "GetList", requestBody)
    }

    /**
     * 删除订单
     */
    fun deleteOrder(mPresenter: OrderPresenter, orderId: String) {

        val url = StringBuffer()
                .append(UrlConstants.API_BASE_URL)
                .append("Order")
                .append("/Delete")
                .append("?orderId=")
                .append(orderId)
                .toString()

        mPresenter.loadOrderInfo("Order", "Delete", url)
    }

    /**
     * 订单详情网络请求
     */
    fun getOrderDetail(mPresenter: OrderPresenter, orderId: String) {
        val url = StringBuffer()
                .append(UrlConstants.API_BASE_URL)
                .append("Order")
                .append("/GetDetail")
                .append("?orderId=")
                .append(orderId)
                .toString()

        mPresenter.loadOrderDetail("Order", "GetDetail", url)
    }

    /**
     * 再次购买，加入购物车
     *
     * @param orderId 订单id
     */
    fun orderEncore(mPresenter: OrderPresenter, orderId: Int?) {
        // Kotlin's toString on a null Int? gives "null", so a null orderId produces
        // "?orderId=null" rather than throwing.
        val url = StringBuffer()
                .append(UrlConstants.API_BASE_URL)
                .append("Cart")
                .append("/OrderEncore")
                .append("?orderId=")
                .append(orderId.toString())
                .toString()

        mPresenter.loadOrderDetail("Cart", "OrderEncore", url)
    }

    /**
     * 完成订单
     */
    fun finishOrder(mPresenter: OrderPresenter, orderId: String) {

        val url = StringBuffer()
                .append(UrlConstants.API_BASE_URL)
                .append("Order")
                .append("/Finish")
                .append("?orderId=")
                .append(orderId)
                .toString()

        mPresenter.loadOrderInfo("Order", "Finish", url)
    }

    /**
     * 退货
     */
    fun returnGoods(mPresenter: OrderPresenter, detailId: Int,
                    refundExpressNo: String, refundExpressCode: String, refundExpressName: String) {
        // Unlike applyRefund, detailId arrives already as an Int, so no parsing happens here. Only
        // the id and the three express fields are sent.
        val jsonObject = RequestParams.createJsonObject()
        jsonObject.addProperty("detailID", detailId)
        jsonObject.addProperty("refundExpressNo", refundExpressNo) // 物流编号
        jsonObject.addProperty("refundExpressCode", refundExpressCode) // 物流公司代码
        jsonObject.addProperty("refundExpressName", refundExpressName) // 物流公司名称
        val requestBody = RetrofitClient.toJsonBody(jsonObject.toString())
        mPresenter.postOrderParams("Order", "ReturnGoods", requestBody)
    }

    /**
     * 退款与退货，撤销申请
     */
    fun withdrawRefundApply(mPresenter: OrderPresenter, detailId: String) {
        val url = StringBuffer()
                .append(UrlConstants.API_BASE_URL)
                .append("Order")
                .append("/WithdrawRefundApply")
                .append("?detailId=")
                .append(detailId)
                .toString()

        mPresenter.loadOrderInfo("Order", "WithdrawRefundApply", url)
    }

}
