/*
 * Receives the result of a WeChat payment and reports it to the listeners of the payment scene
 * delivered through EventBus. onStart registers this activity with EventBus, which puts the sticky
 * PaymentSence into the payment field. It then hands the current intent to the SDK, which calls
 * back onResp. Registering first matters: onResp reads payment, so the scene must be stored before
 * the SDK calls back. After a success, cancel or failure result, the listeners are notified and
 * the activity finishes.
 */
package com.lorrito.qszp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velterio.commonlibrary.appdataservice.pay.base.bean.PaymentSence;
import com.lorrito.qszp.R;

import app.core.common.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;
    public PaymentSence payment;

    /**
     * Sticky delivery means a scene posted before this activity registered still arrives when
     * onStart registers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getPayment(PaymentSence paymentSence){
        payment = paymentSence;
        // Removing the sticky event keeps a later registration from receiving the same payment
        // scene again.
        EventBus.getDefault().removeStickyEvent(payment);
    }

    public WXPayEntryActivity() {
        new Gson();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayresult);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent in the next onStart passes it to the SDK.
        setIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the user cannot leave before a result arrives; every other key
        // returns false without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled. An error code other than the three below leaves the
        // activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Both listeners are notified when set, each receiving the same order number.
                    if( payment.getPayListener()!=null){
                        payment.getPayListener().onPaySucess(payment.getOrderNo());
                    }
                    if(payment.getNewPayListener() !=null){
                        payment.getNewPayListener().onPaySucess(payment.getOrderNo());
                    }
                    // The success broadcast goes out only after both listeners have been called.
                    EventBus.getDefault().post(new EventMessage<>(1007));
                    WXPayEntryActivity.this.finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if( payment.getPayListener() !=null){
                        payment.getPayListener().onPayFailed("支付已取消");
                    }
                    if(payment.getNewPayListener() !=null){
                        payment.getNewPayListener().onPayFailed("支付已取消");
                    }
                    WXPayEntryActivity.this.finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    if( payment.getPayListener() !=null){
                        payment.getPayListener().onPayFailed("支付失败");
                    }
                    if(payment.getNewPayListener() !=null){
                        payment.getNewPayListener().onPayFailed("支付失败");
                    }
                    WXPayEntryActivity.this.finish();
                    break;
            }
        }
    }

    /**
     * 当Activity恢复的时候，会检查是否有新的消息返回
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        wxApi.handleIntent(getIntent(), WXPayEntryActivity.this);
    }

    @Override
    public void onStop() {
        // The isRegistered check lets onStop run even if registration never happened, without
        // EventBus throwing.
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
