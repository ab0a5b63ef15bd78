/*
 * Robolectric tests that drive the app's self-update, push-open handling, link router, web pages
 * with their JS bridge and the share poster against ShopServer, which is reset before each test.
 * Results are read from Robolectric's shadow state: the queue of started activities and services,
 * the shown dialogs, a WebView's prompt answers and the files written under external storage. The
 * started helper pops that activity queue one intent at a time, so its calls must follow the order
 * in which the app starts screens. dialogShowing and webView only search the current dialogs and
 * view tree.
 */
package com.lorrito.qszp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.ImageView;
import app.auth.ui.LinkRouter;
import app.base.UrlConstants;
import app.base.WebJsBridge;
import app.storage.SpCache;
import com.lorrito.qszp.appupdate.DownloadService;
import com.velterio.commonlibrary.DeepWebViewActivity;
import com.velterio.commonlibrary.WebViewActivity;
import com.velterio.commonlibrary.appdataservice.bean.SessionBean;
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout;
import com.velterio.personer.setting.PrivacyActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ShopServer;

/** Self-update, push open, the link router, web pages with the JS bridge, the share poster. */
@RunWith(RobolectricTestRunner.class)
public class PlumbingTest {

    /**
     * The phone number logged in by several tests; AppRun.login returns the session whose token
     * the bridge tests compare against.
     */
    private static final String PHONE = "13800138011";
    /**
     * The key given to the installed package in update(), so an archive reported with this same
     * signature counts as the app's own.
     */
    private static final Signature APP_KEY = new Signature("30820122a003020102");

    @Before
    public void server() {
        // Each test starts from the server's reset state instead of whatever an earlier test
        // published, carted or logged in.
        AppRun.resetServer();
    }

    // ---- self-update ----

    @Test
    public void selfUpdateDownloadsAndInstallsANewerVersion() throws Exception {
        // The served archive's bytes; the downloaded file is later compared with them byte for
        // byte.
        byte[] apk = "qszp 1.1.0".getBytes(StandardCharsets.UTF_8);
        // Signed with APP_KEY, the same key as the installed app, so an install intent is expected
        // back.
        Intent install = update(apk, APP_KEY);
        assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The archive is offered through the app's FileProvider authority, which is why the
        // read-URI grant flag is checked next.
        assertEquals("com.lorrito.qszp.fileprovider", install.getData().getAuthority());
        // A bitmask test: the flag counts as present only if its bit is set among all the intent's
        // flags.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void updateSignedByAnotherKeyIsDeleted() throws Exception {
        // With a key different from APP_KEY, update() finds no ACTION_VIEW activity and returns
        // null, and the downloaded file must no longer exist.
        assertNull(update("foreign".getBytes(StandardCharsets.UTF_8), new Signature("3082aa")));
        assertFalse(apkFile().exists());
    }

    /**
     * The server publishes version 2 (the app is 1); the dialog offers it, "立即更新" starts the download service, which
     * runs. The package manager reports the downloaded archive as signed with apkKey. Returns the install intent, if any.
     */
    private static Intent update(byte[] apk, Signature apkKey) {
        // Publishes version name 1.1.0 with code 2, release notes, a false flag and the archive
        // bytes the download will fetch.
        ShopServer.publishVersion("1.1.0", 2, "修复已知问题", false, apk);
        Application app = app();
        // The installed package gets APP_KEY as its signature, giving the app's signature
        // comparison its reference side.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{APP_KEY};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{apkKey};
        // Archive info is keyed by the exact path the download writes to, so reading the archive
        // info of that file reports apkKey.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apkFile().getPath(), archive);

        MainActivity main = AppRun.start();
        // The update check runs after start, so the test polls until a dialog showing the version
        // title appears.
        AppRun.waitUntil("the update dialog", () -> dialogShowing("发现新版本 1.1.0") != null);
        // The update dialog must also offer the "以后再说" button beside "立即更新".
        assertTrue(AppRun.texts(dialogShowing("立即更新")).contains("以后再说"));
        AppRun.tap(dialogShowing("立即更新"), "立即更新");
        Intent download;
        // The app may start other services first; each one is popped until the DownloadService
        // intent turns up, and an empty queue fails the test.
        do {
            download = shadowOf(main).getNextStartedService();
            assertNotNull("the download was not started", download);
        } while (!DownloadService.class.getName().equals(download.getComponent().getClassName()));
        // Robolectric does not run started services by itself, so the popped intent is handled
        // here synchronously, finishing the download and signature check before the activity queue
        // is read.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        // Scans every started activity and returns the first ACTION_VIEW one; any other screens
        // are skipped, and an exhausted queue yields null.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    private static File apkFile() {
        // The path the download lands at; update() also registers the archive info under it.
        return new File(Environment.getExternalStorageDirectory(), "qszp/apk/app.apk");
    }

    // ---- push open ----

    @Test
    public void pushOpenShowsTheLinkedGoods() {
        // Link type 2 with LinkCont 101; as the router test also shows, type 2 opens goods detail
        // with LinkCont parsed as the long id.
        String payload = "{\"n_extras\":{\"LinkTypeNo\":2,\"LinkCont\":\"101\"}}";
        // Xiaomi, OPPO and vivo hand the payload over as the JMessageExtra extra
        ShadowBuild.setManufacturer("Xiaomi");
        Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)
                .putExtra("JMessageExtra", payload)).setup();
        assertEquals(101L, started("com.velterio.mall.ShopDetailActivity").getLongExtra("id", 0));
        // Huawei hands it over as the intent's data
        ShadowBuild.setManufacturer("HUAWEI");
        Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)
                .setData(Uri.parse(payload.replace("101", "102")))).setup();
        assertEquals(102L, started("com.velterio.mall.ShopDetailActivity").getLongExtra("id", 0));
        // the app's own link, e.g. from the start advert
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("yzhqszp://qszp:9090/path?type=detail&goodsId=103"))).setup();
        // The app's own scheme carries the goods id in the goodsId query parameter of a
        // type=detail link.
        assertEquals(103L, started("com.velterio.mall.ShopDetailActivity").getLongExtra("id", 0));
    }

    // ---- the link router ----

    @Test
    public void linkRouterOpensEachLinkType() {
        // The router is driven only after the main screen has been started.
        AppRun.start();
        // without a session: types 10 to 12 do nothing, and a pay route asks for login first
        LinkRouter.INSTANCE.openLink(10, "");
        LinkRouter.INSTANCE.openLink(11, "");
        LinkRouter.INSTANCE.openLink(12, "");
        // None of the three calls queued an activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
        LinkRouter.INSTANCE.openLink(9, "/mall/onepayactivity");
        // A pay route without a session is redirected to the login screen instead of its target.
        started("com.lorrito.qszp.loginWelcome.LoginActivity");

        AppRun.login(PHONE);
        AppRun.start();                               // opened again, the app refreshes the person of the session
        // The person is fetched asynchronously after start, and the member route below depends on
        // it, so the test waits for it.
        AppRun.waitUntil("the person info", () -> SpCache.CacheAccessor.getPerson() != null);
        String page = UrlConstants.INSTANCE.getHOST_WEB() + "#/notice";
        LinkRouter.INSTANCE.openLink(1, page);
        // Type 1 passes the URL unchanged as the urlpath extra.
        assertEquals(page, started(WebViewActivity.class).getStringExtra("urlpath"));
        LinkRouter.INSTANCE.openLink(3, page);
        // Type 3 opens the same web screen with isAutoTitle set; the false default makes a missing
        // extra fail.
        assertTrue(started(WebViewActivity.class).getBooleanExtra("isAutoTitle", false));
        LinkRouter.INSTANCE.openLink(9, "/webview/deepwebviewactivity");
        started(DeepWebViewActivity.class);
        // a member below level 2 is offered joining
        LinkRouter.INSTANCE.openLink(9, "/personal/memerinfoactivity");
        started("com.velterio.personer.member.MemerJoinActivity");
        LinkRouter.INSTANCE.openLink(11, "");
        // Type 11 opens order management at tab index 0; the -1 default tells a missing extra
        // apart from index 0.
        assertEquals(0, started("com.lorrito.order.activity.OrderManageActivity").getIntExtra("currentItem", -1));
        LinkRouter.INSTANCE.openLink(12, "");
        started("com.velterio.personer.shopcard.ShopCardActivity2");
        LinkRouter.INSTANCE.openLink(2, "104");
        assertEquals(104L, started("com.velterio.mall.ShopDetailActivity").getLongExtra("id", 0));
        LinkRouter.INSTANCE.openLink(10, "");
        started("com.velterio.mall.NotificationActivity");
    }

    // ---- screens that only a type-9 link reaches ----

    @Test
    public void typeNineLinkOpensAnUnreachedScreen() {
        AppRun.start();
        LinkRouter.INSTANCE.openLink(9, "/image/image_detail");
        started("com.velterio.commonlibrary.view.ImageDetailActivity");
        LinkRouter.INSTANCE.openLink(9, "/personal/privacyactivity");
        // Robolectric does not launch activities from startActivity, so the privacy screen is
        // built from the popped intent to check what it shows.
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, started(PrivacyActivity.class)).setup().get();
        assertTrue(AppRun.texts(privacy).contains("隐私政策"));
    }

    // ---- web pages with the JS bridge ----

    @Test
    public void webPageBridgeAnswersWithTheSession() throws Exception {
        SessionBean session = AppRun.login(PHONE);
        AppRun.start();
        String page = UrlConstants.INSTANCE.getHOST_WEB() + "#/activity";
        LinkRouter.INSTANCE.openLink(1, page);
        // As above, the web screen exists only once it is built from the router's intent.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started(WebViewActivity.class)).setup().get();
        WebView view = webView(web);
        // The page loads exactly the URL handed to the router.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        JSONObject client = nativeClient(view);
        assertEquals("App", client.getString("ClientType"));
        assertEquals("qszp_android", client.getString("ClientId"));
        assertEquals(session.getToken(), client.getString("token"));

        // the page shares a goods: the sheet of targets, then the share reward, only once; the second goes to Weibo
        WebJsBridge bridge = (WebJsBridge) shadowOf(view).getJavascriptInterface("WebViewJavascriptBridge");
        String goods = "{\"id\":101,\"name\":\"每日坚果礼盒\",\"mainImg\":\"" + UrlConstants.INSTANCE.getHOST_WEB()
                + "img/g101.png\"}";
        bridge.share(goods);
        // The share sheet is the most recent dialog; tapping the "QQ好友" target triggers the reward
        // request.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ好友");
        // The reward arrives asynchronously and is shown through the web screen's message, so the
        // test polls for it.
        AppRun.waitUntil("the share reward", () -> "领券成功".equals(web.getShowMessage()));
        AppRun.installWeibo();
        bridge.share(goods);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微博");
        // The shared link ends with the goods-detail route of goods 101.
        assertTrue(AppRun.sharedToWeibo().endsWith("#/goods-detail/101"));
        // A second share in the same session gets the server's refusal message instead of a second
        // reward.
        AppRun.waitUntil("the second reward refused", () -> "已领取过分享奖励".equals(web.getShowMessage()));

        // the Mine tab's "二维码" page answers the same; its page sets the back icon from the bridge's thread
        DeepWebViewActivity deep = Robolectric.buildActivity(DeepWebViewActivity.class, new Intent(app(),
                DeepWebViewActivity.class).putExtra("urlpath", UrlConstants.INSTANCE.getBaseUrl() + "#/share")
                .putExtra("title", "").putExtra("isAutoTitle", false)).setup().get();
        // The deep web screen answers getNativeClient with the same session token.
        assertEquals(session.getToken(), nativeClient(webView(deep)).getString("token"));
        WebJsBridge deepBridge = (WebJsBridge) shadowOf(webView(deep)).getJavascriptInterface("WebViewJavascriptBridge");
        // Runs the call on another thread, as a bridge call would, and blocks until it returns;
        // AppRun.idle then lets the main looper run any UI work it posted before the icon is read.
        Executors.newSingleThreadExecutor().submit(() -> deepBridge.goSetBackImgColor(true)).get();
        AppRun.idle();
        ImageView back = ((BaseToolBarLayout) deep.findViewById(R.id.BASE_TOOLBAR)).getMBackIcon();
        // The argument true must select back_icon_light, checked through the resource the drawable
        // was created from.
        assertEquals(R.drawable.back_icon_light, shadowOf(back.getDrawable()).getCreatedFromResId());
        deepBridge.share(goods);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微博");
        assertTrue(AppRun.sharedToWeibo().endsWith("#/goods-detail/101"));
    }

    private static JSONObject nativeClient(WebView view) throws Exception {
        // The receiver ignores the result; the answer is read from the JsPromptResult after the
        // call.
        JsPromptResult answer = new JsPromptResult(result -> { });
        // A "getNativeClient" prompt must be handled (true) and answered with a JSON string.
        assertTrue(shadowOf(view).getWebChromeClient().onJsPrompt(view, shadowOf(view).getLastLoadedUrl(),
                "getNativeClient", "", answer));
        return new JSONObject(answer.getStringResult());
    }

    private static WebView webView(Activity activity) {
        // Searches the whole window from its decor view, so a WebView nested in any layout is
        // found.
        WebView found = find(activity.getWindow().getDecorView());
        assertNotNull("the page has no WebView", found);
        return found;
    }

    /**
     * Depth-first in child order; returns the first WebView met, or null when the subtree holds
     * none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- the share poster ----

    @Test
    public void sharePosterIsDrawnFromTheGoodsSentToWeChatAndSaved() throws ReflectiveOperationException {
        // The share target app is installed first so it is available once the poster sheet opens.
        AppRun.installWeChat();
        AppRun.login(PHONE);
        AppRun.start();
        LinkRouter.INSTANCE.openLink(1, UrlConstants.INSTANCE.getHOST_WEB() + "#/lottery");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started(WebViewActivity.class)).setup().get();
        WebJsBridge bridge = (WebJsBridge) shadowOf(webView(web)).getJavascriptInterface("WebViewJavascriptBridge");
        // The activity JSON gives the price label as name, the goods name and the image URL the
        // poster is drawn from.
        bridge.goShareActive("{\"name\":\"¥89.00\",\"goodsName\":\"每日坚果礼盒\",\"activeImg\":\""
                + UrlConstants.INSTANCE.getHOST_WEB() + "img/g101.png\"}");
        // The poster sheet is recognised by the goods name it shows.
        AppRun.waitUntil("the poster", () -> dialogShowing("每日坚果礼盒") != null);
        View sheet = dialogShowing("每日坚果礼盒");
        assertTrue(AppRun.texts(sheet).contains("¥89.00"));
        File dir = new File(Environment.getExternalStorageDirectory(), "qszp/temprou");
        // Snapshot of file names before the taps, so later checks only look at what each tap adds.
        Set<String> before = files(dir);

        // without the storage permission nothing is saved, and the app's settings page opens
        AppRun.tap(sheet, "保存图片");
        // Without storage permission, saving opens the app's details settings and writes nothing.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        assertEquals(before, files(dir));

        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // to a WeChat friend: the app hands the picture to WeChat
        AppRun.tap(sheet, "微信好友");
        // The picture is handed to the share target's package.
        assertEquals("com.tencent.mm", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        before = files(dir);
        AppRun.tap(sheet, "保存图片");
        Set<String> saved = files(dir);
        // After minus before leaves just the new files; exactly one must be the saved poster.
        saved.removeAll(before);
        assertEquals(1, saved.size());
        Bitmap poster = BitmapFactory.decodeFile(new File(dir, saved.iterator().next()).getPath());
        View card = ((ViewGroup) sheet.findViewById(R.id.CONTAINER)).getChildAt(0);
        // The poster is drawn from the card view at its laid-out size, so its width matches the
        // card's.
        assertEquals(card.getWidth(), poster.getWidth());
        // Saving closes the sheet.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the page's own invitation picture: a picture of the page
        bridge.saveInviceImage("");
        AppRun.idle();
        // The page's invitation picture is saved under the fixed name invice.png in the same
        // folder.
        assertTrue(new File(dir, "invice.png").exists());
    }

    private static Set<String> files(File dir) {
        String[] names = dir.list();
        // list() returns null when the folder does not exist yet; an empty set is returned then,
        // and a mutable HashSet in every case, so callers can removeAll on it.
        return names == null ? new HashSet<>() : new HashSet<>(Arrays.asList(names));
    }

    // ---- shared ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity the app started, which must be of this type (named, for screens of other jobs). */
    private static Intent started(Class<? extends Activity> type) {
        // Compares by class name, so screens whose classes are in other modules can use the string
        // overload instead.
        return started(type.getName());
    }

    private static Intent started(String type) {
        // Pops the next started activity; a missing or different screen fails the test, so any
        // screen started in between breaks the expected order.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull(type + " was not started", next);
        assertEquals(type, next.getComponent().getClassName());
        return next;
    }

    /** The content of the shown dialog that shows this text, or null. */
    private static View dialogShowing(String text) {
        // Returns the decor view of the first shown dialog that is still showing and contains the
        // text as a whole text, so taps can target its buttons.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppRun.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }
}
