/*
 * Builds the shopping-cart requests sent to the mall host and returns each one as a LiveData of
 * the raw response. Every method creates a new SuspendApiRequests inside emit, so calls share no
 * state and callers parse the ResponseBody themselves. Some calls pass only a controller and
 * action name. The rest serialise a JSON body and send it with postJsonSuspend or putJsonSuspend.
 */
package app.shopcar

import androidx.lifecycle.LiveData
import app.base.UrlConstants
import app.base.mvvm.BaseViewModel
import app.common.RequestParams
import app.network.SuspendApiRequests
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Response

class ShopCarViewModel : BaseViewModel() {

    fun getBanner(): LiveData<Response<ResponseBody>> = emit { SuspendApiRequests().fetchFileSuspend(UrlConstants.HOST_MALL, "Advert", "GetShoppingCartBanners") }
    fun getCarList(): LiveData<Response<ResponseBody>> = emit { SuspendApiRequests().fetchFileSuspend(UrlConstants.HOST_MALL, "Cart", "GetList") }
    /**
     * JvmName stops this getter from clashing with getCarList() on the JVM. Nothing is stored, so
     * each read gives the result of a fresh getCarList call.
     */
    @get:JvmName("carListValue") val carList get() = getCarList()
    /**
     * goodsId is added to the action string as a query parameter, so 42 gives
     * "GetSpec?goodsId=42".
     */
    fun getSpec(goodsId: Long): LiveData<Response<ResponseBody>> = emit { SuspendApiRequests().fetchFileSuspend(UrlConstants.HOST_MALL, "Goods", "GetSpec?goodsId=${goodsId}") }
    /**
     * The paging values go in the JSON body, so offset 20 with length 10 asks the server for items
     * 20 to 29.
     */
    fun getLikeList(offset: Int, length: Int): LiveData<Response<ResponseBody>> = emit {
        val json = RequestParams.createJsonObject()
        json.addProperty("offset", offset)
        json.addProperty("length", length)
        SuspendApiRequests().postJsonSuspend(UrlConstants.HOST_MALL, "Goods", "GetLikeList", json.toString())
    }
    fun deleteCarListByIds(ids: ArrayList<Long>, type: Int): LiveData<Response<ResponseBody>> = emit {
        // This builds {"ids": [...], "status": -1} with org.json. The other bodies are built with
        // createJsonObject and addProperty.
        val json = RequestParams.createJSONObject()
        val jsonArray = JSONArray()
        ids.forEach {
            jsonArray.put(it)
        }
        json.put("ids", jsonArray)
        json.put("status", -1)
        SuspendApiRequests().putJsonSuspend(UrlConstants.HOST_MALL, "Cart", "Delete", json.toString())
    }

    fun removeToCollection(ids: ArrayList<Long>, status: Int): LiveData<Response<ResponseBody>> = emit {
        val json = RequestParams.createJSONObject()
        val jsonArray = JSONArray()
        ids.forEach {
            jsonArray.put(it)
        }
        json.put("ids", jsonArray)
        // Status -3 is the only difference from deleteCarListByIds. An empty ids list is still
        // sent, as "ids": [].
        json.put("status", -3)
        SuspendApiRequests().putJsonSuspend(UrlConstants.HOST_MALL, "Cart", "Delete", json.toString())
    }

    fun setCollectionCount(id: Long, count: Int): LiveData<Response<ResponseBody>> = emit {
        val json = RequestParams.createJsonObject()
        json.addProperty("id", id)
        json.addProperty("count", count)
        SuspendApiRequests().putJsonSuspend(UrlConstants.HOST_MALL, "Cart", "AddTo", json.toString())
    }

    fun updateInfo(id: Long, specDetailId: Long): LiveData<Response<ResponseBody>> = emit {
        val json = RequestParams.createJsonObject()
        json.addProperty("id", id)
        // The JSON key is spelled specDetailID, with a capital ID, unlike the parameter name.
        json.addProperty("specDetailID", specDetailId)
        SuspendApiRequests().putJsonSuspend(UrlConstants.HOST_MALL, "Cart", "Update", json.toString())
    }
}
