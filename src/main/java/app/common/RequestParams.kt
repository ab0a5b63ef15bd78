/*
 * Singleton that builds request bodies: empty org.json or Gson objects, and commonParams, a Gson
 * JsonObject holding the user id when a session is stored, plus client type, secret and id, the
 * device id and system fields.
 */
package app.common

import app.device.DeviceUtils2
import app.auth.ui.DeviceIdHelper
import app.storage.SpCache
import com.google.gson.JsonObject
import org.json.JSONObject

object RequestParams {

    /** Callers reach the object as `RequestParams.instance`. */
    val instance get() = this

    fun createJSONObject(): JSONObject {

        return JSONObject()
    }

    fun createJsonObject(): JsonObject {
        return JsonObject()
    }

    fun commonParams(): JsonObject {

        val params = JsonObject()
        val storage = SpCache.CacheAccessor
        // userid is added only when a session is stored; getSession is read twice here, and each
        // read parses the stored JSON anew.
        if (storage.getSession() != null)
            params.addProperty("userid", storage.getSession()?.userId)
        val networkConfig = DeviceUtils2
        params.addProperty("ClientType", networkConfig.clientType())
        params.addProperty("ClientSecret", networkConfig.getClientSecret())
        params.addProperty("ClientId", networkConfig.getClientId())
        val deviceId = DeviceIdHelper.getDeviceId()
        params.addProperty("Imel", deviceId)
        params.addProperty("SystemSource", 20)
        params.addProperty("SystemType", networkConfig.systemType())

        return params
    }
}
