/*
 * Declares the generic HTTP calls used with Retrofit, where every endpoint takes its full or
 * relative address through @Url, so one interface serves any path under the base URL. Methods
 * returning Response keep the status code and headers for the caller, while those returning only
 * ResponseBody give the body alone.
 */
package app.network

import retrofit2.http.DELETE
import retrofit2.http.Body
import app.base.UrlConstants
import com.velterio.commonlibrary.appdataservice.bean.AliOssTokenBean
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url
import retrofit2.Call
import retrofit2.Response

/**
 * Blocking and suspend variants sit side by side. The suspend ones suit coroutine callers and
 * return the result directly, not wrapped in Observable.
 */
interface ApiService {
    @GET
    fun getRawBody(@Url url: String): Observable<ResponseBody>

    @GET
    fun getResponse(@Url url: String): Observable<Response<ResponseBody>>

    @GET
    suspend fun fetchResponse(@Url url: String): Response<ResponseBody>

    /**
     * Returns Call rather than Observable, for callers that need that type.
     */
    @GET
    fun fetchOssTokenCall(@Url url: String): Call<BaseEntity<AliOssTokenBean>>

    @GET
    fun getAliOssToken(@Url url: String): Observable<BaseEntity<AliOssTokenBean>>

    /**
     * Encoding the body is up to the caller; RetrofitFactory.jsonBody builds a JSON one.
     */
    @POST
    fun postResponse(
            @Url url: String,
            @Body requestBody: RequestBody
    ): Observable<Response<ResponseBody>>

    @POST
    suspend fun postResponseSuspend(
            @Url url: String,
            @Body requestBody: RequestBody
    ): Response<ResponseBody>

    @PUT
    fun putResponse(
            @Url url: String,
            @Body requestBody: RequestBody
    ): Observable<Response<ResponseBody>>

    @PUT
    suspend fun putResponseSuspend(
            @Url url: String,
            @Body requestBody: RequestBody
    ): Response<ResponseBody>

    @PUT
    fun putRaw(
            @Url url: String,
            @Body requestBody: RequestBody
    ): Observable<ResponseBody>

    @DELETE
    fun deleteResponse(@Url url: String): Observable<Response<ResponseBody>>

    class ApiServiceFactory {
        companion object {
            fun create(baseurl: String = UrlConstants.HOST): ApiService {
                return RetrofitFactory.buildRetrofit(30, baseurl).create(ApiService::class.java)
            }
        }
    }
}
