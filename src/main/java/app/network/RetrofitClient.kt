/*
 * Builds the shared Retrofit setup for MallApi against UrlConstants.MALL_BASE_URL. It pairs an
 * OkHttpClient, which has equal connect, read and write timeouts, a signing interceptor and a body
 * logger, with RxJava2 call adapters and Gson and scalar converters.
 */
package app.network

import app.base.UrlConstants
import app.flags.GlobalFlags
import app.log.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitClient {

    companion object {

        /** Callers reach the companion's helpers as `RetrofitClient.factory`. */
        val factory get() = this

        /**
         * Created on first access under a lock and reused afterwards, always with the default
         * 30-second timeout.
         */
        val apiService: MallApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            buildRetrofit().create(MallApi::class.java)
        }

        fun toJsonBody(json: String): RequestBody =
            json.toRequestBody("application/json; charset=utf-8".toMediaType())

        fun buildOkHttpClient(timeout: Long): OkHttpClient {
            // The BODY level logs headers and full bodies; HttpLogger drops them in release
            // builds.
            val loggingInterceptor = HttpLoggingInterceptor(HttpLogger()).apply { level = HttpLoggingInterceptor.Level.BODY }
            return OkHttpClient.Builder().apply {
                connectTimeout(timeout, TimeUnit.SECONDS)
                readTimeout(timeout, TimeUnit.SECONDS)
                writeTimeout(timeout, TimeUnit.SECONDS)
                // Application interceptors run in the order they are added, so the logger records
                // the request as it leaves SignatureInterceptor.
                addInterceptor(SignatureInterceptor())
                addInterceptor(loggingInterceptor)
            }.build()
        }

        class HttpLogger : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                if (!GlobalFlags.isRelease) {
                    Logger.debug(JsonFormatter.format(message))
                }
            }
        }

        /**
         * Each call builds its own OkHttpClient and connection pool; apiService calls this only
         * once.
         */
        fun buildRetrofit(timeout: Long = 30): Retrofit = Retrofit.Builder().apply {
            baseUrl(UrlConstants.MALL_BASE_URL)
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            addConverterFactory(GsonConverterFactory.create())
            addConverterFactory(ScalarsConverterFactory.create())
            client(buildOkHttpClient(timeout))
        }.build()
    }
}
