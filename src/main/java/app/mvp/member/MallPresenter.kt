/*
 * Sends mall API requests on behalf of a MallView and routes each outcome back to it. The path
 * string picks both the API call and which onMallResult argument carries the response. Every
 * request method calls checkAttached first and registers its subscription through addDisposable. A
 * response with status 1 goes to onMallResult, and any other status shows its message as a toast.
 * Failures go first to onRequestError, which may show a sign-in dialog, and then to onMallError
 * with code 1.
 */
package app.mvp.member

import android.content.Context
import android.view.Gravity
import android.view.View
import app.api.request.BasePresenter
import app.auth.ui.ToastHelper
import app.common.SizedDialog
import app.storage.SpCache
import app.ui.dialog.TwoButtonDialog
import com.alibaba.android.arouter.launcher.ARouter
import okhttp3.RequestBody
import mall.data.api.MallApi

class MallPresenter(mContext: Context): BasePresenter<MallView>() {
    /**
     * The constructor context is kept so that onRequestError can build its sign-in dialogs.
     */
    var context: Context=mContext
    /**
     * The API client is created on the first getApi call and reused by every request after that.
     */
    private val apiService: MallApi by lazy { MallApi() }

    fun getApi(): MallApi = apiService

    fun loadData(url: String, path: String, view: View?, getUrl: String) {
        checkAttached()
        // On success the response goes in the dataBean slot, the second argument, and the other
        // four beans stay null.
        addDisposable(getApi().fetchMallData(getUrl).subscribe({ it ->
            if (it.status == 1)
                getView()?.onMallResult(path,it,null,null,null,null, view)
            else {
                ToastHelper.showMessage(it.message)
            }
        }, {
            // A null throwable message becomes the text "null" here, which contains neither code,
            // so no dialog appears; onMallError still gets a readable text through the toString
            // fallback.
            onRequestError(it.message.toString(),path)
            getView()?.onMallError(it.message ?: it.toString(), 1)
        }))
    }

    // Asks the user to sign in again when the error reports 417 (signed in elsewhere) or 401 (session expired)
    fun onRequestError(message: String, path: String) {
        // The 417 check runs first, so a message containing both 417 and 401 takes this branch.
        // Matching is by plain substring, so any message text that holds these digits triggers it.
        if(message.contains("417")){
            // Cached session, person, address and token data are cleared only in this branch; the
            // 401 branch leaves them in place.
            SpCache.clearSession()
            SpCache.clearPerson()
            SpCache.clearAddress()
            SpCache.clearTokenReflash()

            val twoButtonDialog= TwoButtonDialog(context)
            val dialog = SizedDialog(context, 0.82f, Gravity.CENTER,
                twoButtonDialog, true)
            twoButtonDialog.setDialog(dialog)
            twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                override fun onDialogRightOnclickListener() {
                    // The right button opens the login route, and the left button handler is
                    // empty.
                    ARouter.getInstance().build("/login/loginactivity").navigation()
                }

                override fun onDialogLeftOnclickListener() {

                }
            })
            twoButtonDialog.setContent("重新登录", "您的账户已在其他设备登录，请重新登录。","","确认")
            dialog.show()
        }else if(message.contains("401")){
            val twoButtonDialog= TwoButtonDialog(context)
            val dialog = SizedDialog(context, 0.82f, Gravity.CENTER,
                twoButtonDialog, true)
            twoButtonDialog.setDialog(dialog)
            twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                override fun onDialogRightOnclickListener() {
                    ARouter.getInstance().build("/login/loginactivity").navigation()
                }

                override fun onDialogLeftOnclickListener() {

                }
            })
            twoButtonDialog.setContent("重新登录", "您的账户登录已过期，请重新登录。","","确认")
            dialog.show()
        }
    }

    fun requestByPath(url: String, path: String, view: View?, getUrl: String) {
        checkAttached()
        // These three search paths use fetchMallDataStr and pass the response as the fourth
        // argument, dataStrBean.
        if (path == "GetRecommendWordList" || path == "GetUserSearchList" || path == "GetAssociatedSearchList") {
            addDisposable(getApi().fetchMallDataStr(getUrl).subscribe({
                if (it.status == 1)
                    getView()?.onMallResult(path,null,null,it,null,null, view)
                else {
                    ToastHelper.showMessage(it.message)
                }
            }, {
                onRequestError(it.message.toString(),path)
                getView()?.onMallError(it.message ?: it.toString(), 1)
            }))
        } else if (path == "GetList"||path == "GetLevelList"||path == "GetMyBankCardList") {
            addDisposable(getApi().fetchMallDataList(getUrl).subscribe({
                if (it.status == 1)
                    getView()?.onMallResult(path,null,it,null,null,null, view)
                else {
                    ToastHelper.showMessage(it.message)
                }
            }, {
                onRequestError(it.message.toString(),path)
                getView()?.onMallError(it.message ?: it.toString(), 1)
            }))
        }else if (path == "UpgradeCreate") {
            addDisposable(getApi().fetchMallNewDataStr(getUrl).subscribe({
                if (it.status == 1)
                    getView()?.onMallResult(path,null,null,null,null,it, view)
                else {
                    ToastHelper.showMessage(it.message)
                }
            }, {
                onRequestError(it.message.toString(),path)
                getView()?.onMallError(it.message ?: it.toString(), 1)
            }))
        }
        else {
            addDisposable(getApi().fetchMallDataByPath(getUrl).subscribe({
                if (it.status == 1)
                    getView()?.onMallResult(path,it,null,null,null,null, view)
                else {
                    ToastHelper.showMessage(it.message)
                }
            }, {
                onRequestError(it.message.toString(),path)
                getView()?.onMallError(it.message ?: it.toString(), 1)
            }))
        }
    }

    /**
     * baseUrl, url, path and the body all go to postMallData. The path is also passed to the view,
     * so the view can tell responses apart.
     */
    fun requestWithParams(baseUrl: Int, url: String, path: String, view: View?, paramsMap: RequestBody) {
        checkAttached()
        addDisposable(getApi().postMallData(baseUrl, url, path, paramsMap).subscribe({
            if (it.status == 1)
                getView()?.onMallResult(path,it,null,null,null,null, view)
            else {
                ToastHelper.showMessage(it.message)
            }
        }, {
            onRequestError(it.message.toString(),path)
            getView()?.onMallError(it.message ?: it.toString(), 1)
        }))
    }

    fun requestComments(baseUrl: Int, url: String, path: String, view: View?, paramsMap: RequestBody) {
        checkAttached()
        // Only these two reply-list paths use getNewMallData and the fifth argument. All other
        // comment paths use getMallDataWithParams and the dataBean slot.
        if(path=="GetReplyArticleCommentsList"||path=="GetReplyVideoCommentsList") {
            addDisposable(getApi().getNewMallData(baseUrl, url, path, paramsMap).subscribe({
                if (it.status == 1)
                    getView()?.onMallResult(path, null, null, null, it, null, view)
                else {
                    ToastHelper.showMessage(it.message)
                }
            }, {
                onRequestError(it.message.toString(),path)
                getView()?.onMallError(it.message ?: it.toString(), 1)
            }))
        }else{
            addDisposable(getApi().getMallDataWithParams(baseUrl, url, path, paramsMap).subscribe({
                if (it.status == 1)
                    getView()?.onMallResult(path,it,null,null,null,null, view)
                else {
                    ToastHelper.showMessage(it.message)
                }
            }, {
                onRequestError(it.message.toString(),path)
                getView()?.onMallError(it.message ?: it.toString(), 1)
            }))
        }
    }
}
