package app.base

/**
 * The backend's base URLs. ApiUrlInitializer assigns the hosts at start; the other bases follow them.
 *
 * Setting: the system property `qszp.server` (e.g. `http://127.0.0.1:8080/`), when set, replaces the scheme, host
 * and port of every host assigned here, keeping its path; unset, the given hosts stay.
 */
object UrlConstants {

    @JvmStatic
    fun host(given: String): String {
        val server = System.getProperty("qszp.server")
        if (server.isNullOrEmpty() || given.isBlank()) return given
        val path = given.trim().replaceFirst(Regex("^[a-zA-Z]+://[^/]*/?"), "")
        return server.trimEnd('/') + "/" + path
    }

    var HOST_ECOMMERCE = host("https://ecommerce.mall.example/")
        set(value) { field = host(value) }
    var HOST_MALL = host("https://ecommerce.mall.example/")
        set(value) { field = host(value) }
    var HOST_COMM = host("https://generic.mall.example/")
        set(value) { field = host(value) }
    var HOST_WEB = host("https://web.mall.example/")
        set(value) { field = host(value) }
    var HOST_RESERVED = ""
        set(value) { field = host(value) }
    var HOST_SPARE = ""
        set(value) { field = host(value) }

    val USER_BASE_URL get() = HOST_COMM
    val urlOne get() = HOST_COMM
    val urlTwo get() = HOST_MALL
    val CONTENT_BASE_URL get() = HOST_MALL
    val API_BASE_URL get() = HOST_MALL
    val MALL_BASE_URL get() = HOST_MALL
    val YUNXIN_BASE_URL get() = HOST_COMM
    val DYNAMIC_BASE_URL get() = HOST_MALL
    val baseUrl get() = HOST_COMM
    val BASE get() = HOST_MALL
    val HOST get() = HOST_COMM
    val DEFAULT_BASE_URL get() = HOST_COMM
    val WEB_BASE_URL get() = HOST_WEB
    val WEB_URL get() = HOST_WEB
    val H5_BASE_URL get() = HOST_WEB
    val HOST_H5 get() = HOST_WEB
    val URLARGEEMENT get() = HOST_WEB
    val shopHost get() = HOST_WEB
    val HOST_SHOP get() = HOST_WEB
    val hotelHost get() = HOST_WEB
    val HOST_HOTEL get() = HOST_WEB

    @JvmField
    var BASE_URL = host("https://generic.mall.example/")
    @JvmField
    val ALI_OSS_TOKEN = "Upload/GetAliOssToken"
}
