/*
 * Drives the pages behind the Mine tab under Robolectric against the stub shop server: profile
 * edits and avatar upload, real-name verification, settings, addresses, occupants, the inviter
 * relation, daily sign-in and red packets, feedback, favourites, coupons and notices. Every test
 * starts with the server reset and PHONE logged in. It then clicks from MainActivity and checks
 * both the screens and the server through AppRun.call. Results of finished child screens are
 * handed to their parents by back(). Gallery and crop intents are answered with receiveResult,
 * using small picture files written by picture().
 */
package com.velterio.personer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.auth.ui.LinkRouter;
import app.storage.SpCache;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrito.qszp.AppRun;
import com.lorrito.qszp.MainActivity;
import com.lorrito.qszp.R;
import com.lorrito.qszp.home.activity.ActivitySing;
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean;
import com.velterio.discovery.NewDiscoveryDetailActivity;
import com.velterio.mall.CouponActivity;
import com.velterio.mall.MallNoticeActivity;
import com.velterio.mall.MallNoticePraiseActivity;
import com.velterio.mall.MyCollectActivity;
import com.velterio.mall.NotificationActivity;
import com.velterio.personer.comment.AddAddrActivity;
import com.velterio.personer.comment.AddPersonActivity;
import com.velterio.personer.comment.AddrManageActivity;
import com.velterio.personer.comment.CommInfoActivity;
import com.velterio.personer.comment.PersonManageActivity;
import com.velterio.personer.integral.IntegralActivity;
import com.velterio.personer.relation.RelationActivity;
import com.velterio.personer.setting.AboutActivity;
import com.velterio.personer.setting.Authen1Activity;
import com.velterio.personer.setting.Authen2Activity;
import com.velterio.personer.setting.FeedBackActivity;
import com.velterio.personer.setting.NameModifyActivity;
import com.velterio.personer.setting.PersonalInfoActivity;
import com.velterio.personer.setting.PrivacyInfoActivity;
import com.velterio.personer.setting.SettingActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ShopServer;

/** The pages behind the Mine tab, each reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

    /**
     * The expected display name 用户0057 ends with the same last four digits as this phone, just as
     * 用户0058 does for 13900000058.
     */
    private static final String PHONE = "13900000057";

    @Before
    public void server() {
        AppRun.resetServer();
        // Logs PHONE in before each test; relationBindsTheInviter switches to another phone and
        // back.
        AppRun.login(PHONE);
    }

    /** A new nickname, then an avatar picked, cropped and sent through OSS; both land on the server and on Mine. */
    @Test
    public void nicknameAndAvatarReachServerAndMine() throws IOException {
        MainActivity main = mine();
        // The info row lives in the Mine fragment's view, so it is looked up there rather than in
        // the activity.
        main.getMineFragment().requireView().findViewById(R.id.info).performClick();
        PersonalInfoActivity info = AppRun.open(PersonalInfoActivity.class);
        AppRun.waitUntil("the profile", () -> text(info, R.id.tv_name).equals("用户0057"));

        info.findViewById(R.id.ll_name).performClick();
        NameModifyActivity modify = AppRun.open(NameModifyActivity.class);
        ((EditText) modify.findViewById(R.id.et_name)).setText("小明");
        modify.findViewById(R.id.tv_sure).performClick();
        // The name page's result is handed back to the profile, and then the server is polled for
        // the new nickname.
        back(modify, info);
        AppRun.waitUntil("the nickname on the server", () -> person().get("nickName").getAsString().equals("小明"));
        info.findViewById(R.id.ll_sex).performClick();
        // The sex chooser is the latest dialog; choosing 女 must store sex 2 on the server and show
        // 女 on the profile.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        AppRun.waitUntil("the sex on the server", () -> person().get("sex").getAsInt() == 2 && text(info, R.id.tv_sex).equals("女"));

        // Camera and storage permissions are granted first, so tapping the avatar goes on to the
        // picture source dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.iv_avatar).performClick();
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // Choosing the gallery starts an ACTION_PICK intent, which is answered with the Uri of a
        // freshly written picture.
        Intent gallery = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("photo.jpg"))));
        // The picked picture goes on to a crop intent. Its output extra is where the cropped
        // square will be, and a picture is written at that path so the file exists when the OK
        // result arrives.
        Intent crop = shadowOf(info).getNextStartedActivity();
        Uri square = crop.getParcelableExtra("output");
        assertTrue(picture(square.getPath()).exists());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Uploaded avatars are served by the local stub at AppRun.PORT, and the part of the URL
        // after this host is the key the stub recorded.
        String host = "http://127.0.0.1:" + AppRun.PORT + "/";
        AppRun.waitUntil("the uploaded avatar on the server", () -> {
            String url = person().get("avatarUrl").getAsString();
            return url.startsWith(host) && ShopServer.uploaded(url.substring(host.length()));
        });
        String avatar = person().get("avatarUrl").getAsString();

        // Leaving Mine for Home and coming back gives the Mine tab a fresh visit. The wait then
        // checks both its name text and the cached avatar URL.
        main.findViewById(R.id.ll_home).performClick();
        AppRun.idle();
        main.findViewById(R.id.ll_mine).performClick();
        AppRun.waitUntil("Mine with the new profile", () -> mineText(main, R.id.name).equals("小明")
                && avatar.equals(SpCache.CacheAccessor.getPerson().getAvatarUrl()));
    }

    /** Real-name verification from the profile; both ID pictures are needed, go to OSS, and the server marks the user verified. */
    @Test
    public void realNameVerificationReachesServer() throws IOException {
        MainActivity main = mine();
        main.getMineFragment().requireView().findViewById(R.id.info).performClick();
        PersonalInfoActivity info = AppRun.open(PersonalInfoActivity.class);
        // The profile starts in the unverified 未认证 state.
        AppRun.waitUntil("the profile", () -> text(info, R.id.tv_renzheng).equals("未认证"));
        info.findViewById(R.id.ll_renzheng).performClick();
        Authen1Activity form = AppRun.open(Authen1Activity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("张小明");
        ((EditText) form.findViewById(R.id.tv_idcard)).setText("330106199001011234");
        AppRun.tap(form.getWindow().getDecorView(), "下一步");
        // Next with the fields filled but no pictures is refused with a toast.
        assertEquals("请上传身份证正反面照片", AppRun.lastToast());
        AppRun.tap(form.getWindow().getDecorView(), "身份证正面");
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        // Without the camera permission, choosing 拍照 must not start an image-capture intent.
        assertNotEquals("no camera before its permission", MediaStore.ACTION_IMAGE_CAPTURE,
                shadowOf(form).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each side's label opens the source dialog, and the gallery pick is answered with a
        // picture file named after that side.
        for (String side : new String[]{"身份证正面", "身份证反面"}) {
            AppRun.tap(form.getWindow().getDecorView(), side);
            AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
            Intent gallery = shadowOf(form).getNextStartedActivity();
            shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(side + ".jpg"))));
        }
        AppRun.tap(form.getWindow().getDecorView(), "下一步");
        Authen2Activity submit = AppRun.open(Authen2Activity.class);
        submit.findViewById(R.id.btn_submit).performClick();
        // verifiedStatusNo 1 is the server's verified state, and the full name sent must match.
        AppRun.waitUntil("the verification on the server", () -> person().get("verifiedStatusNo").getAsInt() == 1);
        assertEquals("张小明", person().get("fullName").getAsString());
        // Both steps must close, and the profile label must change to 已认证 once the result reaches
        // it.
        AppRun.waitUntil("both steps closed and the profile updated", () -> form.isFinishing() && submit.isFinishing()
                && text(info, R.id.tv_renzheng).equals("已认证"));
    }

    /** The settings page's about page shows the version, and its privacy switch keeps the push choice. */
    @Test
    public void settingsShowAboutAndKeepPrivacyChoice() {
        mine().getMineFragment().requireView().findViewById(R.id.app_setting).performClick();
        SettingActivity setting = AppRun.open(SettingActivity.class);
        AppRun.tap(setting.getWindow().getDecorView(), "关于我们");
        // The texts of the opened AboutActivity must include the version line.
        assertTrue(AppRun.texts(AppRun.open(AboutActivity.class)).contains("版本 1.0"));
        AppRun.tap(setting.getWindow().getDecorView(), "隐私设置");
        PrivacyInfoActivity privacy = AppRun.open(PrivacyInfoActivity.class);
        // The push setting starts on; each tap on the check flips the cached config, which is
        // checked right after every click.
        assertTrue(SpCache.CacheAccessor.getConfig().isOpenPush());
        privacy.findViewById(R.id.iv_check).performClick();
        assertFalse(SpCache.CacheAccessor.getConfig().isOpenPush());
        privacy.findViewById(R.id.iv_check).performClick();
        assertTrue(SpCache.CacheAccessor.getConfig().isOpenPush());
    }

    /** Addresses added (one without a phone refused first), one made default, edited and deleted. */
    @Test
    public void addressesFollowTheServer() {
        CommInfoActivity comm = commonInfo();
        comm.findViewById(R.id.rrl_addr).performClick();
        AddrManageActivity manage = AppRun.open(AddrManageActivity.class);
        // The list starts empty, which shows as the empty-state text.
        AppRun.waitUntil("the empty list", () -> AppRun.texts(manage).contains("暂无地址信息"));

        // The first form is left without a phone, so saving is refused with a toast and the server
        // still holds no address.
        AddAddrActivity add = addAddress(manage, "张三", "", false);
        AppRun.tap(add.getWindow().getDecorView(), "保存");
        assertEquals("请填写完整信息", AppRun.lastToast());
        assertEquals(0, addresses().size());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000061");
        // The same form, now with a phone, is saved and its result handed back to the list.
        saveAddress(add, manage);
        saveAddress(addAddress(manage, "李四", "13900000062", true), manage);
        AppRun.waitUntil("both rows", () -> AppRun.texts(manage).contains("李四") && AppRun.texts(manage).contains("张三"));
        // The server keeps the addresses in the order added, so index 0 is 张三 and index 1 is 李四,
        // the one marked default.
        JsonObject lisi = addresses().get(1).getAsJsonObject();
        assertTrue(lisi.get("isDefault").getAsBoolean());
        assertFalse(addresses().get(0).getAsJsonObject().get("isDefault").getAsBoolean());
        // Marking an address as default also puts it in the app's address cache.
        assertEquals("李四", SpCache.CacheAccessor.getAddress().getName());

        // A row's edit icon opens the same form with that row's address loaded.
        row(manage, "李四").findViewById(R.id.ivEdit).performClick();
        AddAddrActivity edit = AppRun.open(AddAddrActivity.class);
        ((EditText) edit.findViewById(R.id.et_addr_detail)).setText("文二路 2 号");
        saveAddress(edit, manage);
        // Only the detail text changed, on the address at index 1.
        AppRun.waitUntil("the edited address", () -> addresses().get(1).getAsJsonObject().get("address").getAsString().equals("文二路 2 号"));

        row(manage, "张三").findViewById(R.id.ivEdit).performClick();
        AddAddrActivity delete = AppRun.open(AddAddrActivity.class);
        // The delete button is in the edit form; the server must then hold one address and the
        // form must close.
        delete.findViewById(R.id.tv_del).performClick();
        AppRun.waitUntil("the deletion", () -> addresses().size() == 1);
        AppRun.waitUntil("the form closing", delete::isFinishing);
        back(delete, manage);
        AppRun.waitUntil("the list without it", () -> !AppRun.texts(manage).contains("张三"));
        // The address left keeps 李四's id, which shows that 张三's address was the one removed.
        assertEquals(lisi.get("id"), addresses().get(0).getAsJsonObject().get("id"));
    }

    /** Deleting the default address leaves the user signed in. */
    @Test
    public void deletingTheDefaultAddressKeepsTheSession() {
        commonInfo().findViewById(R.id.rrl_addr).performClick();
        AddrManageActivity manage = AppRun.open(AddrManageActivity.class);
        saveAddress(addAddress(manage, "李四", "13900000062", true), manage);
        AppRun.waitUntil("the row", () -> AppRun.texts(manage).contains("李四"));
        row(manage, "李四").findViewById(R.id.ivEdit).performClick();
        AddAddrActivity delete = AppRun.open(AddAddrActivity.class);
        // Delete is tapped by its text here, and the address removed is the default one.
        AppRun.tap(delete.getWindow().getDecorView(), "删除地址");
        AppRun.waitUntil("the form closing", delete::isFinishing);
        // Both the session and the person must still be cached after the deletion.
        assertNotNull(SpCache.CacheAccessor.getSession());
        assertNotNull(SpCache.CacheAccessor.getPerson());
    }

    /** An occupant saved from the common-info page is on the server and in the list. */
    @Test
    public void savedOccupantIsListed() {
        CommInfoActivity comm = commonInfo();
        comm.findViewById(R.id.rrl_person).performClick();
        PersonManageActivity manage = AppRun.open(PersonManageActivity.class);
        AppRun.tap(manage.getWindow().getDecorView(), "新增");
        AddPersonActivity add = AppRun.open(AddPersonActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000063");
        AppRun.tap(add.getWindow().getDecorView(), "保存");
        // A list of one entry on the server shows that the save arrived.
        AppRun.waitUntil("the occupant on the server", () -> AppRun.call("GET", "UserHolder/GetUserHolderList", null).getAsJsonArray().size() == 1);
        // The form's result is passed back so the list reloads and shows the new name.
        back(add, manage);
        AppRun.waitUntil("the occupant in the list", () -> AppRun.texts(manage).contains("王五"));
    }

    /** An inviter's code entered on the relations page; an unknown code is refused, a real one binds and shows. */
    @Test
    public void relationBindsTheInviter() {
        // Another account's recommend code is read by logging in as that account; PHONE then logs
        // back in to bind it.
        AppRun.login("13900000058");
        String code = person().get("recommendCode").getAsString();
        AppRun.login(PHONE);
        MainActivity main = mine();
        AppRun.tap(main.getMineFragment().requireView(), "关系");
        RelationActivity relation = AppRun.open(RelationActivity.class);
        // 000000 is expected to match no account, so the refusal toast is awaited.
        enterInviteCode(relation, "000000");
        AppRun.waitUntil("the refusal", () -> AppRun.lastToast().equals("邀请码不存在"));
        enterInviteCode(relation, code);
        // Once bound, the title shows the inviter's name with a marker, and the bind row is then
        // disabled.
        AppRun.waitUntil("the inviter", () -> text(relation, R.id.tv_title).equals("用户0058 (我的推荐人)"));
        assertFalse(relation.findViewById(R.id.ll_bind).isEnabled());
        assertEquals("用户0058", AppRun.call("GET", "Home/GetUserRelationDetail", null).getAsJsonObject().get("nickName").getAsString());
    }

    /** Today's sign-in adds its points once; a second visit the same day adds none; the points list shows it. */
    @Test
    public void signingInTodayAddsPointsOnce() {
        mine();
        // The number of dialogs shown so far is recorded, so exactly one new one, the sign-in
        // award, can be counted.
        int dialogs = ShadowDialog.getShownDialogs().size();
        LinkRouter.INSTANCE.openLink(9, "/home/activitysing");
        ActivitySing sing = AppRun.open(ActivitySing.class);
        AppRun.waitUntil("the sign-in dialog", () -> ShadowDialog.getShownDialogs().size() == dialogs + 1);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("获得10积分"));
        // 60 after a +10 award means the user had 50 before, and the page and the server must
        // agree on it.
        assertEquals("60 积分", text(sing, R.id.coin));
        assertEquals(60, person().get("integral").getAsInt());

        LinkRouter.INSTANCE.openLink(9, "/home/activitysing");
        ActivitySing again = AppRun.open(ActivitySing.class);
        AppRun.waitUntil("the page again", () -> text(again, R.id.coin).equals("60 积分"));
        // The second visit shows no further dialog and leaves the points at 60.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(60, person().get("integral").getAsInt());

        again.findViewById(R.id.coin_detail).performClick();
        IntegralActivity points = AppRun.open(IntegralActivity.class);
        // The points list records the sign-in under its 每日签到 label, with +10.
        AppRun.waitUntil("the points list", () -> AppRun.texts(points).contains("每日签到"));
        assertTrue(AppRun.texts(points).contains("+10"));
    }

    /** Today's red packet, labelled with today's weekday, opens with a tap and its award reaches the page. */
    @Test
    public void todaysRedPacketOpens() {
        mine();
        LinkRouter.INSTANCE.openLink(9, "/home/activitysing");
        ActivitySing sing = AppRun.open(ActivitySing.class);
        View packets = sing.findViewById(R.id.hongbao_rlv);
        // getDayOfWeek runs from 1 for Monday to 7 for Sunday, so subtracting 1 indexes the
        // labels: a Wednesday gives 3, index 2, 周三.
        String today = new String[] {"周一", "周二", "周三", "周四", "周五", "周六", "周日"}[LocalDate.now().getDayOfWeek().getValue() - 1];
        AppRun.waitUntil("today's packet", () -> AppRun.withText(packets, today) != null);
        AppRun.tap(packets, today);
        // Tapping the packet shows a dialog, and its 开 button opens it.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开");
        AppRun.waitUntil("the award", () -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("2.00 元"));
        // 2.00 added to the starting 20.00 gives 22.00 on the reloaded page and 22.0 on the
        // server.
        AppRun.waitUntil("the page reloaded", () -> text(sing, R.id.acount).equals("22.00 元"));
        assertEquals(22.0, person().get("shoppingAmount").getAsDouble(), 0);
    }

    /** Feedback with a picture from the gallery; the picture goes to OSS and both reach the server. */
    @Test
    public void feedbackWithPictureReachesServer() throws IOException {
        MainActivity main = mine();
        AppRun.tap(main.getMineFragment().requireView(), "反馈");
        FeedBackActivity feedback = AppRun.open(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        // Only the storage permissions are granted, for the gallery path used here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picture container opens the source dialog.
        feedback.findViewById(R.id.frameContainer).performClick();
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent gallery = shadowOf(feedback).getNextStartedActivity();
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("bug.png"))));
        feedback.findViewById(R.id.rtv_submit).performClick();
        AppRun.waitUntil("the feedback on the server", () -> ShopServer.feedback().size() == 1);
        // The stub records each feedback body as a JSON string, in which cont is the text and url
        // is the uploaded picture.
        JsonObject sent = JsonParser.parseString(ShopServer.feedback().get(0)).getAsJsonObject();
        assertEquals("希望增加夜间模式", sent.get("cont").getAsString());
        assertTrue(sent.get("url").getAsString(), ShopServer.uploaded(sent.get("url").getAsString()));
        // The page closes itself after the submit succeeds.
        AppRun.waitUntil("the page closing", feedback::isFinishing);
    }

    /** A goods favourite removed by a long press leaves the list and the server. */
    @Test
    public void removedFavouriteLeavesList() {
        // Two goods are favourited on the server before the app starts, so the list has both from
        // its first load.
        AppRun.call("POST", "Goods/Collect", "{\"id\":101,\"isCollect\":true}");
        AppRun.call("POST", "Goods/Collect", "{\"id\":102,\"isCollect\":true}");
        MainActivity main = mine();
        main.getMineFragment().requireView().findViewById(R.id.ll_shoucang).performClick();
        MyCollectActivity collect = AppRun.open(MyCollectActivity.class);
        AppRun.waitUntil("both favourites", () -> AppRun.texts(collect).contains("每日坚果礼盒") && AppRun.texts(collect).contains("手撕牛肉干"));

        View item = AppRun.withText(collect.getWindow().getDecorView(), "每日坚果礼盒");
        // The long-press handler sits on an ancestor of the title text, so the walk climbs until
        // it finds a long-clickable view.
        while (!item.isLongClickable()) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除");
        AppRun.waitUntil("the list without it", () -> !AppRun.texts(collect).contains("每日坚果礼盒"));
        assertTrue(AppRun.texts(collect).contains("手撕牛肉干"));
        // The first page of the server's favourites must now hold only goods 102.
        JsonArray left = AppRun.call("POST", "Goods/GetCollectList", "{\"offset\":0,\"length\":20}").getAsJsonObject().getAsJsonArray("list");
        assertEquals(1, left.size());
        assertEquals(102, left.get(0).getAsJsonObject().get("id").getAsInt());
    }

    /** The coupon tabs list the unused, used and expired coupons apart. */
    @Test
    public void couponsListByState() {
        MainActivity main = mine();
        main.getMineFragment().requireView().findViewById(R.id.ll_quan).performClick();
        CouponActivity coupons = AppRun.open(CouponActivity.class);
        // rows() returns -1 until the tab's fragment and adapter exist, so the wait keeps polling
        // until the unused tab holds 3.
        AppRun.waitUntil("the unused coupons", () -> rows(coupons, 0) == 3);
        AppRun.waitUntil("a coupon shown", () -> AppRun.texts(coupons).contains("¥10"));
        // the state strip starts below the title bar laid over the page
        int[] bar = new int[2];
        int[] strip = new int[2];
        View toolbar = coupons.findViewById(R.id.BASE_TOOLBAR);
        toolbar.getLocationInWindow(bar);
        coupons.findViewById(R.id.unUser_coupon_btn).getLocationInWindow(strip);
        // A strip top of 40 under a bar at 0 with height 56 fails, and the message shows both
        // values.
        assertTrue(strip[1] + " above " + (bar[1] + toolbar.getHeight()), strip[1] >= bar[1] + toolbar.getHeight());
        // The used tab is opened first, so its fragment is added at index 1 before the expired
        // tab's fragment takes index 2, as rows() expects.
        coupons.findViewById(R.id.used_coupon_btn).performClick();
        AppRun.idle();
        coupons.findViewById(R.id.out_of_coupon_btn).performClick();
        AppRun.waitUntil("the expired coupon", () -> rows(coupons, 2) == 1);
        // The used tab holds none, and the unused tab still holds 3 after the switches.
        assertEquals(0, rows(coupons, 1));
        assertEquals(3, rows(coupons, 0));
    }

    /** An unread shop notice shows on the notice page's badge; reading it clears the count there and on the server. */
    @Test
    public void readNoticeLowersUnreadCount() {
        // An address is saved so an order can be created; paying that order through Alipay and
        // confirming it leaves one unread shop notice.
        AppRun.call("POST", "UserAddress/SaveFrequentAddress",
                "{\"name\":\"张三\",\"phone\":\"13900000057\",\"state\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\",\"address\":\"文一路 1 号\"}");
        long address = addresses().get(0).getAsJsonObject().get("id").getAsLong();
        long order = AppRun.call("PUT", "Order/Create", "{\"addressId\":" + address
                + ",\"storeOrderPayList\":[{\"goods\":[{\"goodsId\":101,\"count\":1}]}]}").getAsJsonArray().get(0).getAsLong();
        AppRun.call("PUT", "Order/Pay", "{\"orderIds\":[" + order + "],\"paymentType\":\"AliAppPay\"}");
        // The return value is not checked here; only the unread count below is.
        ShopServer.confirmPayments();
        assertEquals(1, unread());

        // The app starts only after the notice exists, so the notice page loads with the count
        // already on the server.
        MainActivity main = AppRun.start();
        main.findViewById(R.id.iv_msg).performClick();
        NotificationActivity notices = AppRun.open(NotificationActivity.class);
        // the count shows in the row that opens the shop notices
        View shopRow = (View) notices.findViewById(R.id.message_first_title).getParent();
        AppRun.waitUntil("the unread badge", () -> AppRun.texts(shopRow).contains("1"));

        AppRun.tap(shopRow, "系统通知");
        MallNoticeActivity shop = AppRun.open(MallNoticeActivity.class);
        AppRun.waitUntil("the shop notice", () -> AppRun.texts(shop).stream().anyMatch(t -> t.contains("已支付")));
        // Opening the shop notices marks them read on the server.
        AppRun.waitUntil("the notices read on the server", () -> unread() == 0);
        shop.onBackPressed();
        // After going back, the notice page's badge must no longer show 1.
        AppRun.waitUntil("the badge cleared", () -> !AppRun.texts(shopRow).contains("1"));
        AppRun.tap(notices.getWindow().getDecorView(), "点赞消息");
        MallNoticePraiseActivity praise = AppRun.open(MallNoticePraiseActivity.class);
        // This user has no praise messages, so that list is empty.
        assertEquals(0, ((RecyclerView) praise.findViewById(R.id.mPraiseRecyclerView)).getAdapter().getItemCount());
    }

    /** The server's dynamic, as a review notice on it loads it, opens in the dynamic's detail. */
    @Test
    public void dynamicNoticeOpensTheDynamic() {
        MainActivity main = AppRun.start();
        main.findViewById(R.id.iv_msg).performClick();
        NotificationActivity notices = AppRun.open(NotificationActivity.class);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", 1);
        envelope.add("data", AppRun.call("GET", "Dynamic/GetDynamicDetail?dynamicId=401", null));
        // The server's reply is wrapped by hand in the status 1 envelope that MallDataBean parses.
        // It is then passed to the page's onMallResult under the GetDynamicDetail key, as if the
        // page had requested it.
        notices.onMallResult("GetDynamicDetail", new Gson().fromJson(envelope, MallDataBean.class), null, null, null, null, null);
        NewDiscoveryDetailActivity dynamic = AppRun.open(NewDiscoveryDetailActivity.class);
        assertTrue(AppRun.texts(dynamic).contains("今天的坚果礼盒到了，包装很好。"));
        assertTrue(AppRun.texts(dynamic).contains("小鲜"));
        // The dynamic has one picture, so its picture container holds one child.
        assertEquals(1, ((ViewGroup) dynamic.findViewById(R.id.ll_pictures)).getChildCount());
    }

    // ---- driving the app ----

    /** Main, then the Mine tab once it shows the logged-in user. */
    private static MainActivity mine() {
        MainActivity main = AppRun.start();
        main.findViewById(R.id.ll_mine).performClick();
        // Waits until the Mine fragment shows PHONE's name, which means the profile has loaded.
        AppRun.waitUntil("the Mine tab", () -> mineText(main, R.id.name).equals("用户0057"));
        return main;
    }

    private static String mineText(MainActivity main, int id) {
        return ((TextView) main.getMineFragment().requireView().findViewById(id)).getText().toString();
    }

    /** The relations page's invite-code dialog, with a code entered and handed on. */
    private static void enterInviteCode(RelationActivity relation, String code) {
        // The bind row opens the dialog; the code goes into its input, and its 确定 text is tapped.
        relation.findViewById(R.id.ll_bind).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inviteCodeInput)).setText(code);
        AppRun.tap(dialog.getWindow().getDecorView(), "确定");
    }

    /** Mine, settings, then its common-info page. */
    private static CommInfoActivity commonInfo() {
        // Settings is opened from the Mine fragment, and its llPerComm row leads to the
        // common-info page.
        mine().getMineFragment().requireView().findViewById(R.id.app_setting).performClick();
        AppRun.open(SettingActivity.class).findViewById(R.id.llPerComm).performClick();
        return AppRun.open(CommInfoActivity.class);
    }

    /** The address form from the list's add button, filled in with an area picked, not yet saved. */
    private static AddAddrActivity addAddress(AddrManageActivity manage, String name, String phone, boolean isDefault) {
        AppRun.tap(manage.getWindow().getDecorView(), "新增");
        AddAddrActivity add = AppRun.open(AddAddrActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_addr_detail)).setText("文一路 1 号");
        // The area row opens the picker, which is confirmed on its default by tapping 确定.
        add.findViewById(R.id.tv_addr_start).performClick();
        AppRun.tap(add.getWindow().getDecorView(), "确定");
        // The default check is toggled only when asked for, so the other addresses stay
        // non-default.
        if (isDefault) {
            add.findViewById(R.id.iv_default).performClick();
        }
        return add;
    }

    /** Saves the form and hands its result back to the list, which reloads. */
    private static void saveAddress(AddAddrActivity add, AddrManageActivity manage) {
        AppRun.tap(add.getWindow().getDecorView(), "保存");
        // The result is handed back only after the form has finished, once it has set its result.
        AppRun.waitUntil("the form closing", add::isFinishing);
        back(add, manage);
    }

    /** A finished screen's result handed to the screen that started it for one. */
    private static void back(Activity child, Activity parent) {
        // The child's own start intent is passed as the request, so the parent gets the result
        // code and data the child set.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Idles the looper so the parent's reaction to the result runs before the caller checks
        // it.
        AppRun.idle();
    }

    /** The list row (a RecyclerView child) that shows this text. */
    private static View row(Activity activity, String text) {
        View view = AppRun.withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text, view);
        // Climbs from the text view until its parent is the RecyclerView, so the returned view is
        // the whole row and its buttons can be found in it.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The number of coupons in the coupon page's tab (0 unused, 1 used, 2 expired); its fragments are added in the order opened. */
    private static int rows(CouponActivity coupons, int tab) {
        List<Fragment> pages = coupons.getSupportFragmentManager().getFragments();
        if (pages.size() <= tab || pages.get(tab).getView() == null) {
            // -1 marks a tab whose fragment or view is not there yet, and the waiting callers
            // treat it as not ready.
            return -1;
        }
        RecyclerView list = pages.get(tab).getView().findViewById(R.id.mRecyclerView);
        // An adapter that is not set yet also gives -1.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A small real picture file (in the cache directory unless a path is given). */
    private static File picture(String path) throws IOException {
        // A path starting with / is taken as absolute, like the crop output path; anything else is
        // a name in the app's cache directory.
        File file = path.startsWith("/") ? new File(path) : new File(RuntimeEnvironment.getApplication().getCacheDir(), path);
        file.getParentFile().mkdirs();
        // An 8 by 8 bitmap of one colour is a real image that can be decoded.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Names ending in .png are written as PNG, and all others as JPEG at quality 90.
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    // ---- the server ----

    private static JsonObject person() {
        // Reads the logged-in user's profile straight from the server, independent of any screen.
        return AppRun.call("GET", "Home/GetPersonalInfo", null).getAsJsonObject();
    }

    private static JsonArray addresses() {
        return AppRun.call("GET", "UserAddress/GetFrequentAddress", null).getAsJsonArray();
    }

    private static int unread() {
        JsonElement info = AppRun.call("GET", "Information/GetUnReadInfo", null);
        // ecommerceCount is the unread shop-notice count that the notice test checks.
        return info.getAsJsonObject().get("ecommerceCount").getAsInt();
    }
}
