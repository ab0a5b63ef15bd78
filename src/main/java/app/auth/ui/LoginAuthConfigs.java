/*
 * Builds the JVerification one-tap login screen as a dialog. It creates three custom views in
 * code: an "other login" link, an empty centre label and a close icon. In portrait it applies
 * colours, offsets, images and privacy options, sizes the dialog from the screen's dp dimensions
 * and wires the link and icon to post an event and close the auth page. In landscape none of that
 * is applied, and the builder is built with its defaults. getDialogWidth and getDialogHeight
 * supply the dialog size.
 */
package app.auth.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;

import app.base.ColorRes;
import app.base.DrawableRes2;
import app.core.common.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class LoginAuthConfigs {

    /**
     * Returns the screen height in dp minus 150. For example, 2400 px at density 3 is 800 dp,
     * giving 650.
     */
    public static int getDialogHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        float height = (metrics.heightPixels) / density;
        return (int) height - 150;
    }

    /**
     * Returns the screen width in dp. For example, 1080 px at density 3 gives 360.
     */
    public static int getDialogWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static JVerifyUIConfig buildAuthUiConfig(final Context context) {
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();

        // Handed to enableHintToast below, so the SDK shows it when login is tapped without the
        // privacy box ticked.
        Toast toast = Toast.makeText(context, "请勾选服务条款", Toast.LENGTH_SHORT);

        TextView mOtherLogin = new TextView(context);
        mOtherLogin.setText("其他登录");
        // The 45 is converted through DensityUtils.pxToSp before being used as the text size.
        mOtherLogin.setTextSize(DensityUtils.pxToSp(context.getApplicationContext(), 45));
        mOtherLogin.setTextColor(Color.parseColor("#333333"));
        mOtherLogin.setGravity(android.view.Gravity.CENTER);
        Drawable drawable3 = ContextCompat.getDrawable(context, DrawableRes2.arrowDrawable);
        // setCompoundDrawables draws with the drawable's existing bounds, so without these
        // intrinsic bounds the arrow would have no size.
        drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicHeight());
        mOtherLogin.setCompoundDrawables(null, null, drawable3, null);
        // An 80×40 dp box, 200 dp from the top and horizontally centred.
        RelativeLayout.LayoutParams mLayoutParams3 = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context.getApplicationContext(), 80), DensityUtils.dpToPx(context.getApplicationContext(), 40));
        mLayoutParams3.setMargins(0, DensityUtils.dpToPx(context.getApplicationContext(), 200), 0, 0);
        mLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mOtherLogin.setLayoutParams(mLayoutParams3);

        // An empty label 200×40 dp wide, 40 dp from the top; its click handler below does nothing.
        TextView centerLoginTv = new TextView(context);
        centerLoginTv.setText("");
        centerLoginTv.setTextSize(DensityUtils.pxToSp(context.getApplicationContext(), 60));
        centerLoginTv.setTextColor(context.getResources().getColor(ColorRes.primaryColor));
        centerLoginTv.setGravity(android.view.Gravity.CENTER);
        RelativeLayout.LayoutParams mLayoutParams6 = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context.getApplicationContext(), 200), DensityUtils.dpToPx(context.getApplicationContext(), 40));
        mLayoutParams6.setMargins(0, DensityUtils.dpToPx(context.getApplicationContext(), 40), 0, 0);
        mLayoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        centerLoginTv.setLayoutParams(mLayoutParams6);

        ImageView closeImg = new ImageView(context);
        closeImg.setImageResource(DrawableRes2.closeIcon);
        // Wrap-content icon pinned to the top-right corner, with 5 dp top and 10 dp right margins.
        RelativeLayout.LayoutParams mLayoutParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams7.setMargins(0, DensityUtils.dpToPx(context.getApplicationContext(), 5), DensityUtils.dpToPx(context.getApplicationContext(), 10), 0);
        mLayoutParams7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeImg.setLayoutParams(mLayoutParams7);

        //是竖屏
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Offsets and sizes here are plain numbers passed to the SDK. The logo image is
            // configured but hidden, and privacy starts unchecked.
            uiConfigBuilder
                    .setAuthBGImgPath("dialog_bg")
                    .setNavReturnImgPath("back")
                    .setNavColor(0xff0086d0)
                    .setNavText("登录")
                    .setNavTextColor(Color.WHITE)
                    .setLogoWidth(70)
                    .setLogoHeight(70)
                    .setLogoHidden(true)
                    .setNumberColor(0xff333333)
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnTextColor(Color.WHITE)
                    .setLogBtnImgPath("login_check")
                    .setLogBtnWidth(300)
                    .setLogBtnHeight(47)
                    .setLogBtnOffsetY(140)
                    .setAppPrivacyColor(0xff686868, 0xffaf4b4b)
                    .setUncheckedImgPath("onekey_uncheck")
                    .setCheckedImgPath("onekey_check")
                    .setSloganTextColor(0xff999999)
                    .setLogoOffsetY(-20)
                    .setLogoImgPath("app_logo")
                    .setNumFieldOffsetY(70)
                    .setSloganOffsetY(100)
                    .setNumberSize(18)
                    .setPrivacyState(false)
                    .setPrivacyTextCenterGravity(true)
                    .setNavTransparent(false)
                    .setDialogTheme(getDialogWidth(context), getDialogHeight(context), 0, 0, true)
                    .setPrivacyOffsetY(12)
                    .enableHintToast(true, toast)
                    /*add view*/
                    .addCustomView(centerLoginTv, false, new JVerifyUIClickCallback() {
                        // Tapping the empty centre label does nothing.
                        @Override
                        public void onClicked(Context context, View view) {
                        }
                    })
                    .addCustomView(mOtherLogin, true, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            // Posts event 500011 before dismissing the auth page, so subscribers
                            // learn the user left one-tap login; the close icon below does the
                            // same.
                            EventBus.getDefault().post(new EventMessage<>(500011));
                            JVerificationInterface.dismissLoginAuthActivity();
                        }
                    })
                    .addCustomView(closeImg, true, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            EventBus.getDefault().post(new EventMessage<>(500011));
                            JVerificationInterface.dismissLoginAuthActivity();
                        }
                    });
        }

        // In landscape this builds a config with none of the settings or custom views above.
        return uiConfigBuilder.build();
    }

}
