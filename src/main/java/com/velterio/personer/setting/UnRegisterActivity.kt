/*
 * Account-deletion screen driven by an SMS code. The get-code button opens SelectTypeDialog, and
 * choosing type 2 calls resendCode to request a code for the stored account. On status 1 the
 * verify dialog opens, with a countdown run by CountdownHandler. The dialog reports type 2 with
 * the entered code, which goes to confirmUnregister and the Home/Destroy request, or type 3, which
 * restarts the countdown and requests a new code. The countdown writes to
 * DialogUnregisterConfirm.resendView and is cancelled when the dialog is dismissed.
 */
package com.velterio.personer.setting

import android.app.Dialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.roundview.RoundTextView
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import app.shared.common.R as CommonR
import app.base.UrlConstants
import app.base2.BaseActivity
import app.network.NetRequest
import app.common.RequestParams
import app.storage.SpCache
import app.auth.ui.MiscUtils
import app.dialog.choice.VerifyCodeDialog as DialogUnregisterConfirm
import app.dialog.choice.SelectTypeDialog
import app.shared.personal.R
import java.lang.ref.WeakReference

/**
 * 立即注销
 */
@Route(path = "/personal/unregisteractivity")
class UnRegisterActivity:BaseActivity() {
    /**
     * Holds the current verify dialog so a later status-1 response does not open a second one
     * while it is showing.
     */
    var dialog:Dialog? = null
    /**
     * One handler per activity; its queued messages are the countdown ticks, and dismissing the
     * dialog removes them all.
     */
    private val mHandler: Handler = CountdownHandler(this)

    /**
     * Counts down by re-posting to itself: each message's what is the seconds left. It holds the
     * activity only weakly, so pending ticks do not keep a finished activity alive.
     */
    class CountdownHandler(activity: UnRegisterActivity) : Handler() {
        private val activityRef: WeakReference<UnRegisterActivity>
        init {
            activityRef = WeakReference(activity)
        }
        override fun handleMessage(msg: Message) {
            //activity已被回收时不再处理
            if (activityRef.get() == null) {
                return
            }
            //获取发消息的activity对象
            val activity = activityRef.get()
            // Example: a tick carrying 59 shows 59秒后重新发送 and posts 58 one second later. A tick
            // carrying 1 posts 0, and the 0 tick restores 重新发送 and re-enables the view, ending the
            // chain.
            if(msg.what>0){
                activity?.mHandler?.sendEmptyMessageDelayed(msg.what-1, 1000)
                DialogUnregisterConfirm.resendView
                    .setText(msg.what.toString()+"秒后重新发送")
            }else{
                DialogUnregisterConfirm.resendView.setText("重新发送")
                DialogUnregisterConfirm.resendView.setEnabled(true)
            }
        }
    }

    /**
     * Requests an SMS code for the stored account. resendCode passes an empty validate value.
     * Status 1 opens the confirm dialog unless it is already showing; any other status only shows the server message.
     */
    fun requestUnregister(verify:String){
        showLoading()
        val paramsObject = RequestParams.commonParams()
        paramsObject.addProperty("phone", SpCache.session?.userAccount)
        paramsObject.addProperty("validate",verify)
        val request = NetRequest<String>(String::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_COMM)
        request.setOnSuccess { data: BaseEntity<String> ->
            dismissLoading()
            // A status-1 reply while the dialog is already showing, as after a resend, leaves the
            // open dialog and its countdown untouched.
            if(data.status==1 && dialog?.isShowing != true){
                dialog = DialogUnregisterConfirm.show(this, object : DialogUnregisterConfirm.VerifyListener2 {
                    override fun onResult(type:Int,verify: String) {
                        if(type==2){
                            confirmUnregister(verify)
                        }else if(type==3){
                            // Disables resend and restarts the countdown at 60; the view is
                            // enabled again only when a tick reaches 0.
                            DialogUnregisterConfirm.resendView.isEnabled = false
                            mHandler.sendEmptyMessageDelayed(60,1000)
                            resendCode()
                        }
                    }
                })
                // Dismissing cancels every pending tick, so the handler stops writing to
                // resendView once the dialog is closed.
                dialog?.setOnDismissListener(object :DialogInterface.OnDismissListener{
                    override fun onDismiss(p0: DialogInterface?) {
                        mHandler.removeCallbacksAndMessages(null)
                    }
                })
                dialog?.show()
                // The first countdown starts at 59, one second after the dialog is shown.
                mHandler.sendEmptyMessageDelayed(59,1000)
            }else if(data.status!=1){
                showToast(data.message)
            }
        }
        request.setOnError { code: Int, msg: String ->
            dismissLoading()
            showToast(msg)
        }
        request.requestPostJson(this,"Home", "SendSmsMessage",paramsObject.toString())
    }

    fun resendCode(){
        // Wraps the request in runOnUiThread; showLoading is also called inside requestUnregister.
        runOnUiThread(Runnable {
            showLoading()
            requestUnregister("")
        })
    }

    fun confirmUnregister(verification:String){
        showLoading()
        val request = NetRequest<String>(String::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_COMM)
        // Success only navigates to the success screen and finishes; the stored account data is
        // cleared on that screen, not here.
        request.setOnSuccess { data: BaseEntity<String> ->
            dismissLoading()
            ARouter.getInstance().build("/personal/unregistersuccessactivity").navigation()
            finish()
        }
        request.setOnError { code: Int, msg: String ->
            dismissLoading()
            showToast(msg)
        }
        // The entered code goes in as the verifyCode query parameter of the Destroy path; the
        // response body is not read.
        request.requestGet(this,"Home", "Destroy?verifyCode="+verification)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_unregister
    }

    override fun onLayoutReady() {
        val rightItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        val layout = getToolBarLayout()
        layout.setTitleConfig("注销账号", 16f, CommonR.color.toolbar_title, 3)
        layout.setRightItems(rightItems)
        layout.setBackgroundRes(R.color.toolbar_bg)
        layout?.setItemClickListener(this)
    }

    override fun initDataLoad() {
        // Only type 2 from SelectTypeDialog requests a code; any other type does nothing here.
        findViewById<RoundTextView>(R.id.btn_gain_code).setOnClickListener {
            SelectTypeDialog.show(this, object : SelectTypeDialog.SelectTypeListener {
                override fun OnSelectType(type: Int) {
                    if(type==2){
                        //发送验证码
                        resendCode()
                    }
                }
            }).show()
        }
    }

    override fun initTitle() {
        // userAccount is read with ?., so a missing session passes null to maskPhone.
        findViewById<TextView>(R.id.phone_lable).setText("将"+
                MiscUtils.maskPhone(SpCache.session?.userAccount)+"所绑定的账号注销")
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled() = false

    override fun initView() {

    }

    override fun initEvent() {
    }

}
