/*
 * Decodes an already fetched Retrofit response into BaseEntity<T> or BaseEntity<ArrayList<T>> and
 * returns it synchronously instead of calling callbacks. A 2xx response is parsed with Gson. A
 * non-2xx response or a parse failure yields a new BaseEntity with isSuccess false and codeState
 * set to the HTTP code, after handleErrorCode has had the chance to open a re-login dialog for 401
 * or 417. The dialog check uses GlobalFlags.isLoginDialogShowing, shared with NetRequest, so while
 * that flag stays set no further re-login dialog opens from either path.
 */
package app.network

import android.content.Context
import android.view.Gravity
import app.common.SizedDialog
import app.flags.GlobalFlags
import app.storage.SpCache
import app.ui.dialog.TwoButtonDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import ikidou.reflect.TypeBuilder
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 响应解析助手类
 * 提供通用的响应解析和错误处理功能
 */
class ResponseHelper {

    companion object {

        /**
         * 解析单对象响应
         * @param clazz 数据类型
         * @param respon 响应对象
         * @param context 上下文
         * @return BaseEntity<T> 解析结果
         */
        fun <T> parseSingleResponse(clazz: Class<T>, respon: Response<ResponseBody>, context: Context): BaseEntity<T> {
            // Reads the body once. The error branch never uses the body string; it builds its
            // result from respon.code() alone.
            val body = respon.body()?.string()
            return try {
                if (respon.isSuccessful) {
                    val type2 = TypeBuilder.newInstance(BaseEntity::class.java)
                        .addTypeParam(clazz).build()
                    Gson().fromJson<BaseEntity<T>>(body, type2)
                } else {
                    // Returns normally after any dialog. A 500, for example, opens nothing and
                    // returns isSuccess = false and codeState = 500, with message left at
                    // BaseEntity's default.
                    handleErrorCode(respon.code(), context)
                    BaseEntity<T>().apply {
                        isSuccess = false
                        codeState = respon.code()
                    }
                }
            } catch (e: Exception) {
                // Reached when Gson throws on a 2xx body, where handleErrorCode(200) does nothing.
                // A 200 with bad JSON therefore returns isSuccess = false, codeState = 200 and
                // message 数据解析失败.
                handleErrorCode(respon.code(), context)
                BaseEntity<T>().apply {
                    isSuccess = false
                    codeState = respon.code()
                    message = "数据解析失败"
                }
            }
        }

        /**
         * 解析列表响应
         * @param clazz 数据类型
         * @param respon 响应对象
         * @param context 上下文
         * @return BaseEntity<ArrayList<T>> 解析结果
         */
        fun <T> parseListResponse(clazz: Class<T>, respon: Response<ResponseBody>, context: Context): BaseEntity<ArrayList<T>> {
            // Same flow as parseSingleResponse, but the data type is List<T>, which Gson fills
            // with an ArrayList.
            val body = respon.body()?.string()
            return try {
                if (respon.isSuccessful) {
                    val type1 = TypeBuilder.newInstance(BaseEntity::class.java)
                        .beginSubType(List::class.java)
                        .addTypeParam(clazz)
                        .endSubType()
                        .build()
                    Gson().fromJson<BaseEntity<ArrayList<T>>>(body, type1)
                } else {
                    handleErrorCode(respon.code(), context)
                    BaseEntity<ArrayList<T>>().apply {
                        isSuccess = false
                        codeState = respon.code()
                    }
                }
            } catch (e: Exception) {
                handleErrorCode(respon.code(), context)
                BaseEntity<ArrayList<T>>().apply {
                    isSuccess = false
                    codeState = respon.code()
                    message = "数据解析失败"
                }
            }
        }

        /**
         * 根据 HTTP 响应头错误码处理业务级错误
         * @param code HTTP 状态码
         * @param context 上下文，用于弹窗显示
         */
        private fun handleErrorCode(code: Int, context: Context) {
            // Only 401 and 417 are acted on; every other code returns without effect. Android
            // dialogs are built on the main thread, so callers passing these codes need to be on
            // it.
            when (code) {
                // 登录过期/未登录
                401 -> {
                    if (!GlobalFlags.isLoginDialogShowing) {
                        GlobalFlags.isLoginDialogShowing = true
                        val twoButtonDialog = TwoButtonDialog(context)
                        val dialog = SizedDialog(context, 0.82f, Gravity.CENTER, twoButtonDialog, true)
                        twoButtonDialog.setDialog(dialog)
                        twoButtonDialog.setListener(SessionExpiredRedirectListener())
                        twoButtonDialog.setContent("重新登录", "您的账户登录已过期，请重新登录。", "", "确认")
                        dialog.show()
                    }
                }
                // 异地登录被踢下线
                417 -> {
                    // For 417 the stored session, person, address and token data are cleared at
                    // once, even when a dialog is already showing. This is why
                    // SimpleLoginRedirectListener only navigates, while 401 leaves the clearing to
                    // its listener's right button.
                    SpCache.accessor.run {
                        clearSession()
                        clearPerson()
                        clearAddress()
                        clearTokenReflash()
                    }
                    if (!GlobalFlags.isLoginDialogShowing) {
                        GlobalFlags.isLoginDialogShowing = true
                        val twoButtonDialog = TwoButtonDialog(context)
                        val dialog = SizedDialog(context, 0.82f, Gravity.CENTER, twoButtonDialog, true)
                        twoButtonDialog.setDialog(dialog)
                        twoButtonDialog.setListener(SimpleLoginRedirectListener())
                        twoButtonDialog.setContent("重新登录", "您的账户已在其他设备登录，请重新登录。", "", "确认")
                        dialog.show()
                    }
                }
            }
        }

        /**
         * Clears the same SpCache entries as the 417 path before opening the login route, since
         * nothing has been cleared yet for a 401.
         */
        private class SessionExpiredRedirectListener : TwoButtonDialog.OnDialogClickListener {
            override fun onDialogLeftOnclickListener() {}
            override fun onDialogRightOnclickListener() {
                SpCache.accessor.run {
                    clearSession()
                    clearPerson()
                    clearAddress()
                    clearTokenReflash()
                }
                ARouter.getInstance().build("/login/loginactivity").navigation()
            }
        }

        private class SimpleLoginRedirectListener : TwoButtonDialog.OnDialogClickListener {
            override fun onDialogLeftOnclickListener() {}
            override fun onDialogRightOnclickListener() {
                ARouter.getInstance().build("/login/loginactivity").navigation()
            }
        }
    }
}
