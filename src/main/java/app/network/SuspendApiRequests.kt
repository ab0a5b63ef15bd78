package app.network

import java.io.File
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * These return the raw Response, with no status check, no re-login dialog and no parsing. Callers
 * must check isSuccessful and the body themselves. Cancellation follows the calling coroutine.
 */
class SuspendApiRequests {

    /**
     * 协程版 GET 请求，返回 Response<ResponseBody>
     * 适用于 NetRequest 的 baseUrl + url + path 风格
     */
    suspend fun fetchFileSuspend(baseUrl: String, url: String, fileName: String): Response<ResponseBody> {
        return ApiService.ApiServiceFactory.create()
            .fetchResponse(baseUrl + url + File.separator + fileName)
    }

    /**
     * 协程版 GET 请求，直接请求完整 URL
     * 适用于明确已拼接好的完整路径
     */
    suspend fun fetchUrlSuspend(url: String): Response<ResponseBody> {
        // url is used as given, with no base prepended.
        return ApiService.ApiServiceFactory.create().fetchResponse(url)
    }

    /**
     * 协程版 POST JSON 请求，返回 Response<ResponseBody>
     */
    suspend fun postJsonSuspend(baseUrl: String, url: String, fileName: String, json: String): Response<ResponseBody> {
        return ApiService.ApiServiceFactory.create()
            .postResponseSuspend(baseUrl + url + File.separator + fileName, RetrofitFactory.toJsonBody(json))
    }

    /**
     * 协程版 PUT JSON 请求，返回 Response<ResponseBody>
     */
    suspend fun putJsonSuspend(baseUrl: String, url: String, fileName: String, json: String): Response<ResponseBody> {
        return ApiService.ApiServiceFactory.create()
            .putResponseSuspend(baseUrl + url + File.separator + fileName, RetrofitFactory.toJsonBody(json))
    }
}
