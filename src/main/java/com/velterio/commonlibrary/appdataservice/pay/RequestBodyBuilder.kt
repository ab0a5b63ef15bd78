/*
 * Gathers key-value parameters into a map and serializes it with Gson into a JSON request body.
 */
package com.velterio.commonlibrary.appdataservice.pay

import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class RequestBodyBuilder {
    private val paramsMap=HashMap<String, Any?>()

    fun addParams(key:String,value: Any?):RequestBodyBuilder{
        // Null values are dropped, so their keys never appear in the JSON.
        if(value!=null)
            paramsMap[key]=value
        return this
    }

    fun build():RequestBody{
        return  RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(paramsMap))
    }

    fun addParams(params:HashMap<String, Any>):RequestBodyBuilder{
        // An existing key is overwritten, so the value added last wins.
        for ((key,value) in params){
            paramsMap[key]=value
        }
        return this
    }
}
