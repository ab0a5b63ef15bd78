package app.common.core.util

import android.os.Build

/**
 * Which maker's push channel delivered a notification tap, from the device maker. Huawei's channel hands the payload
 * over as the intent's data; the Xiaomi, OPPO and vivo channels as the `JMessageExtra` extra.
 */
object PushRomUtils {

    private fun maker(): String = (Build.MANUFACTURER ?: "").lowercase()

    @JvmStatic
    fun isHuaweiRom(): Boolean = maker() == "huawei" || maker() == "honor"

    @JvmStatic
    fun isXiaomiRom(): Boolean = maker() == "xiaomi"

    @JvmStatic
    fun isOppoRom(): Boolean = maker() == "oppo"

    @JvmStatic
    fun isVivoRom(): Boolean = maker() == "vivo"

    @JvmStatic
    fun isIntentDataRom(): Boolean = isHuaweiRom()
}
