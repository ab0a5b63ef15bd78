/*
 * Builds one HTTP call per request method against a base URL plus path, decodes the JSON body with
 * Gson into BaseEntity<T> or BaseEntity<ArrayList<T>>, and hands the result to the matching
 * callback. Callers chain setBaseUrl and the setOn* setters, which each return the instance. The
 * callbacks must be set before the response arrives, because parseResponse reads those fields only
 * then. Every request method runs the call on the IO scheduler and delivers it on the main thread.
 * Successful responses go to parseResponse, HTTP errors go to handleResponseError, and transport
 * failures go straight to onError with code -500.
 */
package app.network

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import app.base.UrlConstants
import app.base2.BaseActivity
import app.common.SizedDialog
import app.flags.GlobalFlags
import app.storage.SpCache
import app.ui.dialog.TwoButtonDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import ikidou.reflect.TypeBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Keeps only the base URL, the decode mode and the callbacks, so several requests sent from one
 * instance all share the same settings and callbacks.
 */
class NetRequest<T> {

    // 请求参数属性
    private var mBaseUrl: String
    /**
     * Chooses the decode shape in parseResponse: true decodes the data as a list and calls
     * onSuccessList, false decodes a single object and calls onSuccess. The other callback is
     * never invoked.
     */
    private var isList: Boolean = false
    /**
     * Runtime class of T, needed because the generic type is erased; TypeBuilder uses it to build
     * the Gson target type.
     */
    private var dataClass: Class<T>

    // 回调函数属性
    private var onError: ((Int, String) -> Unit)? = null
    private var onSuccessList: ((BaseEntity<ArrayList<T>>) -> Unit)? = null
    private var onSuccess: ((BaseEntity<T>) -> Unit)? = null

    /**
     * Starts from UrlConstants.DEFAULT_BASE_URL; setBaseUrl replaces it for every later request of
     * this instance.
     */
    constructor(clazz: Class<T>, boolean: Boolean) {
        this.dataClass = clazz
        this.isList = boolean
        this.mBaseUrl = UrlConstants.DEFAULT_BASE_URL
    }

    /**
     * 设置自定义 baseUrl
     * @param mbaseurl 基础路径
     * @return 当前实例
     */
    fun setBaseUrl(mbaseurl: String): NetRequest<T> {
        this.mBaseUrl = mbaseurl
        return this
    }

    /**
     * 设置错误回调
     * @param onError 错误回调函数
     * @return 当前实例
     */
    fun setOnError(onError: (Int, String) -> Unit): NetRequest<T> {
        this.onError = onError
        return this
    }

    /**
     * 设置列表数据回调
     * @param onSuccessList 列表成功回调函数
     * @return 当前实例
     */
    fun setOnSuccessList(onSuccessList: (BaseEntity<ArrayList<T>>) -> Unit): NetRequest<T> {
        this.onSuccessList = onSuccessList
        return this
    }

    /**
     * 设置单对象成功回调
     * @param onSuccess 成功回调函数
     * @return 当前实例
     */
    fun setOnSuccess(onSuccess: (BaseEntity<T>) -> Unit): NetRequest<T> {
        this.onSuccess = onSuccess
        return this
    }

    /**
     * 发送 GET 请求（带生命周期绑定）
     * @param activity 基础活动，用于绑定生命周期
     * @param url 请求路径
     * @param path 路径，用于构建完整 URL
     */
    @SuppressLint("CheckResult")
    fun requestGet(activity: BaseActivity, url: String, path: String) {
        // The full URL is plain string concatenation: base B, url u and path p give Bu/p on
        // Android, where File.separator is a slash. So B must end with its own separator unless u
        // starts with one. bindToLifecycle ends the stream with the activity's lifecycle, and the
        // returned Disposable is not kept.
        ApiService.ApiServiceFactory.create()
            .getResponse(mBaseUrl + url + File.separator + path)
            .compose(activity.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful && response.body() != null) {
                    parseResponse(response, url)
                } else {
                    // A 2xx response with a null body also lands here. Its 2xx code then falls to
                    // the else branch of handleResponseError and reaches onError.
                    handleResponseError(response.code(), response.message(), activity)
                }
            }, { error ->
                onError?.invoke(-500, error.message ?: error.toString())
            }).isDisposed
    }

    /**
     * Same flow as requestGet.
     */
    @SuppressLint("CheckResult")
    fun requestGetRaw(activity: BaseActivity, url: String, path: String) {
        ApiService.ApiServiceFactory.create()
            .getResponse(mBaseUrl + url + File.separator + path)
            .compose(activity.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful && response.body() != null) {
                    parseResponse(response, url)
                } else {
                    handleResponseError(response.code(), response.message(), activity)
                }
            }, { error ->
                onError?.invoke(-500, error.message ?: error.toString())
            }).isDisposed
    }

    /**
     * 发送 POST JSON 请求（带生命周期绑定）
     * @param activity 基础活动，用于绑定生命周期
     * @param url 请求路径
     * @param path 路径，用于构建完整 URL
     * @param requestJson JSON 请求数据
     */
    @SuppressLint("CheckResult")
    fun requestPostJson(activity: BaseActivity, url: String, path: String, requestJson: String) {
        // Unlike the GET methods, the factory is given mBaseUrl here. The caller's JSON text is
        // wrapped by RetrofitFactory.toJsonBody before sending.
        ApiService.ApiServiceFactory.create(mBaseUrl)
            .postResponse(mBaseUrl + url + File.separator + path, RetrofitFactory.toJsonBody(requestJson))
            .compose(activity.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful && response.body() != null) {
                    parseResponse(response, url)
                } else {
                    handleResponseError(response.code(), response.message(), activity)
                }
            }, { error ->
                onError?.invoke(-500, error.message ?: error.toString())
            }).isDisposed
    }

    /**
     * 发送 PUT JSON 请求（带生命周期绑定）
     * @param activity 基础活动，用于绑定生命周期
     * @param url 请求路径
     * @param path 路径，用于构建完整 URL
     * @param requestJson JSON 请求数据
     */
    @SuppressLint("CheckResult")
    fun requestPutJson(activity: BaseActivity, url: String, path: String, requestJson: String) {
        // Same pipeline as requestPostJson apart from the HTTP method, with the same split of
        // errors between handleResponseError and onError.
        ApiService.ApiServiceFactory.create(mBaseUrl)
            .putResponse(mBaseUrl + url + File.separator + path, RetrofitFactory.toJsonBody(requestJson))
            .compose(activity.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful && response.body() != null) {
                    parseResponse(response, url)
                } else {
                    handleResponseError(response.code(), response.message(), activity)
                }
            }, { error ->
                onError?.invoke(-500, error.message ?: error.toString())
            }).isDisposed
    }

    /**
     * 发送 GET 请求（无生命周期绑定）
     * @param url 请求路径
     * @param path 路径，用于构建完整 URL
     */
    @SuppressLint("CheckResult")
    fun requestGetWithoutLifecycle(url: String, path: String) {
        // With no lifecycle binding, the call runs to completion even after the screen is gone.
        // There is no else branch, so a non-2xx status or a null body calls no callback, and only
        // stream exceptions reach onError.
        ApiService.ApiServiceFactory.create()
            .getResponse(mBaseUrl + url + File.separator + path)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful && response.body() != null) {
                    parseResponse(response, url)
                }
            }, { error ->
                onError?.invoke(-500, error.message ?: error.toString())
            }).isDisposed
    }

    /**
     * 根据 HTTP 响应头错误码处理业务级错误（如 401 登出、417 异地登录）
     * @param code HTTP 状态码
     * @param message 错误信息
     * @param context 上下文，用于弹窗显示
     */
    private fun handleResponseError(code: Int, message: String, context: Context) {
        // 401 and 417 show a re-login dialog instead of calling onError. isLoginDialogShowing
        // stops concurrent failures from stacking dialogs. Once it is set, later 401/417 responses
        // show nothing until a login clears it.
        when (code) {
            // 登录过期/未登录
            401 -> {
                // The flag lives in GlobalFlags and ResponseHelper checks the same flag, so a
                // dialog opened by either class stops the other from opening one.
                if (!GlobalFlags.isLoginDialogShowing) {
                    GlobalFlags.isLoginDialogShowing = true
                    val twoButtonDialog = TwoButtonDialog(context)
                    val dialog = SizedDialog(context, 0.82f, Gravity.CENTER, twoButtonDialog, true)
                    twoButtonDialog.setDialog(dialog)
                    // The listener acts only on the right button. Stored data stays untouched
                    // until that button is pressed.
                    twoButtonDialog.setListener(SessionExpiredListener())
                    twoButtonDialog.setContent("重新登录", "您的账户登录已过期，请重新登录。", "", "确认")
                    dialog.show()
                }
            }
            // 异地登录被踢下线
            417 -> {
                // Same dialog as the 401 case with a different message. Unlike ResponseHelper's
                // 417 path, stored data here is cleared only from the listener.
                if (!GlobalFlags.isLoginDialogShowing) {
                    GlobalFlags.isLoginDialogShowing = true
                    val twoButtonDialog = TwoButtonDialog(context)
                    val dialog = SizedDialog(context, 0.82f, Gravity.CENTER, twoButtonDialog, true)
                    twoButtonDialog.setDialog(dialog)
                    twoButtonDialog.setListener(OtherDeviceLoginListener())
                    twoButtonDialog.setContent("重新登录", "您的账户已在其他设备登录，请重新登录。", "", "确认")
                    dialog.show()
                }
            }
            // 其他 HTTP 错误，交给 onError 回调处理
            else -> {
                // Covers every other non-2xx code, and also 2xx responses whose body was null.
                onError?.invoke(code, message)
            }
        }
    }

    /**
     * The right button wipes the cached session, person, address and clearTokenReflash data
     * through SpCache before routing to /login/loginactivity, so the login screen starts without
     * the old stored values. The left button does nothing here.
     */
    private class OtherDeviceLoginListener :
        TwoButtonDialog.OnDialogClickListener {
        override fun onDialogRightOnclickListener() {
            SpCache.accessor.run {
                clearSession()
                clearPerson()
                clearAddress()
                clearTokenReflash()
            }
            ARouter.getInstance().build("/login/loginactivity").navigation()
        }

        override fun onDialogLeftOnclickListener() {}
    }

    /**
     * Same actions as OtherDeviceLoginListener; only the dialog text that leads here differs.
     */
    private class SessionExpiredListener :
        TwoButtonDialog.OnDialogClickListener {
        override fun onDialogRightOnclickListener() {
            SpCache.accessor.run {
                clearSession()
                clearPerson()
                clearAddress()
                clearTokenReflash()
            }
            ARouter.getInstance().build("/login/loginactivity").navigation()
        }

        override fun onDialogLeftOnclickListener() {}
    }

    /**
     * 解析响应数据并触发成功回调
     * @param respon 响应对象
     * @param url 请求路径（用于异常日志）
     */
    private fun parseResponse(respon: Response<ResponseBody>, url: String) {
        // The body is read into one string before the try block. A failure while reading it is
        // therefore not reported with respon.code() by the catch below.
        val body = respon.body()?.string()
        try {
            if (isList) {
                // Builds the type BaseEntity<List<T>>. Gson fills a List with an ArrayList, which
                // matches the ArrayList type that onSuccessList declares.
                val type1 = TypeBuilder.newInstance(
                    com.velterio.commonlibrary.appdataservice.bean.BaseEntity::class.java
                ).beginSubType(List::class.java).addTypeParam(dataClass).endSubType().build()
                onSuccessList?.invoke(Gson().fromJson(body, type1))
            } else {
                // Builds BaseEntity<T> from dataClass; for example, a dataClass of User gives
                // BaseEntity<User>.
                val type2 = TypeBuilder.newInstance(
                    com.velterio.commonlibrary.appdataservice.bean.BaseEntity::class.java
                ).addTypeParam(dataClass).build()
                onSuccess?.invoke(Gson().fromJson(body, type2))
            }
        } catch (exception: Exception) {
            // 解析异常，触发错误回调
            onError?.invoke(respon.code(), exception.toString())
            // Prints to the console only. The url shown is the relative part passed in, not the
            // full address.
            println("dev---数据解析异常--》$exception  url=$url")
        }
    }
}
