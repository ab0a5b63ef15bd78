/*
 * Keeps one shared Retrofit instance that Builer configures and that NetManager.create turns into
 * service proxies. Builer collects interceptors, a base URL, a timeout in seconds, and converter
 * and call-adapter factories. Its build method then wires them into an OkHttpClient and a
 * Retrofit. build must run before any create call, because mRetrofit is lateinit. Each build
 * replaces the shared instance, while proxies made earlier stay bound to the old one.
 */
package com.velterio.commonlibrary.appdataservice.pay

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetManager {
    private lateinit var mRetrofit: Retrofit


    /**
     * Throws UninitializedPropertyAccessException if build has not yet run.
     */
    fun <T> create(service: Class<T>): T {
        return mRetrofit.create(service)
    }

    class Builer {
        var interceptors: ArrayList<Interceptor> = arrayListOf()
        var baseUrl: String? = null
        var outTime: Long = OUTTIME_DEFAULT
        var converterFactory: Converter.Factory = GsonConverterFactory.create()
        var callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()

        fun addInterceptor(interceptor: Interceptor): Builer {
            this.interceptors.add(interceptor)
            return this
        }

        fun addConverterFactory(factory: Converter.Factory): Builer {
            this.converterFactory = factory
            return this
        }

        fun addCallAdapterFactory(factory: CallAdapter.Factory): Builer {
            this.callAdapterFactory = factory
            return this
        }

        fun baseUrl(baseUrl: String): Builer {
            this.baseUrl = baseUrl
            return this
        }

        fun outTime(outTime: Long): Builer {
            this.outTime = outTime
            return this
        }

        @Throws(Exception::class)
        fun build() {
            // A missing base URL fails here, which is what makes the later baseUrl!! hold.
            if (this.baseUrl == null) {
                throw  Exception("you must config baseurl")
            }

            val builder = OkHttpClient.Builder()
            // Interceptors are added in list order, which is the order OkHttp runs them.
            for (interceptor in interceptors) {
                builder.addInterceptor(interceptor)
            }
            // One value in seconds sets all three timeouts; the default 15 gives each a 15-second
            // limit.
            builder.connectTimeout(outTime, TimeUnit.SECONDS)
            builder.readTimeout(outTime, TimeUnit.SECONDS)
            builder.writeTimeout(outTime, TimeUnit.SECONDS)


            val client = builder.build()

            val r = Retrofit.Builder()
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .baseUrl(baseUrl!!)
                .client(client)
                .build()

            // Assigned only after the chain builds, so a throw from Retrofit.Builder, such as a
            // malformed URL, keeps any earlier instance.
            mRetrofit = r
        }
    }
}
const val OUTTIME_DEFAULT:Long = 15
