/*
 * Sends the shop detail screen's mall requests: freight calculation, goods detail, collecting,
 * adding to cart and cart count. It also opens the login route. Each method builds a NetRequest on
 * UrlConstants.HOST_MALL, sets success and error callbacks, and then fires it. Results go to the
 * presenter's view or to the passed activity as loading, toast or finish calls. Apart from the
 * view, no state is kept between calls.
 */
package app.shop.cart

import com.alibaba.android.arouter.launcher.ARouter
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.appdataservice.bean.FreightBean
import com.velterio.commonlibrary.appdataservice.bean.GoodDetailBean
import com.velterio.mall.ShopDetailActivity
import h.q.a.n.mvp.BasePresenter
import app.core.common.event.EventMessage
import app.base.UrlConstants
import app.common.RequestParams
import app.network.NetRequest
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class CartPresenter2 : BasePresenter<GoodsDetailView>() {
    override fun release() {

    }

    override fun init() {

    }

    /**
     * Builds the body {addressId, storeGoodsInfo:[{storeID, goodsInfo:[{goodsId, count}]}]} for
     * one store and one goods entry. orgCode is sent as addressId, and the quantity is fixed at 1.
     */
    fun calcFreight(activity: ShopDetailActivity, orgCode: Int, storeId: Long, skuNo: Long) {
        val param = RequestParams.instance.createJSONObject()
        param.put("addressId", orgCode)

        val storeGoodsInfo = JSONArray()

        val storeIDJsonObj = JSONObject()
        storeIDJsonObj.put("storeID", storeId)

        val goodsInfoJsonArray = JSONArray()
        val goodsInfoJsonObj = JSONObject()
        goodsInfoJsonObj.put("goodsId", skuNo)
        goodsInfoJsonObj.put("count", 1)

        goodsInfoJsonArray.put(goodsInfoJsonObj)
        storeIDJsonObj.put("goodsInfo", goodsInfoJsonArray)

        storeGoodsInfo.put(storeIDJsonObj)
        param.put("storeGoodsInfo", storeGoodsInfo)


        val request = NetRequest<FreightBean>(FreightBean::class.java, true)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        // Only status 1 updates the view. Any other status is dropped without feedback, and so are
        // network errors.
        request.setOnSuccessList { freightBeans ->
            if (freightBeans.status == 1) {
                // Only the first entry's freight is shown, which fits the single store sent in the
                // body.
                view.setTotalPrice(freightBeans.data[0].freight)
            }
        }
        request.setOnError { ret, msg -> }
        request.requestPostJson(activity, "Order", "FreightCalc", param.toString())
    }
    /**
     * 加载商品详情数据
     */
    fun loadDetail(activity: ShopDetailActivity, goodsId: Long) {
        // The loading indicator shown here is dismissed in both callbacks, so every path clears
        // it.
        activity.showLoading()
        val request = NetRequest<GoodDetailBean>(GoodDetailBean::class.java,false)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccess { t: BaseEntity<GoodDetailBean> ->
            activity.dismissLoading()
            // On a non-1 status the server message is shown and the screen closes. A network error
            // below does the same, so the screen never stays open without detail data.
            if (t.status == 1) {
                view.showGoodDetail(t.data, t.serverTime)
            } else {
                activity.showToast(t.message)
                activity.finish()
            }
        }
        request.setOnError { ret, msg ->
            activity.dismissLoading()
            activity.showToast(msg)
            activity.finish()
        }
        // goodsId goes in the query string of a GET, not in a body.
        request.requestGetRaw(activity, "Goods", "GetDetail?goodsId=$goodsId")
    }

    /**
     * 收藏商品
     */
    fun toggleCollect(activity: ShopDetailActivity, id: Long, isCollect: Boolean) {
        activity.showLoading()
        // Uses addProperty on the object from createJsonObject, unlike the org.json object from
        // createJSONObject in calcFreight.
        val param = RequestParams.instance.createJsonObject()
        param.addProperty("id", id)
        param.addProperty("isCollect", isCollect)//true:收藏 false:取消收藏

        val request = NetRequest<String>(String::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccess { t ->
            activity.dismissLoading()
            if (t.status == 1) {
                // The view is told the requested isCollect value only after the server confirms
                // with status 1.
                view.setAllChecked(isCollect)
            } else {
                activity.showToast(t.message)
            }
        }

        request.setOnError { _, msg ->
            activity.dismissLoading()
            activity.showToast(msg)
        }
        request.requestPostJson(activity, "Goods", "Collect", param.toString())
    }

    /**
     * 加入购物车
     */
    fun addToCart(activity: ShopDetailActivity, goodsId: Long, count: Int, specDetailId: Long) {
        activity.showLoading()
        val param = RequestParams.instance.createJsonObject()
        param.addProperty("goodsID", goodsId)//商品ID
        param.addProperty("count", count)//商品数
        param.addProperty("specDetailID", specDetailId)//规格详情ID
        val request = NetRequest<String>(String::class.java,false)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccess { t ->
            activity.dismissLoading()
            if (t.status == 1) {
                activity.showToast("添加成功")
                // After a successful add, an event with code 1105 is posted on the default
                // EventBus so subscribers elsewhere can react. Then the view's selection is
                // cleared.
                EventBus.getDefault().post(EventMessage<Any>(1105))
                view.clearSelection()
            } else {
                activity.showToast(t.message)
            }
        }
        request.setOnError { _, msg ->
            activity.dismissLoading()
            activity.showToast(msg)
        }
        // The add is sent as a PUT, while collect and freight use POST.
        request.requestPutJson(activity, "Cart", "AddTo", param.toString())
    }

    fun loadCartCount(activity: ShopDetailActivity) {
        // javaObjectType gives the boxed Integer class, because Int::class.java is the primitive
        // int type.
        val request = NetRequest<Int>(Int::class.javaObjectType, false)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccess { t -> view.setSelectedCount(t.data) }
        // On error the shown count is left unchanged.
        request.setOnError { _, _ -> }
        request.requestGetRaw(activity, "Cart", "GetCount")
    }

    /**
     * Opens the login route through ARouter without any condition.
     */
    fun loginCheck(activity: ShopDetailActivity) {
        ARouter.getInstance()
                .build("/login/loginactivity")
                .navigation()
    }
}
