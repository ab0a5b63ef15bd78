/*
 * Adds signing headers to each outgoing request before it is sent. A list of name=value entries
 * (client id, method, a random nonce, the current time and, for GET and DELETE, the query pairs)
 * is sorted, joined, lowercased, salted with the client secret and MD5-hashed into the signature
 * header, alongside an Authorization bearer token from the stored session. Requests whose body is
 * form-data pass through without these headers.
 */
package app.network

import android.text.TextUtils
import app.common.Md5Utils
import app.device.DeviceUtils2
import app.storage.SpCache
import okhttp3.Request
import okhttp3.Response
import okhttp3.Interceptor
import okio.Buffer
import java.io.IOException
import java.security.SecureRandom

class SignatureInterceptor : Interceptor {

    class ParamKeyComparator : Comparator<String> {
        /**
         * Compares whole entries ignoring case, so the ordering key is the name and then the
         * value.
         */
        override fun compare(p0: String, p1: String): Int {
            return p0.compareTo(p1, true)
        }

        companion object {
            @JvmStatic
            val instance: ParamKeyComparator = ParamKeyComparator()
        }
    }

    fun sortParams(sortedParamsList: ArrayList<String>) {
        sortedParamsList.sortWith(ParamKeyComparator.instance)
    }

    @Throws(IOException::class)
    fun signRequest(request: Request): Request {
        val builder = request.newBuilder()
        val folder = request.body
        // A multipart/form-data body has subtype form-data; a request with no body gives null here
        // and is signed.
        val contentType = folder?.contentType()?.subtype
        if ("form-data" != contentType) {
            val buffer = Buffer()
            folder?.writeTo(buffer)
            val userInfo = SpCache.getSessionBean()
            builder.header("contentType", "application/json")
            val method = request.method
            val url = request.url
            val paramsList = ArrayList<String>()
            paramsList.clear()
            val timestamp = System.currentTimeMillis().toString()
            // The nonce falls in the range 0 to 9999 and is drawn anew per request, as is the
            // millisecond timestamp.
            val nonce = SecureRandom().nextInt(10000)
            paramsList.add("client_id=" + DeviceUtils2.getClientId())
            paramsList.add("method=$method")
            paramsList.add("nonce=$nonce")
            paramsList.add("timestamp=$timestamp")
            if ("GET" == method || "DELETE" == method) {
                val queryParam = url.query
                if (!TextUtils.isEmpty(queryParam)) {
                    // A query without & is one entry; otherwise each &-separated pair becomes its
                    // own entry.
                    if (queryParam?.contains("&")!!) {
                        paramsList.addAll(queryParam.split("&"))
                    } else {
                        paramsList.add(queryParam)
                    }
                }
            }
            sortParams(paramsList)
            val signParamStr = StringBuffer("")
            for (it in paramsList) {
                signParamStr.append(it).append("&")
            }

            // Drops the trailing &; the list always holds the four fixed entries, so it is never
            // empty here.
            signParamStr.delete(signParamStr.length - 1, signParamStr.length)
            val signStr = signParamStr.toString()
            // Example: entries timestamp=1, method=GET, nonce=7, client_id=c and b=2 sort to
            // "b=2&client_id=c&method=GET&nonce=7&timestamp=1". That string is lowercased, the
            // client secret is appended unchanged, and the result is MD5-hashed.
            val sign = Md5Utils.md5OfString(signStr.toLowerCase() + DeviceUtils2.getClientSecret())
            // header() replaces any existing header of the same name.
            builder.header("client_id", DeviceUtils2.getClientId().toString())
            builder.header("method", java.lang.String.valueOf(method))
            builder.header("nonce", java.lang.String.valueOf(nonce))
            builder.header("timestamp", timestamp)
            builder.header("signature", sign)
            builder.header("Authorization", "Bearer " + SpCache.getSessionBean()?.token)
        }
        builder.method(request.method, request.body)
        return builder.build()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(signRequest(chain.request()))
}
