package app.network

import app.base.UrlConstants
import com.velterio.commonlibrary.appdataservice.bean.AliOssTokenBean
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import i.a.i_2
import m.f0
import m.h0
import o.b0.f_2
import o.b0.o_2
import o.b0.p_2
import o.b0.y
import o.d_2
import o.t

/**
 * Blocking and suspend variants sit side by side. The suspend ones suit coroutine callers and
 * return the result directly, not wrapped in i_2.
 */
interface ApiService {
    @f_2
    fun getRawBody(@y url: String): i_2<h0>

    @f_2
    fun getResponse(@y url: String): i_2<t<h0>>

    @f_2
    suspend fun fetchResponse(@y url: String): t<h0>

    /**
     * Returns d_2 rather than i_2, for callers that need that type.
     */
    @f_2
    fun fetchOssTokenCall(@y url: String): d_2<BaseEntity<AliOssTokenBean>>

    @f_2
    fun getAliOssToken(@y url: String): i_2<BaseEntity<AliOssTokenBean>>

    @o_2
    fun postResponse(
            @y url: String,
            @o.b0.a requestBody: f0
    ): i_2<t<h0>>

    @o_2
    suspend fun postResponseSuspend(
            @y url: String,
            @o.b0.a requestBody: f0
    ): t<h0>

    @p_2
    fun putResponse(
            @y url: String,
            @o.b0.a requestBody: f0
    ): i_2<t<h0>>

    @p_2
    suspend fun putResponseSuspend(
            @y url: String,
            @o.b0.a requestBody: f0
    ): t<h0>

    @p_2
    fun putRaw(
            @y url: String,
            @o.b0.a requestBody: f0
    ): i_2<h0>

    @o.b0.b
    fun deleteResponse(@y url: String): i_2<t<h0>>

    class ApiServiceFactory {
        companion object {
            /**
             * Defaults to UrlConstants.HOST with a 30-second timeout. Every call builds a new
             * client, so keep and reuse the returned service.
             */
            fun create(baseurl: String = UrlConstants.HOST): ApiService {
                return RetrofitFactory.buildRetrofit(30, baseurl).b(ApiService::class.java)
            }
        }
    }
}
