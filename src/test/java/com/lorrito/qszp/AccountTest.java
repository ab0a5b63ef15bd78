/*
 * Robolectric tests that drive account flows through the app's real screens against a stub shop
 * server, which is reset before each test along with the re-login dialog flag. Each screen the app
 * starts is taken from the application's queue of started intents by next, built and shown with
 * Robolectric, and kept in opened, so finished screens are torn down before the next one and all
 * of them after each test. Helpers type the phone and code, read the SMS code the stub server
 * recorded, and play WeChat's reply as an intent to WXEntryActivity. Assertions read the session,
 * person and refresh token stored in SpCache, the server's records through ApiService, toasts and
 * dialogs. Because each next call consumes one queued intent, calls must follow the order in which
 * the app starts screens.
 */
package com.lorrito.qszp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import app.base.UrlConstants;
import app.flags.GlobalFlags;
import app.network.ApiService;
import app.storage.SpCache;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorrito.qszp.loginWelcome.BindInviteCodeActivity;
import com.lorrito.qszp.loginWelcome.BindPhoneActivity;
import com.lorrito.qszp.loginWelcome.BindPhoneNextActivity;
import com.lorrito.qszp.loginWelcome.LoginActivity;
import com.lorrito.qszp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velterio.commonlibrary.appdataservice.bean.SessionBean;
import com.velterio.personer.setting.SettingActivity;
import com.velterio.personer.setting.UnRegisterActivity;
import com.velterio.personer.setting.UnRegisterSuccessActivity;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ShopServer;

/** Login by SMS and WeChat, bind phone, invite code, logout, account deletion, forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Controller of every screen opened by next, kept so destroy can take them through the rest of
     * their lifecycle.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void server() {
        // A fresh stub server per test, so phones, SMS codes and sessions from earlier tests do
        // not leak in.
        AppRun.resetServer();
        // A re-login dialog left open by an earlier test in this process would hold the flag.
        GlobalFlags.Companion.setLoginDialogShowing(false);
    }

    /** Screens are destroyed once finished (all of them after a test), as Android does, so they leave the event bus. */
    private void destroy(boolean all) {
        for (ActivityController<?> c : opened) {
            // Skips screens already destroyed; when all is false only screens that called finish
            // are torn down, matching what Android would do once they leave.
            if (!c.get().isDestroyed() && (all || c.get().isFinishing())) {
                // Lifecycle calls run in Android's order, pause before stop before destroy.
                c.pause().stop().destroy();
            }
        }
    }

    /**
     * Destroys every remaining screen so none stays registered on the event bus for the next test.
     */
    @After
    public void close() {
        destroy(true);
    }

    /** The screen the app started last, created and shown. */
    private <T extends Activity> T next(Class<T> type) {
        // Finished screens go first, so they stop receiving events before the new screen is
        // created.
        destroy(false);
        // Each call removes one intent from the queue, so a second call returns the next screen
        // started, or null when none was.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started, expected " + type.getSimpleName(), intent);
        // The class named in the intent must match the expected screen, otherwise the test fails
        // here rather than later on a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, resume and makes the screen visible, so views can be found and
        // clicked at once.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Login opens from the Mine tab while no one is logged in. */
    private LoginActivity loginScreen(MainActivity main) {
        // With no session the Mine tab starts the login screen instead of showing the profile.
        main.findViewById(R.id.ll_mine).performClick();
        AppRun.idle();
        return next(LoginActivity.class);
    }

    /** On the login screen: the phone typed and the SMS code asked for; returns the code the server sent. */
    private static String askCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // Clicking asks the stub server to send a code to the phone typed just above.
        login.findViewById(R.id.tv_getcode).performClick();
        // Polls until the stub server has recorded a code for this phone, since the request runs
        // off the main thread.
        AppRun.waitUntil("the SMS code", () -> ShopServer.lastSmsCode(phone) != null);
        return ShopServer.lastSmsCode(phone);
    }

    private static void submit(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.ck)).setChecked(true);
        // The agreement box is ticked first; submit is used both for codes the local check refuses
        // and for codes sent to the server.
        login.findViewById(R.id.rtv_login).performClick();
    }

    /**
     * 微信登录 sends the request to WeChat, which hands a granted login back as it does on a device: an intent from its
     * package to the app's WXEntryActivity.
     */
    private WXEntryActivity weChatAnswers(LoginActivity login, String code) {
        ((CheckBox) login.findViewById(R.id.ck)).setChecked(true);
        // Finds the view showing this text under the login window and clicks it.
        AppRun.tap(login.getWindow().getDecorView(), "微信登录");
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The request must have gone to WeChat's package, which the app only does once WeChat
        // counts as installed.
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // Delivers the granted reply with the given code as an intent to WXEntryActivity, the
        // class WeChat would target.
        AppRun.weChatAnswers(resp, "com.lorrito.qszp.wxapi.WXEntryActivity");
        return next(WXEntryActivity.class);
    }

    @Test
    public void smsLoginWithTheIssuedCodeStoresTheSessionAndShowsTheMineTab() {
        MainActivity main = AppRun.start();
        LoginActivity login = loginScreen(main);
        // one-click login asks the carrier, which can't be reached here, so the SMS login follows
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the phone state permission granted, the one-click attempt must not stop at the
        // mobile-data message; the test then falls back to the SMS code.
        AppRun.tap(login.getWindow().getDecorView(), "一键登录");
        assertNotEquals("一键登录不可用，请确认移动数据有打开", AppRun.lastToast());
        submit(login, askCode(login, "13800000011"));
        AppRun.waitUntil("login", login::isFinishing);
        // The stored session carries the phone as its account, and a refresh token is stored too.
        assertEquals("13800000011", SpCache.CacheAccessor.getSession().getUserAccount());
        assertNotNull(SpCache.CacheAccessor.getTokenReflash());
        // The Mine tab is expected to show a name ending in the phone's last four digits, 0011.
        AppRun.waitUntil("the logged-in Mine tab", () -> AppRun.texts(main).contains("用户0011"));
        // The login prompt on the Mine tab is hidden once a session exists.
        assertEquals(View.GONE, main.findViewById(R.id.rll_login).getVisibility());
    }

    @Test
    public void wrongOrShortCodeShowsTheMessageAndStoresNothing() {
        MainActivity main = AppRun.start();
        LoginActivity login = loginScreen(main);
        String sent = askCode(login, "13800000012");
        // A two-digit code is refused by the screen itself with a toast, before any request.
        submit(login, "12");
        assertEquals("验证码位数不对", AppRun.lastToast());
        // Picks a four-digit code that surely differs from the one sent: if the server sent 0000
        // the test sends 1111, otherwise 0000.
        submit(login, "0000".equals(sent) ? "1111" : "0000");
        AppRun.waitUntil("the server's answer", () -> "验证码错误".equals(AppRun.lastToast()));
        assertNull(SpCache.CacheAccessor.getSession());
        // A refused code leaves the login screen open and no session stored.
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatLoginLogsInAndAnUnboundCodeOpensBindPhone() throws ReflectiveOperationException {
        // Without this the app does not find WeChat and the request check at 118 fails.
        AppRun.installWeChat();
        MainActivity main = AppRun.start();
        LoginActivity login = loginScreen(main);
        // status 2: the WeChat account has no phone yet
        assertTrue(weChatAnswers(login, "wx-code-1").isFinishing());
        AppRun.waitUntil("the WeChat login", login::isFinishing);
        BindPhoneActivity bindPhone = next(BindPhoneActivity.class);
        ((EditText) bindPhone.findViewById(R.id.et_phone)).setText("13800000013");
        bindPhone.findViewById(R.id.getcode).performClick();
        // The bind-phone screen finishes once the code request succeeds and opens the next step.
        AppRun.waitUntil("the SMS code", bindPhone::isFinishing);
        BindPhoneNextActivity bindNext = next(BindPhoneNextActivity.class);
        ((EditText) bindNext.findViewById(R.id.et_code)).setText(ShopServer.lastSmsCode("13800000013"));
        bindNext.findViewById(R.id.comfirm).performClick();
        AppRun.waitUntil("the binding", bindNext::isFinishing);
        assertEquals("13800000013", SpCache.CacheAccessor.getSession().getUserAccount());
        // After the phone is bound, the app opens the invite-code screen.
        next(BindInviteCodeActivity.class);

        // the bound WeChat account now logs in at once
        SpCache.CacheAccessor.clearSession();
        // Opens the login screen by its route, without going through the Mine tab.
        ARouter.getInstance().build("/login/loginactivity").navigation();
        LoginActivity again = next(LoginActivity.class);
        weChatAnswers(again, "wx-code-1");
        AppRun.waitUntil("the WeChat login", again::isFinishing);
        assertEquals("13800000013", SpCache.CacheAccessor.getSession().getUserAccount());
        // A WeChat account that already has a phone logs in without opening the bind-phone screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bindingAnInviteCodeReachesTheServer() throws IOException {
        // The inviter exists on the server only; its session is then cleared so the app starts
        // logged out.
        SessionBean inviter = AppRun.login("13800000021");
        SpCache.CacheAccessor.clearSession();
        MainActivity main = AppRun.start();
        LoginActivity login = loginScreen(main);
        submit(login, askCode(login, "13800000022"));
        AppRun.waitUntil("login", login::isFinishing);
        // A fresh SMS login for a new phone leads to the invite-code screen.
        BindInviteCodeActivity invite = next(BindInviteCodeActivity.class);
        EditText code = invite.findViewById(R.id.et_code);
        // an unknown code is refused and the screen stays
        code.setText("1");
        invite.findViewById(R.id.comfirm).performClick();
        AppRun.idle();
        // Advances the main looper clock by two seconds so delayed work runs; the screen must
        // still be open after an unknown code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(invite.isFinishing());
        // the inviter's phone number, which the screen takes as well as the code
        code.setText(inviter.getUserAccount());
        invite.findViewById(R.id.comfirm).performClick();
        AppRun.waitUntil("the binding", () -> {
            // Each poll moves the clock one second, letting the delayed finish after a successful
            // binding run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return invite.isFinishing();
        });
        String host = UrlConstants.INSTANCE.getHOST_COMM();
        // Reads the relation straight from the server, blocking for the first response body, to
        // prove the binding was stored there and not only on screen.
        String relation = ApiService.ApiServiceFactory.Companion.create(host)
                .getResponse(host + "Home/GetUserRelationDetail").blockingFirst().body().string();
        // The relation text is the failure message, so a mismatch shows what the server returned.
        assertTrue(relation, relation.contains("\"userId\":" + inviter.getUserId()));
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        AppRun.login("13800000031");
        MainActivity main = AppRun.start();
        main.findViewById(R.id.ll_mine).performClick();
        // Waits until the person data is cached, so the asserts below prove logout cleared it.
        AppRun.waitUntil("the person", () -> SpCache.CacheAccessor.getPerson() != null);
        main.findViewById(R.id.app_setting).performClick();
        SettingActivity setting = next(SettingActivity.class);
        setting.findViewById(R.id.btn_logout).performClick();
        AppRun.waitUntil("logout", setting::isFinishing);
        assertNull(SpCache.CacheAccessor.getSession());
        assertNull(SpCache.CacheAccessor.getPerson());
        assertNull(SpCache.CacheAccessor.getTokenReflash());
        next(LoginActivity.class);
        // The Mine tab shows its login prompt again once the session is gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rll_login).getVisibility());
    }

    @Test
    public void deletingTheAccountWithTheSmsCodeRemovesItOnTheServer() {
        AppRun.login("13800000041");
        MainActivity main = AppRun.start();
        main.findViewById(R.id.ll_mine).performClick();
        AppRun.idle();
        main.findViewById(R.id.app_setting).performClick();
        next(SettingActivity.class).findViewById(R.id.llRegOff).performClick();
        UnRegisterActivity unregister = next(UnRegisterActivity.class);
        unregister.findViewById(R.id.btn_gain_code).performClick();
        // Confirms the first dialog; the app then requests the SMS code and shows a second dialog
        // with an input.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Polls until the latest dialog is the one holding the code input, not the first confirm
        // dialog.
        AppRun.waitUntil("the code dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.inviteCodeInput) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.inviteCodeInput)).setText(ShopServer.lastSmsCode("13800000041"));
        AppRun.tap(confirm.getWindow().getDecorView(), "确定");
        AppRun.waitUntil("the deletion", unregister::isFinishing);
        next(UnRegisterSuccessActivity.class);
        // Deleting the account also clears the local session.
        assertNull(SpCache.CacheAccessor.getSession());
        // the server no longer knows the phone: signing in again makes a new account
        assertTrue(AppRun.login("13800000041").isNewUser());
    }

    /** Waits for the re-login dialog with this text; returns its confirm button. */
    private static View reloginDialog(String text) {
        // Polls because the dialog appears only after a request answered with an error status.
        AppRun.waitUntil("the re-login dialog", () -> ShadowDialog.getLatestDialog() != null
                && AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        // Returns the view whose text is the confirm label within the dialog's window.
        return AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
    }

    @Test
    public void a417AnswerClearsTheSessionAndOpensLogin() {
        SessionBean here = AppRun.login("13800000051");
        AppRun.login("13800000051");                 // the same account signs in on another device
        SpCache.CacheAccessor.saveSession(here);      // this device still holds the replaced session
        AppRun.start();                               // the home tab asks for the unread messages
        // The other-device message goes with the 417 answer; the session is cleared before the
        // user confirms.
        View confirm = reloginDialog("您的账户已在其他设备登录，请重新登录。");
        assertNull(SpCache.CacheAccessor.getSession());
        confirm.performClick();
        next(LoginActivity.class);
    }

    @Test
    public void a401AnswerKeepsTheSessionUntilConfirmedAndTheNextKickOutPromptsAgain() {
        SessionBean expired = AppRun.login("13800000052");
        // A token the server does not accept, which the test name ties to a 401 answer.
        expired.setToken("expired");
        SpCache.CacheAccessor.saveSession(expired);
        MainActivity main = AppRun.start();
        View confirm = reloginDialog("您的账户登录已过期，请重新登录。");
        // Unlike the 417 case, the session stays until the user confirms the dialog.
        assertNotNull(SpCache.CacheAccessor.getSession());
        confirm.performClick();
        assertNull(SpCache.CacheAccessor.getSession());
        // logged in again, the next kick-out prompts again
        LoginActivity login = next(LoginActivity.class);
        submit(login, askCode(login, "13800000052"));
        AppRun.waitUntil("login", login::isFinishing);
        SessionBean here = SpCache.CacheAccessor.getSession();
        AppRun.login("13800000052");                  // the same account signs in on another device
        SpCache.CacheAccessor.saveSession(here);
        // Opening the Mine tab makes a request with the replaced session; the test passes only if
        // a second dialog appears after the first was confirmed.
        main.findViewById(R.id.ll_mine).performClick();
        reloginDialog("您的账户已在其他设备登录，请重新登录。");
    }
}
