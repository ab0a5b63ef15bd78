/*
 * Drives the shopping-cart screen by sending requests to the mall host and handing the results to
 * the attached CartView. Each method builds a NetRequest, sets the host, and registers success and
 * error callbacks. It then fires a GET or JSON POST, and the callbacks later pass parsed data to
 * view or show a toast through the activity. The cart, spec and delete calls show a spinner and
 * dismiss it on both paths. The banner, like-goods, add and update calls show no spinner and
 * ignore errors.
 */
package app.shop.cart

import app.base.UrlConstants
import h.q.a.n.mvp.BasePresenter
import app.common.RequestParams
import app.network.NetRequest
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.appdataservice.bean.CarListBean
import com.velterio.commonlibrary.appdataservice.bean.EcommerceItemBean
import com.velterio.commonlibrary.appdataservice.bean.GoodsListBean
import com.velterio.commonlibrary.appdataservice.bean.SpecDataBean
import com.velterio.mall.ShopCarActivity
import org.json.JSONArray

/**
 * Has no fields of its own; results reach the screen through the inherited view property and the
 * activity passed to each call.
 */
class CartPresenter : BasePresenter<CartView>() {
    /**
     * Left empty, as is release: no state is kept between calls.
     */
    override fun init() {

    }

    /**
     * Fetches the whole cart with a GET to Cart/GetList.
     */
    fun loadCartList(activity: ShopCarActivity) {
        activity.showLoading()
        NetRequest(CarListBean::class.java, false).also {
            it.setBaseUrl(UrlConstants.HOST_MALL)
            it.setOnSuccess { data: BaseEntity<CarListBean> ->
                activity.dismissLoading()
                // Status 1 counts as success; any other status shows the server's message and
                // leaves the list unchanged.
                if (data.status == 1) {
                    view.showCartList(data.data)
                } else {
                    activity.showToast(data.message)
                }
            }
            it.setOnError { _, message ->
                activity.dismissLoading()
                activity.showToast(message)
            }
            it.requestGet(activity, "Cart", "GetList")
        }
    }

    /**
     * Only goodID is sent, as the goodsId query parameter appended to the action name; position,
     * parentPos, count and stoke just travel with the result to the view.
     */
    fun loadGoodsSpec(activity: ShopCarActivity, goodID: Long, position: Int, parentPos: Int, count: Int, stoke: Int) {
        activity.showLoading()
        NetRequest(SpecDataBean::class.java, false).also {
            it.setBaseUrl(UrlConstants.HOST_MALL)
            it.setOnSuccess { data: BaseEntity<SpecDataBean> ->
                activity.dismissLoading()
                // The reply's status is not checked here, so whatever data arrives is forwarded.
                view.showSpec(data.data, goodID, position, parentPos, count, stoke)
            }
            // A failure only closes the spinner and shows the user no message.
            it.setOnError { _, _ ->
                activity.dismissLoading()
            }
            it.requestGet(activity, "Goods", "GetSpec?goodsId=$goodID")
        }
    }

    /**
     * Posts the ids as a JSON array in the object from createJSONObject. For example, ids [3, 7]
     * adds "ids":[3,7] and "status":-1, and an empty list still sends an empty array.
     */
    fun deleteCartItems(activity: ShopCarActivity, ids: java.util.ArrayList<Long>, position: Int) {
        activity.showLoading()
        val jsonObject = RequestParams.instance.createJSONObject()
        val jsonArray = JSONArray()
        for (id in ids) {
            jsonArray.put(id)
        }
        jsonObject.put("ids", jsonArray)
        // Cart/Delete is shared with deleteInvalidItems; only this status value (-1 here, -3
        // there) and the view callback differ.
        jsonObject.put("status", -1)
        NetRequest(String::class.java,false).also {
            it.setBaseUrl(UrlConstants.HOST_MALL)
            it.setOnSuccess { data:BaseEntity<String> ->
                activity.dismissLoading()
                if (data.status == 1) {
                    // Only the one given position is removed from the view, even when several ids
                    // were sent.
                    view.removeItem(position)
                } else {
                    activity.showToast(data.message)
                }
            }
            it.setOnError { _, message: String ->
                activity.dismissLoading()
                activity.showToast(message)
            }
            it.requestPostJson(activity, "Cart", "Delete", jsonObject.toString())
        }
    }

    fun loadBanners(activity: ShopCarActivity) {
        // The true flag is paired with setOnSuccessList below, which receives an ArrayList of
        // items instead of a single bean.
        NetRequest(EcommerceItemBean::class.java, true).also {
            it.setBaseUrl(UrlConstants.HOST_MALL)
            it.setOnSuccessList {data:BaseEntity<ArrayList<EcommerceItemBean>> ->
                view.showBanners(data.data)
            }
            // Errors are ignored, so a failed banner load leaves the view untouched.
            it.setOnError {_, _ ->}
            it.requestGet(activity, "Advert", "GetShoppingCartBanners")
        }
    }

    fun deleteInvalidItems(activity: ShopCarActivity, ids: java.util.ArrayList<Long>, position: Int) {
        activity.showLoading()
        val jsonObject = RequestParams.instance.createJSONObject()
        val jsonArray = JSONArray()
        for (id in ids) {
            jsonArray.put(id)
        }
        jsonObject.put("ids", jsonArray)
        jsonObject.put("status", -3)
        NetRequest(String::class.java,false).also {
            it.setBaseUrl(UrlConstants.HOST_MALL)
            it.setOnSuccess { data:BaseEntity<String> ->
                activity.dismissLoading()
                if (data.status == 1) {
                    // Calls removeInvalidItem rather than removeItem, so the view can update its
                    // separate list.
                    view.removeInvalidItem(position)
                } else {
                    activity.showToast(data.message)
                }
            }
            it.setOnError { _, message: String ->
                activity.dismissLoading()
                activity.showToast(message)
            }
            it.requestPostJson(activity, "Cart", "Delete", jsonObject.toString())
        }
    }

    /**
     * Builds its body with createJsonObject and addProperty, a different builder from the one the
     * delete calls use. There is no spinner, and both callbacks are empty, so the screen gets no
     * signal of success or failure.
     */
    fun addToCart(activity: ShopCarActivity, goodsID: Long,count:Int){
        val jsonObject=RequestParams.instance.createJsonObject()
        jsonObject.addProperty("id",goodsID)
        jsonObject.addProperty("count",count)
        NetRequest(String::class.java,false).also {
            it.setBaseUrl(UrlConstants.HOST_MALL)
            it.setOnSuccess {  }
            it.setOnError { _, _ ->  }
            it.requestPostJson(activity, "Cart", "AddTo",jsonObject.toString())
        }
    }

    /**
     * Pages are chosen by offset and length in the body, e.g. offset 20 and length 10. Each page
     * goes to the view as returned, with no status check, and errors are dropped.
     */
    fun loadLikeGoods(activity: ShopCarActivity,offset:Int,length:Int){
        val jsonObject = RequestParams.instance.createJsonObject()
        jsonObject.addProperty("offset",offset)
        jsonObject.addProperty("length",length)
        NetRequest(GoodsListBean::class.java,false).also {
            it.setBaseUrl(UrlConstants.HOST_MALL)
            it.setOnSuccess {data:BaseEntity<GoodsListBean> ->
                view.showLikeGoods(data.data)
            }
            it.setOnError {_, _ ->  }
            it.requestPostJson(activity, "Goods", "GetLikeList",jsonObject.toString())
        }
    }

    /**
     * Sends the cart entry id with the newly chosen specDetailID to Cart/Update; like addToCart,
     * it gives no feedback.
     */
    fun updateCart(activity: ShopCarActivity, goodsID: Long,newID:Long){
        val jsonObject = RequestParams.instance.createJsonObject()
        jsonObject.addProperty("id",goodsID)
        jsonObject.addProperty("specDetailID",newID)
        NetRequest(String::class.java,false).also {
            it.setBaseUrl(UrlConstants.HOST_MALL)
            it.setOnSuccess {}
            it.setOnError { _, _ -> }
            it.requestPostJson(activity, "Cart", "Update",jsonObject.toString())
        }
    }

    override fun release() {

    }
}
