/*
 * Exposes the login and account-binding requests as LiveData built by BaseViewModel's emit, each
 * yielding a raw Response<ResponseBody> for the caller to parse. Most methods start from
 * RequestParams.commonParams(), add their fields and post the JSON string to a Login endpoint on
 * HOST_COMM. Invite-code binding instead uses fetchFileSuspend with the code in the query string.
 * Each call builds its own SuspendApiRequests, and nothing is kept between calls.
 */
package app.login.viewmodel

import androidx.lifecycle.LiveData
import app.base.UrlConstants
import app.base.mvvm.BaseViewModel
import app.common.RequestParams
import app.network.SuspendApiRequests
import okhttp3.ResponseBody
import retrofit2.Response

class LoginWelcomeViewModel : BaseViewModel() {
    /** 绑定邀请码 */
    fun bindInviteCode(code: String): LiveData<Response<ResponseBody>> = emit {
        // The code is placed as given into the query as the recommend parameter.
        SuspendApiRequests().fetchFileSuspend(UrlConstants.HOST_COMM, "Home", "SetRecommendUser?recommend=$code")
    }

    /** 获取短信验证码 */
    fun getCode(phone : String, validate: String): LiveData<Response<ResponseBody>> = emit {
        val jso = RequestParams.commonParams().apply {
            addProperty("account", phone)
            addProperty("validate", validate)
        }

        // Asks the server to send an SMS code to the account; that code is later passed to login
        // or bindAccount as verifyCode.
        SuspendApiRequests().postJsonSuspend(UrlConstants.HOST_COMM,"Login", "SendSmsMessage", jso.toString())
    }
    /** 手机号验证码登录 */
    fun login(phone : String, code : String): LiveData<Response<ResponseBody>> = emit {
        val jso = RequestParams.commonParams().apply {
            addProperty("account", phone)
            addProperty("verifyCode", code)
        }
        SuspendApiRequests().postJsonSuspend(UrlConstants.HOST_COMM,"Login", "Login", jso.toString())
    }

    /** 绑定手机号与微信账号 */
    fun bindAccount(phone: String, code : String, wxcode : String): LiveData<Response<ResponseBody>> = emit {
        val jso = RequestParams.commonParams().apply {
            addProperty("account", phone)
            addProperty("verifyCode", code)
            // Capitalised "Code" carries the WeChat authorization code, kept apart from the SMS
            // verifyCode.
            addProperty("Code", wxcode)
        }
        SuspendApiRequests().postJsonSuspend(UrlConstants.HOST_COMM,"Login", "BindAccount", jso.toString())
    }

    fun oneKeyLogin(logintoken : String): LiveData<Response<ResponseBody>> = emit {
        val jso = RequestParams.commonParams().apply {
            // Only the token is added on top of the common parameters.
            addProperty("loginToken", logintoken)
        }
        SuspendApiRequests().postJsonSuspend(UrlConstants.HOST_COMM,"Login", "OneKeyLogin", jso.toString())
    }

    fun wxLogin(code : String): LiveData<Response<ResponseBody>> = emit {
        val jso = RequestParams.commonParams().apply {
            addProperty("appId", "YOUR_WECHAT_APP_ID")
            // The code from WeChat authorization goes with the appId set above.
            addProperty("code", code)
        }
        SuspendApiRequests().postJsonSuspend(UrlConstants.HOST_COMM,"Login", "WeChatLogin", jso.toString())
    }
}
