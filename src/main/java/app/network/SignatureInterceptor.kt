package app.network

import android.text.TextUtils
import app.common.Md5Utils
import app.device.DeviceUtils2
import app.storage.SpCache
import m.e0
import m.g0
import m.y
import okio.Buffer
import java.io.IOException
import java.security.SecureRandom

/**
 * Signs every request whose body content type is not "form-data". Other requests are rebuilt with
 * the same method and body.
 */
class SignatureInterceptor : y {

    class ParamKeyComparator : Comparator<String> {
        override fun compare(p0: String, p1: String): Int {
            // Compares whole "key=value" strings ignoring case.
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
    fun signRequest(request: e0): e0 {
        val builder = request.h()
        val folder = request.a()
        // A request without a body gives null here, which is not "form-data", so it is signed.
        val contentType = folder?.contentType()?.g()
        if ("form-data" != contentType) {
            val buffer = Buffer()
            folder?.writeTo(buffer)
            val userInfo = SpCache.getSessionBean()
            builder.a("contentType", "application/json")
            val method = request.g()
            val url = request.j()
            val paramsList = ArrayList<String>()
            paramsList.clear()
            val timestamp = System.currentTimeMillis().toString()
            // Nonce lies in 0..9999.
            val nonce = SecureRandom().nextInt(10000)
            paramsList.add("client_id=" + DeviceUtils2.getClientId())
            paramsList.add("method=$method")
            paramsList.add("nonce=$nonce")
            paramsList.add("timestamp=$timestamp")
            // Only GET and DELETE query parameters enter the signature. Bodies are never signed.
            if ("GET" == method || "DELETE" == method) {
                val queryParam = url.o()
                if (!TextUtils.isEmpty(queryParam)) {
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

            // Drops the trailing "&". The list always holds at least four entries, so this never
            // underflows.
            signParamStr.delete(signParamStr.length - 1, signParamStr.length)
            val signStr = signParamStr.toString()
            // Example: entries timestamp=1, method=GET, nonce=7, client_id=c and b=2 sort to
            // "b=2&client_id=c&method=GET&nonce=7&timestamp=1". That string is lowercased, the
            // client secret is appended unchanged, and the result is MD5-hashed.
            val sign = Md5Utils.md5OfString(signStr.toLowerCase() + DeviceUtils2.getClientSecret())
            // These headers must repeat the exact nonce and timestamp that were signed.
            builder.a("client_id", DeviceUtils2.getClientId().toString())
            builder.a("method", java.lang.String.valueOf(method))
            builder.a("nonce", java.lang.String.valueOf(nonce))
            builder.a("timestamp", timestamp)
            builder.a("signature", sign)
            // Without a session this header reads "Bearer null".
            builder.a("Authorization", "Bearer " + SpCache.getSessionBean()?.token)
        }
        builder.j(request.g(), request.a())
        return builder.b()
    }

    @Throws(IOException::class)
    override fun intercept(chain: y.a): g0 = chain.proceed(signRequest(chain.request()))
}
