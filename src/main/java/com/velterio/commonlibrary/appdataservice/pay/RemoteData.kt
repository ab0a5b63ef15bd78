/*
 * Sends order parameters as a JSON body to a given URL through ApiService.
 */
package com.velterio.commonlibrary.appdataservice.pay

import app.network.ApiService

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

object RemoteData {

    fun createOrder(url: String,payType:String, requestParams:HashMap<String,Any>):Observable<ResponseBody>{
        val body = RequestBodyBuilder().addParams(requestParams).build()
        // Results are also delivered on the io scheduler, so callers must switch threads before
        // touching UI.
        return  ApiService.ApiServiceFactory.create()
            .putRaw(url,body)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

}
