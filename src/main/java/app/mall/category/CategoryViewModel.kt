/*
 * Builds a paged goods-list request for one category and runs it through the base view model's
 * emit, so the caller receives the raw HTTP response as LiveData and must parse it itself.
 */
package app.mall.category

import androidx.lifecycle.LiveData
import app.base.UrlConstants
import app.base.mvvm.BaseViewModel
import app.common.RequestParams
import app.network.SuspendApiRequests
import okhttp3.ResponseBody
import retrofit2.Response

class CategoryViewModel : BaseViewModel() {
    /**
     * 获取商品列表
     */
    fun getCategoryListData(
        offset: Int,
        pageSize: Int,
        categoryID: Int
    ): LiveData<Response<ResponseBody>> {
        return emit {
            var requestParams = RequestParams.instance.createJsonObject()
            // The pageSize argument goes out under the key "length", while offset and categoryID
            // are sent unchanged under their own names.
            requestParams.addProperty("offset", offset)
            requestParams.addProperty("length", pageSize)
            requestParams.addProperty("categoryID", categoryID)
            SuspendApiRequests().postJsonSuspend(
                UrlConstants.HOST_MALL, "Goods", "GetList",
                requestParams.toString()
            )
        }
    }
}
