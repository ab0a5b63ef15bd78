/*
 * Stores app state in SPUtils preferences through a companion object with one key per item. Beans
 * are saved as Gson JSON strings and parsed again on every get, so each read returns a fresh
 * object and nothing is held in memory. Times are plain strings picked by an integer type from 1
 * to 5, and getString and putString are aliases of getTime and saveTime. Several getters also
 * exist under other names and as properties, all reading the same keys.
 */
package app.storage

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.velterio.commonlibrary.appdataservice.bean.AddressBean
import com.velterio.commonlibrary.appdataservice.bean.ConfigBean
import com.velterio.commonlibrary.appdataservice.bean.EcommerceItemBean
import com.velterio.commonlibrary.appdataservice.bean.PersonInfoBean
import com.velterio.commonlibrary.appdataservice.bean.SessionBean
import com.velterio.commonlibrary.appdataservice.bean.TokenReflashBean

class SpCache {

    companion object CacheAccessor {

        private val configKey = "config"
        private val personKey = "person"
        private val sessionKey = "session"
        private val tokenTimeKey = "tokentimename"
        private val cameraTimeKey = "cameratime"
        private val cameraStorageTimeKey = "camerastoragetime"
        private val storageTimeKey = "storagetime"
        private val callTimeKey = "calltime"
        private val phoneStateTimeKey = "phonesatetime"
        private val startImageKey = "startimage"
        private val startTypeKey="startTypeInfo"
        private val addressKey = "defaultaddr"
        private val gson = Gson()

        /** Callers reach the cache as `SpCache.accessor`. */
        val accessor get() = this

        /**
         * getSessionBean and getUserInfo both return getSession, parsing the stored JSON again on
         * each call.
         */
        fun getSessionBean(): SessionBean? = getSession()

        fun getPersonInfo(): PersonInfoBean? = getPerson()

        fun getUserInfo(): SessionBean? = getSession()

        /**
         * Null when no session is stored or when its token is null.
         */
        fun getToken(): String? = getSession()?.token

        // Property forms of the getters, as many callers read them.
        @get:JvmName("sessionValue") val session get() = getSession()
        @get:JvmName("personValue") val person get() = getPerson()
        @get:JvmName("configValue") val config get() = getConfig()
        @get:JvmName("addressValue") val address get() = getAddress()

        fun clearAddress() {
            // The true flag makes SPUtils commit synchronously instead of applying in the
            // background.
            SPUtils.getInstance().remove(addressKey, true)
        }

        fun clearPerson(){
            SPUtils.getInstance().remove(personKey,true)
        }

        fun clearSession(){
            SPUtils.getInstance().remove(sessionKey,true)
        }

        fun clearTokenReflash(){
            SPUtils.getInstance().remove(tokenTimeKey,true)
        }

        /**
         * When nothing is stored, SPUtils returns an empty string, which Gson parses to null, so
         * the result is null; malformed JSON makes fromJson throw.
         */
        fun getAddress(): AddressBean? {
            val bjson = SPUtils.getInstance().getString(addressKey)
            return gson.fromJson(bjson, AddressBean::class.java)
        }

        fun getConfig(): ConfigBean {
            val bjson = SPUtils.getInstance().getString(configKey)
            // Unlike the other bean getters, a missing config yields a default ConfigBean, never
            // null.
            return gson.fromJson(bjson, ConfigBean::class.java)
                    ?: ConfigBean()
        }

        fun getPerson(): PersonInfoBean? {
            val bjson = SPUtils.getInstance().getString(personKey)
            return gson.fromJson(bjson, PersonInfoBean::class.java)
        }

        fun getSession(): SessionBean? {
            val bjson = SPUtils.getInstance().getString(sessionKey)
            return gson.fromJson(bjson, SessionBean::class.java)
        }

        /**
         * Returns the stored path, or SPUtils's empty default when none was saved.
         */
        fun getStartImagePath(): String {
            return SPUtils.getInstance().getString(startImageKey)
        }

        fun getEcommerceItem():EcommerceItemBean?{
            val ecommerceItestr= SPUtils.getInstance().getString(startTypeKey)
            return gson.fromJson(ecommerceItestr, EcommerceItemBean::class.java)
        }

        fun getTokenReflash():TokenReflashBean?{
            val reflashBean =  SPUtils.getInstance().getString(tokenTimeKey)
            return gson.fromJson(reflashBean, TokenReflashBean::class.java)
        }

        fun saveAddress(addressBean: AddressBean) {
            val json = gson.toJson(addressBean)
            // put without the commit flag writes in the background, but a later read in this
            // process already sees the new value.
            SPUtils.getInstance().put(addressKey, json)
        }

        fun saveConfig(configBean: ConfigBean) {
            val json = gson.toJson(configBean)
            SPUtils.getInstance().put(configKey, json)
        }

        fun savePerson(personInfoBean: PersonInfoBean) {
            val json = gson.toJson(personInfoBean)
            SPUtils.getInstance().put(personKey, json)
        }

        fun saveSession(sessionBean: SessionBean) {
            val json = gson.toJson(sessionBean)
            SPUtils.getInstance().put(sessionKey, json)
        }

        fun saveStartImagePath(path: String) {
            SPUtils.getInstance().put(startImageKey, path)
        }

        fun saveEcommerceItem(data:EcommerceItemBean){
            val json=gson.toJson(data)
            SPUtils.getInstance().put(startTypeKey,json)
        }

        fun saveTokenReflash(tokenReflashBean:TokenReflashBean){
            val json=gson.toJson(tokenReflashBean)
            SPUtils.getInstance().put(tokenTimeKey,json)
        }

        /**
         * Aliases, so getString(3) reads the same key as getTime(3).
         */
        fun getString(type: Int): String = getTime(type)
        fun putString(type: Int, value: String) = saveTime(type, value)

        /**
         * Types 1 to 5 each pick one key, and any other type returns an empty string, as does a
         * type whose key was never saved. For example, getTime(4) after saveTime(4, value) returns
         * that value.
         */
        fun getTime(type: Int): String {
            return when (type) {
                1 -> SPUtils.getInstance().getString(cameraTimeKey, "")
                2 -> SPUtils.getInstance().getString(cameraStorageTimeKey, "")
                3 -> SPUtils.getInstance().getString(storageTimeKey, "")
                4 -> SPUtils.getInstance().getString(callTimeKey, "")
                5-> SPUtils.getInstance().getString(phoneStateTimeKey,"")
                else -> ""
            }
        }

        /**
         * Types outside 1 to 5 are ignored and nothing is stored.
         */
        fun saveTime(type: Int, timestring: String) {
            when (type) {
                1 -> SPUtils.getInstance().put(cameraTimeKey, timestring)
                2 -> SPUtils.getInstance().put(cameraStorageTimeKey, timestring)
                3 -> SPUtils.getInstance().put(storageTimeKey, timestring)
                4 -> SPUtils.getInstance().put(callTimeKey, timestring)
                5 -> SPUtils.getInstance().put(phoneStateTimeKey,timestring)
                else -> {
                }
            }
        }

    }

}
