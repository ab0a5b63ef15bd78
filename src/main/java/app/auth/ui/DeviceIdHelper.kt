package app.auth.ui

import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.SPUtils
import java.util.Locale
import java.util.UUID

object DeviceIdHelper {

    /**
     * 获取手机唯一标识 id
     * 注意 id 生成规则  md5（ANDROID_ID + serial + （35 + BOARD + BRAND + CPU_ABI + DEVICE + DISPLAY + HOST + ID + MANUFACTURER + MODEL + PRODUCT + TAGS + TYPE + USER 的长度取 10 的余数）+ UUID）
     *
     * @return 手机唯一标识 id
     */
    fun getDeviceId(): String {
        return computeDeviceId()
    }

    val serial: String
        /**
         * 获取 Serial
         *
         * @return Serial
         */
        get() = Build.SERIAL

    /**
     * 获取设备id
     *
     * @return 设备id
     */
    fun computeDeviceId(): String {
        // The ID changes if the stored uuid is cleared, for example on an app data reset, because
        // a new random one is then generated.
        return EncryptUtils.encryptMD5ToString(
            (DeviceUtils.getAndroidID() + serial + buildInfoCode + uuid)
        ).uppercase(Locale.CHINA)
    }

    /**
     * Each field adds one digit, its length modulo 10: a 7-letter BRAND adds 7, and a 12-letter
     * MODEL adds 2.
     */
    val buildInfoCode: String
        /**
         * 获取编译信息码
         *
         * @return 编译信息码
         */
        get() = ("35"
            + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10
            + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10
            + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10
            + Build.USER.length % 10)

    val uuid: String
        /**
         * 获取本地 uuid
         *
         * @return uuid
         */
        get() {
            val uuidKey = "key_uuid"
            var uuid = SPUtils.getInstance().getString(uuidKey, "")
            // Generated once and persisted, so later calls in the same install reuse it.
            if (uuid.isNullOrEmpty()) {
                uuid = UUID.randomUUID().toString()
                SPUtils.getInstance().put(uuidKey, uuid)
            }
            return uuid
        }
}
