package com.lorrito.qszp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.auth.ui.ToastHelper;
import app.base.UrlConstants;
import app.network.ApiService;
import app.network.RetrofitFactory;
import app.storage.SpCache;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorrito.qszp.loginWelcome.AdvertActivity;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity;
import com.velterio.commonlibrary.appdataservice.bean.SessionBean;
import com.velterio.commonlibrary.appdataservice.util.UpdataInfoService;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.ShopServer;

/**
 * Runs the app as a person would: the stand-in server in this process, the app's hosts pointed at it, then the
 * launcher activity on to MainActivity.
 */
public final class AppRun {

    public static final int PORT;

    static {
        try {
            PORT = ShopServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("qszp.server", "http://127.0.0.1:" + PORT + "/");
    }

    /** The service starts already run, by identity. */
    private static final Set<Intent> RAN = Collections.newSetFromMap(new IdentityHashMap<>());

    private AppRun() {
    }

    /**
     * Fresh server state for a test, and no app data or listening screen kept from an earlier test (SPUtils holds its file
     * and EventBus its default bus statically).
     */
    public static void resetServer() {
        SPUtils.getInstance().clear(true);
        try {
            ShopServer.reset();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The launcher runs its countdown and hands on to MainActivity, which is returned once its first data is in. */
    public static MainActivity start() {
        ActivityController<AdvertActivity> advert = Robolectric.buildActivity(AdvertActivity.class).setup();
        // a cached start advert shows for its 5-second countdown first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(advert.get()).getNextStartedActivity();
        assertNotNull("the launcher started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /**
     * Logs a phone number in on the server with the SMS code it issued, and keeps the session as the app keeps it; for
     * tests that are not about the login screen.
     */
    public static SessionBean login(String phone) {
        ApiService api = ApiService.ApiServiceFactory.Companion.create(UrlConstants.INSTANCE.getHOST_COMM());
        String base = UrlConstants.INSTANCE.getHOST_COMM();
        api.postResponse(base + "Login/SendSmsMessage", RetrofitFactory.Companion.toJsonBody(
                "{\"account\":\"" + phone + "\",\"validate\":\"\"}")).blockingFirst();
        String body;
        try {
            body = api.postResponse(base + "Login/Login", RetrofitFactory.Companion.toJsonBody("{\"account\":\"" + phone
                    + "\",\"verifyCode\":\"" + ShopServer.lastSmsCode(phone) + "\"}")).blockingFirst().body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        BaseEntity<SessionBean> entity = new Gson().fromJson(body, new TypeToken<BaseEntity<SessionBean>>() {}.getType());
        SpCache.CacheAccessor.saveSession(entity.data);
        return entity.data;
    }

    /** Builds and shows the screen the app started last, which must be of this type. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** One call to the stand-in server with the stored session; returns the envelope's data, failing on a refusal. */
    public static JsonElement call(String verb, String path, String json) {
        String url = UrlConstants.INSTANCE.getHOST_COMM() + path;
        ApiService api = ApiService.ApiServiceFactory.Companion.create(UrlConstants.INSTANCE.getHOST_COMM());
        try {
            retrofit2.Response<ResponseBody> response = verb.equals("GET") ? api.getResponse(url).blockingFirst()
                    : verb.equals("PUT") ? api.putResponse(url, RetrofitFactory.Companion.toJsonBody(json)).blockingFirst()
                    : api.postResponse(url, RetrofitFactory.Companion.toJsonBody(json)).blockingFirst();
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(path + ": " + envelope.get("message"), 1, envelope.get("status").getAsInt());
            return envelope.get("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Puts the Weibo app on the device: the Weibo SDK knows it by its SDK service. */
    public static void installWeibo() {
        ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.SdkService");
        IntentFilter filter = new IntentFilter("com.sina.weibo.action.sdkidentity");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(weibo);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(weibo, filter);
    }

    /** The page the app handed to Weibo last, read off the Weibo SDK's share screen that it started. */
    public static String sharedToWeibo() {
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was shared to Weibo", share);
        assertEquals("com.sina.weibo.sdk.share.ShareTransActivity", share.getComponent().getClassName());
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.readFromBundle(share.getExtras());
        return message.mediaObject.actionUrl;
    }

    /** The text of the last message the app showed through ToastHelper, or "". */
    public static String lastToast() {
        return ToastHelper.messageView == null ? "" : ToastHelper.messageView.getText().toString();
    }

    /** Runs the main looper and the started services until the condition holds, letting background work finish in between. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets queued work run: the main looper and the started services, then a pause for background threads; three times. */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs each UpdataInfoService start the app made, once, as a device does. */
    private static void runServices() {
        ComponentName info = new ComponentName(RuntimeEnvironment.getApplication(), UpdataInfoService.class);
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (info.equals(intent.getComponent()) && RAN.add(intent)) {
                Robolectric.buildService(UpdataInfoService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /**
     * WeChat installed on the device, signed as its SDK checks, announcing (in its metadata, as the SDK reads it) an SDK
     * version that pays and the screen that takes a payment.
     */
    public static void installWeChat() throws ReflectiveOperationException {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.PAY_SUPPORTED_SDK_INT);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat hands its answer back as it does on a device: an intent from its package to the app's entry activity. */
    public static void weChatAnswers(BaseResp resp, String entryActivity) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_PLATFORMID_KEY, ConstantsAPI.Token.WX_TOKEN_PLATFORMID_VALUE);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.lorrito.qszp";
        args.targetClassName = entryActivity;
        args.bundle = bundle;
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return MMessageActV2.MM_ENTRY_PACKAGE_NAME;
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
    }

    /** Taps the shown view with this text, or the nearest clickable view around it, and lets the tap's work run. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The shown TextView under root with exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
