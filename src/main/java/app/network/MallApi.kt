/*
 * Declares the Retrofit calls for mall and order data, each mapped by Gson into its own bean and
 * delivered as an RxJava Observable.
 */
package app.network

import retrofit2.http.DELETE
import retrofit2.http.Body
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBeanList
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

interface MallApi {
    @GET
    fun getMallDataStr(@Url url: String): Observable<MallDataStrBean>

    @GET
    fun getMallDataList(@Url url: String): Observable<MallDataBeanList>

    @GET
    fun getMallNewDataStr(@Url url: String): Observable<MallNewDataStrBean>

    @GET
    fun getMallData(@Url url: String): Observable<MallDataBean>

    @GET
    fun getOrderData(@Url url: String): Observable<OrderDataBean>

    @GET
    fun getOrderDataList(@Url url: String): Observable<OrderDataBeanList>

    @POST
    fun createNewMall(@Url url: String, @Body requestBody: RequestBody): Observable<NewMallDataBean>

    @POST
    fun createMall(@Url url: String, @Body requestBody: RequestBody): Observable<MallDataBean>

    @POST("{url}/{path}")
    fun postOrder(
        @Path("url") url: String,
        @Path("path") path: String,
        @Body requestBody: RequestBody
    ): Observable<OrderDataBean>

    @PUT("{url}/{path}")
    fun putOrder(
        @Path("url") url: String,
        @Path("path") path: String,
        @Body requestBody: RequestBody
    ): Observable<OrderDataBean>

    @PUT
    fun updateMallData(@Url url: String, @Body requestBody: RequestBody): Observable<MallDataBean>

    /**
     * Delete calls carry no body, so any identifiers must sit in the URL.
     */
    @DELETE
    fun deleteMallData(@Url url: String): Observable<MallDataBean>

    @DELETE
    fun deleteOrder(@Url url: String): Observable<OrderDataBean>
}
