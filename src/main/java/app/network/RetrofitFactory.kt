/*
 * Builds the Retrofit instances and OkHttp clients used by the API interfaces, plus JSON request
 * bodies. Every client signs each request, then logs it with headers and bodies.
 */
package app.network

import app.flags.GlobalFlags
import app.log.Logger
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.Retrofit

class RetrofitFactory {
    companion object {
        fun buildRetrofit(timeout: Long, baseurl: String): Retrofit {
            return Retrofit.Builder().baseUrl(baseurl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(buildClient(timeout))
                .build()
        }

        /**
         * The timeout is in seconds and applies to connect, read and write alike.
         * SignatureInterceptor is added before the logger, so logged requests already carry the
         * signature headers.
         */
        fun buildClient(timeout: Long): OkHttpClient {
            val logging = HttpLoggingInterceptor(HttpLogger())
            logging.level = HttpLoggingInterceptor.Level.BODY
            return OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(SignatureInterceptor())
                .addInterceptor(logging).build()
        }

        fun toJsonBody(jsonString: String): RequestBody = jsonBody(jsonString)

        /**
         * Marks the body as UTF-8 JSON; the string is sent as given, without validation.
         */
        fun jsonBody(jsonString: String): RequestBody = RequestBody.create("application/json; charset=utf-8".toMediaType(), jsonString)

        class HttpLogger : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                // Each logged line is passed through JsonFormatter, and is dropped entirely while
                // GlobalFlags reports logging disabled.
                if (!GlobalFlags.isLogDisabled()) Logger.debug(JsonFormatter.format(message))
            }
        }
    }
}
