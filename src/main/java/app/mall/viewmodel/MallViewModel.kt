/*
 * Wraps each mall endpoint in a method that returns LiveData, produced by the base class's emit
 * from a suspend call on a new SuspendApiRequests instance. Lookups put their query in the path
 * string given to fetchFileSuspend. List and action calls send a JSON body built from
 * RequestParams.instance. The order-creation calls forward a caller-built JSON string to
 * putJsonSuspend. Every call targets UrlConstants.HOST_MALL except the share QR code. The class
 * declares no fields, so its methods keep no state between calls.
 */
package app.mall.viewmodel

import androidx.lifecycle.LiveData
import app.base.UrlConstants
import app.base.mvvm.BaseViewModel
import app.common.RequestParams
import app.network.SuspendApiRequests
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

class MallViewModel : BaseViewModel() {

    fun getShopCarNum(): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().fetchFileSuspend(UrlConstants.HOST_MALL, "Cart", "GetCount")
    }

    fun getConfig(): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().fetchFileSuspend(UrlConstants.HOST_MALL, "CutPrice", "GetSetting")
    }

    /**
     * Pages through bargain goods: offset and length are added to the seeded request object, so a
     * caller paging by ten would pass offset 0, 10, 20 with length 10.
     */
    fun getCutList(offset: Int, length: Int): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().postJsonSuspend(
            UrlConstants.HOST_MALL, "CutPrice", "GetGoodsList",
            RequestParams.instance.createJsonObject().apply {
                addProperty("offset", offset)
                addProperty("length", length)
            }.toString()
        )
    }

    /**
     * Same offset and length body as getCutList, sent to the GetStart action.
     */
    fun getCutJoinList(offset: Int, length: Int): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().postJsonSuspend(
            UrlConstants.HOST_MALL, "CutPrice", "GetStart",
            RequestParams.instance.createJsonObject().apply {
                addProperty("offset", offset)
                addProperty("length", length)
            }.toString()
        )
    }

    /**
     * Same body again, sent to GetFinish.
     */
    fun getCutFinishList(offset: Int, length: Int): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().postJsonSuspend(
            UrlConstants.HOST_MALL, "CutPrice", "GetFinish",
            RequestParams.instance.createJsonObject().apply {
                addProperty("offset", offset)
                addProperty("length", length)
            }.toString()
        )
    }

    /**
     * goodsId travels in the path's query string rather than in a body.
     */
    fun getCutPriceSpec(goodsId: Long): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().fetchFileSuspend(
            UrlConstants.HOST_MALL, "Goods",
            "GetCutPriceSpec?goodsId=$goodsId"
        )
    }

    fun getSpec(goodsId: Long): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().fetchFileSuspend(
            UrlConstants.HOST_MALL, "Goods",
            "GetGrouponSpec?goodsId=$goodsId"
        )
    }

    /**
     * Group-buy goods use the same offset and length paging body as the bargain lists.
     */
    fun getGroupList(offset: Int, length: Int): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().postJsonSuspend(
            UrlConstants.HOST_MALL, "Groupon", "GetGoodsList",
            RequestParams.instance.createJsonObject().apply {
                addProperty("offset", offset)
                addProperty("length", length)
            }.toString()
        )
    }

    fun calcFreight(addressId: Int, storeId: Long, goodsId: Long): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().postJsonSuspend(
            UrlConstants.HOST_MALL, "Order",
            "FreightCalc",
            RequestParams.instance.createJSONObject().apply {
                put("addressId", addressId)
                put("storeGoodsInfo", JSONArray().apply {
                    put(JSONObject().apply {
                        put("storeID", storeId)
                        put("goodsInfo", JSONArray().apply {
                            put(JSONObject().apply {
                                put("goodsId", goodsId)
                                put("count", 1)
                            })
                        })
                    })
                })
            }.toString()
        )
    }

    fun createGroupOrder(jsonObject: String, path: String): LiveData<Response<ResponseBody>> = emit {
        // The caller supplies both the Groupon action name and the complete JSON body, which is
        // forwarded unchanged.
        SuspendApiRequests().putJsonSuspend(
            UrlConstants.HOST_MALL,
            "Groupon",
            path,
            jsonObject
        )
    }

    fun createCutOrder(jsonObject: String): LiveData<Response<ResponseBody>> = emit {
        // The body is passed through as given, so the caller builds every field the CutPriceCreate
        // action needs.
        SuspendApiRequests().putJsonSuspend(
            UrlConstants.HOST_MALL,
            "Order",
            "CutPriceCreate",
            jsonObject
        )
    }

    fun createCutPrice(goodsId: Int): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().postJsonSuspend(
            UrlConstants.HOST_MALL, "CutPrice", "Create",
            RequestParams.instance.createJsonObject().apply {
                // The key is spelled goodsID here, and goodsId is an Int rather than the Long the
                // goods lookups take.
                addProperty("goodsID", goodsId)
            }.toString()
        )
    }

    fun getShopDetail(goodsId: Long): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().fetchFileSuspend(
            UrlConstants.HOST_MALL, "Goods",
            "GetDetail?goodsId=$goodsId"
        )
    }

    fun getSignShopDetail(goodsId: Long): LiveData<Response<ResponseBody>> = emit {
        // Same query-in-path form as getShopDetail, but it asks for the sign-in goods spec.
        SuspendApiRequests().fetchFileSuspend(
            UrlConstants.HOST_MALL, "Goods",
            "GetSignInGoodsSpec?goodsId=$goodsId"
        )
    }

    fun createSignOrder(jsonObject: String): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().putJsonSuspend(
            UrlConstants.HOST_MALL,
            "Order",
            "SignInCreate",
            jsonObject
        )
    }

    fun getShareQrCode(id: Long, type: Int, code: String): LiveData<Response<ResponseBody>> = emit {
        // Uses UrlConstants.HOST_COMM instead of the mall host; type, id and code become the type,
        // id and RecommendCode query parameters.
        SuspendApiRequests().fetchFileSuspend(
            UrlConstants.HOST_COMM, "Home",
            "GetShareQrCode?type=$type&id=$id&RecommendCode=$code"
        )
    }

    fun setCollection(id: Long, isCollect: Boolean): LiveData<Response<ResponseBody>> = emit {
        // One endpoint serves both states: isCollect is sent as a JSON boolean alongside id.
        SuspendApiRequests().postJsonSuspend(
            UrlConstants.HOST_MALL, "Goods", "Collect",
            RequestParams.instance.createJsonObject().apply {
                addProperty("id", id)
                addProperty("isCollect", isCollect)
            }.toString()
        )
    }

}
