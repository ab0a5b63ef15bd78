/*
 * Robolectric tests of the application, the launcher and the five bottom tabs of MainActivity,
 * each run against a freshly reset ShopServer. Several tests first prepare server state through
 * AppRun.login and AppRun.call, such as a cart line or a paid and confirmed member upgrade. They
 * then start MainActivity, click a tab's view and poll AppRun.texts until the labels built from
 * the server's data appear. The last test checks the EventBus message posted when the already
 * selected tab is tapped again.
 */
package com.lorrito.qszp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import app.core.common.event.EventMessage;
import app.storage.SpCache;
import com.lorrito.qszp.app.AppApplocation;
import com.lorrito.qszp.loginWelcome.LoginActivity;
import com.velterio.mall.MemberInfoActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.ShopServer;

/** The application, the launcher, the main shell and its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        // Each test sees the server's seed data, not carts, orders or members left by an earlier
        // test.
        AppRun.resetServer();
    }

    private static boolean shows(MainActivity main, String text) {
        // List.contains matches whole texts only, so a label that merely contains the text does
        // not count.
        return AppRun.texts(main).contains(text);
    }

    @Test
    public void launcherOpensMainWithTheServersHome() {
        // The application built from the manifest must be AppApplocation.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplocation);
        MainActivity main = AppRun.start();
        // home sub-tabs, modules and the liked goods, all from the server's seed
        AppRun.waitUntil("home", () -> shows(main, "食品") && shows(main, "热卖榜单") && shows(main, "手撕牛肉干"));
        // the selected home tab shows its icon in place of its label
        assertTrue(main.findViewById(R.id.iv_sy).isShown());
        // no session: the login banner shows
        assertTrue(shows(main, "去登录"));
    }

    @Test
    public void homeShowsTheComboPriceUnderACommaLocale() {
        Locale before = Locale.getDefault();
        // The German locale formats decimals with a comma, so seeing "¥ 79.00" with a point shows
        // the price text does not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            MainActivity main = AppRun.start();
            AppRun.waitUntil("the combo price", () -> shows(main, "¥ 79.00"));
        } finally {
            // The default locale is restored even if the wait fails, so later tests run under the
            // original locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void categoryTabShowsTheCategoryTree() {
        MainActivity main = AppRun.start();
        main.findViewById(R.id.ll_category).performClick();
        AppRun.waitUntil("categories", () -> shows(main, "食品生鲜") && shows(main, "家居数码") && shows(main, "休闲零食"));
    }

    @Test
    public void cartTabShowsTheServersCartOfTheUser() {
        AppRun.login("13800000003");
        // Goods 103 with spec 1031 is added server-side before start, so the cart tab loads it
        // from the server.
        AppRun.call("PUT", "Cart/AddTo", "{\"goodsID\":103,\"count\":1,\"specDetailID\":1031}");
        MainActivity main = AppRun.start();
        main.findViewById(R.id.ll_discovery).performClick();
        AppRun.waitUntil("the cart line", () -> shows(main, "纯棉圆领 T 恤"));
    }

    @Test
    public void memberTabShowsTheLevelsAndAMembersTileAfterLogin() {
        // a gold member with the member info filled in, logged out on this device
        AppRun.login("13800000044");
        // The upgrade order's id comes back as a JSON primitive and is spliced into the Pay body
        // below.
        String order = AppRun.call("GET", "UserOrder/UpgradeCreate?id=3", null).getAsString();
        AppRun.call("POST", "UserOrder/Pay", "{\"id\":" + order + ",\"paymentType\":\"AliAppPay\",\"paymentTypeEnum\":1}");
        // Payments are confirmed on the server, so the upgrade takes effect there.
        ShopServer.confirmPayments();
        AppRun.call("POST", "Member/Update", "{\"name\":\"张三\"}");
        // Only the device session is cleared; the server keeps the paid level and the member info.
        SpCache.CacheAccessor.clearSession();
        MainActivity main = AppRun.start();
        main.findViewById(R.id.ll_member).performClick();
        // the second level's rights and qualification, as the server holds them
        AppRun.waitUntil("levels", () -> shows(main, "95 折 专属客服") && shows(main, "支付 99 元开通"));
        // the VIP radio (会员权益): the first, dearest level
        main.findViewById(R.id.vip).performClick();
        // After the VIP radio, the first level's rights and price replace the second level's.
        assertTrue(shows(main, "9 折 全场包邮") && shows(main, "支付 199 元开通"));
        // labelled for what they show and open: the account balance (Member/GetInfo's balance) and the member code
        assertEquals("账户余额", AppRun.texts(main.findViewById(R.id.ll_acount)).get(0));
        assertTrue(shows(main, "会员码"));
        // a tile asks for login first; once logged in, it opens the member's page
        AppRun.tap(main.getWindow().getDecorView(), "会员信息");
        // The tile's tap started the login screen, which is built here so the test can type into
        // it.
        LoginActivity login = AppRun.open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000044");
        AppRun.tap(login.getWindow().getDecorView(), "获取验证码");
        // The code is requested asynchronously, so the test polls until the server has recorded
        // one for this phone.
        AppRun.waitUntil("the SMS code", () -> ShopServer.lastSmsCode("13800000044") != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(ShopServer.lastSmsCode("13800000044"));
        ((CheckBox) login.findViewById(R.id.ck)).setChecked(true);
        AppRun.tap(login.getWindow().getDecorView(), "登录");
        // A successful login finishes the login screen.
        AppRun.waitUntil("login", login::isFinishing);
        // The tile opens the member's page only once the person is cached, so the test waits for
        // it before tapping again.
        AppRun.waitUntil("the person", () -> SpCache.CacheAccessor.getPerson() != null);
        AppRun.tap(main.getWindow().getDecorView(), "会员信息");
        AppRun.open(MemberInfoActivity.class);
    }

    @Test
    public void mineTabShowsThePersonOfTheSession() {
        AppRun.login("13800000002");
        MainActivity main = AppRun.start();
        main.findViewById(R.id.ll_mine).performClick();
        // The joined text of all views is searched, so any text that contains "0002" matches.
        AppRun.waitUntil("person", () -> AppRun.texts(main).toString().contains("0002"));
    }

    /**
     * Records the code of every EventMessage posted while registered; EventBus calls the annotated
     * public method.
     */
    public static class Taps {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMessage<?> message) {
            codes.add(message.getCode());
        }
    }

    @Test
    public void tabTappedTwicePostsItsRefresh() {
        MainActivity main = AppRun.start();
        Taps taps = new Taps();
        // Home is already selected after start, so this click is a second tap; registering only
        // around it keeps codes from other events out.
        EventBus.getDefault().register(taps);
        main.findViewById(R.id.ll_home).performClick();
        EventBus.getDefault().unregister(taps);
        // The tap must have posted code 1103.
        assertTrue(taps.codes.contains(1103));
    }
}
