/*
 * Robolectric tests that drive the app's browsing screens against the ShopServer running in this
 * process, reached through AppRun. Each test starts from the reset in server(), then either goes
 * through the launcher with AppRun.start or builds one screen directly from an Intent. It then
 * polls with AppRun.waitUntil until server data has reached the views, and checks visible texts,
 * adapter counts or the intents the app started. Tests that need server-side data create it first,
 * either with AppRun.login and AppRun.call or with a larger seed file from seedWithMore. The login
 * comes before the screens are built, so those screens see the stored session.
 */
package com.lorrito.qszp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lorrito.qszp.category.CategoryListActivity;
import com.lorrito.qszp.home.activity.ComboListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velterio.commonlibrary.CommentVideoActivity;
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout;
import com.velterio.commonlibrary.commentlayout.CommEditTextView;
import com.velterio.commonlibrary.view.MultiStateView;
import com.velterio.mall.HotActionActivity;
import com.velterio.mall.ImageShowActivity;
import com.velterio.mall.NotificationActivity;
import com.velterio.mall.ShopDetailActivity;
import com.velterio.mall.ShopIndexActivity;
import com.velterio.mall.ShopSearchActivity;
import com.velterio.mall.ShopSearchResultActivity;
import com.velterio.mall.SqrCodeActivity;
import com.velterio.mall.TextAndImageDetailActivity;
import app.auth.ui.LinkRouter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import stubserver.ShopServer;
import xyz.doikki.videoplayer.player.VideoView;

/** Browsing goods, search, scan, rankings, the goods video page, articles, pictures and video. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void server() {
        // Each test gets fresh server data, empty app preferences and no EventBus default bus left
        // from an earlier test, so screens from a previous test cannot receive this test's events.
        AppRun.resetServer();
    }

    private static Application app() {
        // Robolectric's application for the current test; its shadow records activities the app
        // started from outside any screen.
        return RuntimeEnvironment.getApplication();
    }

    /** The activity the app started last (from a screen or, through ARouter, from the application), set up. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start can be followed only
        // once, and a later call sees the next start.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull("nothing was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The app's Intent is passed on, so the new screen reads the same extras the app put in.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static boolean shows(Activity activity, String text) {
        // Matches a whole text exactly, and only among visible TextViews, as collected by
        // AppRun.texts.
        return AppRun.texts(activity).contains(text);
    }

    /** Waits until the activity shows all the texts, letting time pass so that changed lists are laid out again. */
    private static void waitShows(Activity activity, String... texts) {
        // The joined texts become the timeout message, so a failure names what never appeared.
        AppRun.waitUntil(String.join(", ", texts), () -> {
            // Advancing the main looper's clock by 20 ms on each poll lets delayed work, such as a
            // pending relayout, run; a plain idle() would only run work that is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // All the texts must be visible on the same poll, though they may appear in any order.
            return AppRun.texts(activity).containsAll(Arrays.asList(texts));
        });
    }

    // ---- a category tab of Home ----

    @Test
    public void homeCategoryTabShowsItsGoods() {
        MainActivity main = AppRun.start();
        // The tab strip fills in from server data after start returns, so the test waits for the
        // tab text before tapping it.
        AppRun.waitUntil("the tab strip", () -> AppRun.withText(main.getWindow().getDecorView(), "食品") != null);
        AppRun.tap(main.getWindow().getDecorView(), "食品");
        // Waiting for one goods name of the tab proves the tab's list has loaded; only then are
        // the other names checked.
        AppRun.waitUntil("the tab's goods", () -> shows(main, "东北有机大米"));
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.containsAll(Arrays.asList("每日坚果礼盒", "手撕牛肉干", "东北有机大米")));
        // One goods name from a different tab must be absent, so the list shows only the tapped
        // tab's goods and not a merged list.
        assertFalse("goods of another tab", texts.contains("纯棉圆领 T 恤"));
    }

    // ---- the combo list ----

    @Test
    public void comboMoreListsTheComboGoods() {
        MainActivity main = AppRun.start();
        // The view with id more exists only once the combo module has been built from server data,
        // so findViewById returns null until then.
        AppRun.waitUntil("the combo module", () -> main.findViewById(R.id.more) != null);
        main.findViewById(R.id.more).performClick();
        ComboListActivity combos = follow(main, ComboListActivity.class);
        RecyclerView list = combos.findViewById(R.id.rlv);
        // An adapter count of 2 means every combo goods is in the list; the texts check below then
        // confirms which goods they are.
        AppRun.waitUntil("the combo goods", () -> list.getAdapter().getItemCount() == 2);
        assertTrue(AppRun.texts(combos).containsAll(Arrays.asList("每日坚果礼盒", "东北有机大米")));
    }

    // ---- a category's goods, paged ----

    @Test
    public void categoryListShowsTheCategoryGoodsPageByPage() throws IOException {
        // Adds 25 goods to category 31 before the app starts, so the category has more goods than
        // fit on one page.
        seedWithMore("杯壶好物 ", 31, 25);
        MainActivity main = AppRun.start();
        // Opens the category tab of the main screen; the category names that follow load from the
        // server.
        main.findViewById(R.id.ll_category).performClick();
        AppRun.waitUntil("the categories", () -> AppRun.withText(main.getWindow().getDecorView(), "家居数码") != null);
        AppRun.tap(main.getWindow().getDecorView(), "家居数码");
        AppRun.waitUntil("its subcategories", () -> AppRun.withText(main.getWindow().getDecorView(), "杯壶") != null);
        AppRun.tap(main.getWindow().getDecorView(), "杯壶");
        CategoryListActivity list = follow(main, CategoryListActivity.class);
        RecyclerView goods = list.findViewById(R.id.rlv);
        // A first page of 20 items shows that the list asks for 20 goods at a time.
        AppRun.waitUntil("the first page", () -> goods.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) list.findViewById(R.id.srl)).autoLoadMore();
        // The test expects 26 after the second page, one more than the 25 added, so the category
        // holds 26 goods and the second page brings the last 6.
        AppRun.waitUntil("the second page", () -> goods.getAdapter().getItemCount() == 26);
        // A goods of another category must not be mixed into the paged list.
        assertFalse(AppRun.texts(list).contains("无线蓝牙耳机"));
        // The test reads a false return from autoLoadMore as no further page being offered, once
        // all 26 are loaded.
        assertFalse("no third page", ((SmartRefreshLayout) list.findViewById(R.id.srl)).autoLoadMore());
    }

    /** The seed with count more goods of a category, named prefix + number, so lists fill more than a page. */
    private static void seedWithMore(String prefix, int category, int count) throws IOException {
        // Reads the seed file the server normally loads, relative to the working directory of the
        // test run.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), UTF_8))
                .getAsJsonObject();
        JsonArray goods = seed.getAsJsonArray("goods");
        for (int i = 1; i <= count; i++) {
            // Each added goods is a deep copy of the first seed goods, so it keeps that goods'
            // other fields without changing the original entry.
            JsonObject g = goods.get(0).getAsJsonObject().deepCopy();
            // Ids 1001 to 1025 for count 25; they are assumed not to clash with the seed's own
            // goods ids.
            g.addProperty("id", 1000 + i);
            g.addProperty("name", prefix + i);
            g.addProperty("categoryId", category);
            // An empty specDetails array gives each copy no specs, so none carries the first
            // goods' specs.
            g.add("specDetails", new JsonArray());
            goods.add(g);
        }
        // The changed seed goes to a temporary file; the file the repository keeps is not
        // rewritten.
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(UTF_8));
        // The server reads this property when it resets, so resetServer below reloads from the new
        // file.
        System.setProperty("stub.server.seed", file.toString());
        try {
            AppRun.resetServer();
        } finally {
            // Cleared in finally, so later resets in this and other tests go back to the normal
            // seed even if the reset throws.
            System.clearProperty("stub.server.seed");
        }
    }

    // ---- the search screen ----

    @Test
    public void searchOffersWordsSuggestsAndKeepsHistory() {
        MainActivity main = AppRun.start();
        main.findViewById(R.id.goto_search).performClick();
        ShopSearchActivity search = follow(main, ShopSearchActivity.class);
        // The recommended words come from the server; one of them being shown means the screen has
        // loaded.
        AppRun.waitUntil("the recommended words", () -> shows(search, "保温杯"));

        EditText key = search.findViewById(R.id.et_key);
        key.setText("耳");
        // Advances the main looper's clock by 250 ms, so any delayed work the text change posted,
        // such as a suggestion request, can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        RecyclerView suggestions = search.findViewById(R.id.searchRecyclerView);
        // Two suggestions are expected for the single character typed; the count and one of the
        // names must hold together.
        AppRun.waitUntil("the suggestions", () -> suggestions.getAdapter().getItemCount() == 2 && shows(search, "无线蓝牙耳机"));

        // Sending the search action from the keyboard starts the result screen with the typed word
        // as the key extra.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShopSearchResultActivity result = follow(search, ShopSearchResultActivity.class);
        assertEquals("耳", result.getIntent().getStringExtra("key"));

        // A new search screen built without login shows the history that the app keeps on the
        // device.
        ShopSearchActivity again = Robolectric.buildActivity(ShopSearchActivity.class).setup().get();
        AppRun.idle();
        assertTrue("the word is kept in the history", again.findViewById(R.id.history_layout).isShown() && shows(again, "耳"));
        again.findViewById(R.id.iv_shop_delete_history).performClick();
        // Deleting history asks for confirmation in a dialog; the tap on the confirm text lets the
        // deletion run.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除");
        assertFalse(again.findViewById(R.id.history_layout).isShown());
    }

    @Test
    public void searchHistoryOfASignedInUserComesFromTheServerAndIsClearedThere() {
        // Logging in first makes the search below a signed-in one, so its word is recorded on the
        // server.
        AppRun.login("13800000019");
        ShopSearchResultActivity result = Robolectric.buildActivity(ShopSearchResultActivity.class,
                new Intent().putExtra("key", "牛肉")).setup().get();
        // Opening a result screen for the word is the search that puts the word into the server
        // history.
        AppRun.waitUntil("the result", () -> shows(result, "手撕牛肉干"));
        ShopSearchActivity search = Robolectric.buildActivity(ShopSearchActivity.class).setup().get();
        // The history section must be visible and must hold the searched word, which came from the
        // server.
        AppRun.waitUntil("the server history", () -> search.findViewById(R.id.history_layout).isShown() && shows(search, "牛肉"));
        search.findViewById(R.id.iv_shop_delete_history).performClick();
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除");
        // The server call to clear the history runs in the background, so the test waits for the
        // section to hide instead of asserting at once.
        AppRun.waitUntil("the history cleared", () -> !search.findViewById(R.id.history_layout).isShown());
        ShopSearchActivity later = Robolectric.buildActivity(ShopSearchActivity.class).setup().get();
        AppRun.idle();
        // A new screen still shows no history, so the clear reached the server and was not only
        // removed from the screen.
        assertFalse(later.findViewById(R.id.history_layout).isShown());
    }

    // ---- search results ----

    @Test
    public void searchResultsListMatchesSortByPriceAndShowTheEmptyView() throws IOException {
        ShopSearchResultActivity result = Robolectric.buildActivity(ShopSearchResultActivity.class,
                new Intent().putExtra("key", "干")).setup().get();
        RecyclerView goods = result.findViewById(R.id.rl_result);
        // The key matches exactly one goods by name, so the list holds one item.
        AppRun.waitUntil("the matches", () -> goods.getAdapter().getItemCount() == 1);
        assertTrue(shows(result, "手撕牛肉干"));

        ShopSearchResultActivity all = Robolectric.buildActivity(ShopSearchResultActivity.class,
                new Intent().putExtra("key", "")).setup().get();
        RecyclerView allGoods = all.findViewById(R.id.rl_result);
        // An empty key matches all 6 goods.
        AppRun.waitUntil("all goods", () -> allGoods.getAdapter().getItemCount() == 6);
        all.findViewById(R.id.tv_price).performClick();
        // The first tap on the price header sorts ascending; only the first row of the grid is
        // compared, through names.
        AppRun.waitUntil("ascending prices", () -> names(allGoods).equals(Arrays.asList("手撕牛肉干", "纯棉圆领 T 恤")));
        all.findViewById(R.id.tv_price).performClick();
        // A second tap on the same header reverses the order.
        AppRun.waitUntil("descending prices", () -> names(allGoods).equals(Arrays.asList("无线蓝牙耳机", "不锈钢保温杯")));

        ShopSearchResultActivity none = Robolectric.buildActivity(ShopSearchResultActivity.class,
                new Intent().putExtra("key", "钢琴")).setup().get();
        MultiStateView state = none.findViewById(R.id.mMultiStateView);
        // A word with no match moves the MultiStateView to state 2, which the test takes as the
        // empty view.
        AppRun.waitUntil("the empty view", () -> state.getViewState() == 2);
        assertTrue(state.getView(2).isShown());
        // State 0 is the content view, and it must be hidden while the empty view shows.
        assertFalse(state.getView(0).isShown());

        // more matches than a page: the next page comes on loading more
        seedWithMore("杯壶好物 ", 31, 25);
        ShopSearchResultActivity many = Robolectric.buildActivity(ShopSearchResultActivity.class,
                new Intent().putExtra("key", "杯壶好物")).setup().get();
        RecyclerView manyGoods = many.findViewById(R.id.rl_result);
        // The 25 added goods all match the prefix; 20 come on the first page.
        AppRun.waitUntil("the first page", () -> manyGoods.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) many.findViewById(R.id.srl_goods)).autoLoadMore();
        // The second page brings the remaining 5, for 25 in all.
        AppRun.waitUntil("the second page", () -> manyGoods.getAdapter().getItemCount() == 25);
        assertFalse("no third page", ((SmartRefreshLayout) many.findViewById(R.id.srl_goods)).autoLoadMore());
    }

    /** The names in the first row of a goods grid. */
    private static List<String> names(RecyclerView list) {
        // Only adapter positions 0 and 1 are read, because the test treats the first grid row as
        // two cells.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A position with no laid-out holder gives "" rather than failing, so the waiting
            // condition is simply retried.
            names.add(row == null ? "" : ((TextView) row.itemView.findViewById(R.id.goods_name)).getText().toString());
        }
        return names;
    }

    // ---- scan ----

    @Test
    public void scannedPictureWithAGoodsLinkOpensThatGoods() throws Exception {
        // The permissions are granted up front, so the scanner opens without a permission request.
        shadowOf(app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity main = AppRun.start();
        main.findViewById(R.id.iv_caoyisao).performClick();
        SqrCodeActivity scan = follow(main, SqrCodeActivity.class);
        // The QR code holds a JSON link with type 2 and content 104, which the app opens as goods
        // 104.
        pickPicture(scan, qrPicture("{\"linkTypeNo\":2,\"linkCont\":\"104\"}"));

        Intent goods = shadowOf(app()).getNextStartedActivity();
        assertNotNull("the goods page opens", goods);
        assertEquals("com.velterio.mall.ShopDetailActivity", goods.getComponent().getClassName());
        // The goods id travels as a long extra named id.
        assertEquals(104L, goods.getLongExtra("id", 0));
    }

    @Test
    public void scannedPictureWithoutALinkClosesTheScanner() throws Exception {
        shadowOf(app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // This test builds the scanner directly, without going through the main screen.
        SqrCodeActivity scan = Robolectric.buildActivity(SqrCodeActivity.class).setup().get();
        pickPicture(scan, qrPicture("just some text"));
        // Text that is not a link makes the scanner finish, show the toast text and start no other
        // screen.
        assertTrue(scan.isFinishing());
        assertEquals("参数错误", AppRun.lastToast());
        // A null intent here means nothing at all was started after the scan.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Picks a picture from the album, as the toolbar's album item lets the user do. */
    private static void pickPicture(SqrCodeActivity scan, File picture) {
        ((BaseToolBarLayout) scan.findViewById(R.id.BASE_TOOLBAR)).findRightViewByTag("OpenCam").performClick();
        // Tapping the album item is expected to start the album picker; the intent is kept only so
        // the result can be sent back to it.
        Intent album = shadowOf(scan).getNextStartedActivity();
        assertNotNull("the album opens", album);
        // The picker's result is built the way the app reads it, as a parcelable list with one
        // Photo under the EasyPhotos result key.
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(picture.getName(), Uri.fromFile(picture), picture.getPath(), "image/png"));
        // receiveResult calls the scanner's onActivityResult as if the album had returned this
        // picture.
        shadowOf(scan).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
    }

    private static File qrPicture(String text) throws Exception {
        // Encodes the text as a 300 by 300 QR code with zxing.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set modules are drawn black and the rest white, so the app's decoder reads a
                // plain black-on-white code.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // A temporary file, because the app is handed a path and a file Uri, not pixels.
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    // ---- the hot-sell ranking ----

    @Test
    public void hotRankingPutsTheBestSellersOnThePodium() {
        // a cup bought and paid for today
        AppRun.login("13800000122");
        // An order needs an address, so the logged-in user saves one and its id is read back just
        // after.
        AppRun.call("POST", "UserAddress/SaveFrequentAddress", "{\"name\":\"张三\",\"phone\":\"13800000122\",\"state\":\"浙江省\","
                + "\"city\":\"杭州市\",\"district\":\"西湖区\",\"address\":\"文三路 1 号\"}");
        long address = AppRun.call("GET", "UserAddress/GetFrequentAddress", null).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsLong();
        // Order/Create returns an array of order ids; the one order buys one unit of goods 104.
        long order = AppRun.call("POST", "Order/Create", "{\"addressId\":" + address
                + ",\"storeOrderPayList\":[{\"goods\":[{\"goodsId\":104,\"count\":1}]}]}").getAsJsonArray().get(0).getAsLong();
        AppRun.call("POST", "Order/Pay", "{\"orderIds\":[" + order + "],\"paymentType\":\"AliAppPay\"}");
        // confirmPayments settles the pending payment and returns how many it settled; exactly 1
        // shows that the single order is now paid.
        assertEquals(1, ShopServer.confirmPayments());

        // The app starts after the order is paid, so the ranking it loads already counts that
        // sale.
        MainActivity main = AppRun.start();
        // Opens the ranking through the app's own link router, the way a link of type 9 with this
        // path would open it.
        LinkRouter.INSTANCE.openLink(9, "/mall/hotactionactivity");
        HotActionActivity hot = follow(main, HotActionActivity.class);
        // The ranking loads in the background, so the test waits for the first podium title.
        AppRun.waitUntil("the ranking", () -> "每日坚果礼盒".contentEquals(((TextView) hot.findViewById(R.id.title1)).getText()));
        assertEquals("无线蓝牙耳机", ((TextView) hot.findViewById(R.id.title2)).getText().toString());
        assertEquals("手撕牛肉干", ((TextView) hot.findViewById(R.id.title3)).getText().toString());
        RecyclerView rest = hot.findViewById(R.id.rlv_hot);
        // Besides the three podium places, 3 more goods are in the list below them.
        assertEquals(3, rest.getAdapter().getItemCount());
        assertTrue(shows(hot, "纯棉圆领 T 恤"));
        // A width greater than 0 shows that the row in the list was laid out, not only bound.
        assertTrue(AppRun.withText(rest, "纯棉圆领 T 恤").getWidth() > 0);

        // the day's board holds only today's sale
        ((BaseToolBarLayout) hot.findViewById(R.id.BASE_TOOLBAR)).findRightViewByTag("top").performClick();
        // The board choice is in a popup window that the toolbar item opens; the 日榜 entry selects
        // the day's board.
        AppRun.tap(hot.getPopupWindow().getContentView(), "日榜");
        AppRun.waitUntil("the day's board", () -> "不锈钢保温杯".contentEquals(((TextView) hot.findViewById(R.id.title1)).getText()));
        // With one sale today there is only one entry, so the second place stays blank and the
        // list below is empty.
        assertEquals("", ((TextView) hot.findViewById(R.id.title2)).getText().toString());
        assertEquals(0, rest.getAdapter().getItemCount());
    }

    // ---- the goods video page ----

    @Test
    public void deepLinkOpensTheGoodsVideoPage() {
        // The Intent carries the app's own URI scheme with type=index and goodsId=106, and is sent
        // to MainActivity as a deep link would be.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yzhqszp://qszp:9090/path?type=index&goodsId=106"))
                .setClass(app(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // Lets MainActivity handle the link, which starts the goods video page for goods 106.
        AppRun.idle();
        ShopIndexActivity page = follow(main, ShopIndexActivity.class);
        // The heading with the count of 1 appears once both the goods and its videos have loaded.
        AppRun.waitUntil("the goods and its videos", () -> shows(page, "相关视频（1）"));
        assertTrue(shows(page, "无线蓝牙耳机"));
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.video_list)).getAdapter().getItemCount());

        // Weibo must appear installed, or the share dialog's Weibo entry would not reach the Weibo
        // SDK's share screen.
        AppRun.installWeibo();
        page.findViewById(R.id.rl_share).performClick();
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微博");
        // The shared page's URL ends in the goods id, as read back from the share screen's intent.
        assertTrue(AppRun.sharedToWeibo().endsWith("#/goods/106"));
    }

    // ---- an article with comments, like and favourite ----

    @Test
    public void articleTakesACommentALikeAndAFavourite() {
        // Logged in before start, so the profile and the article actions use the stored session.
        AppRun.login("13800000024");
        MainActivity main = AppRun.start();
        main.findViewById(R.id.ll_mine).performClick();
        // Opening the profile tab makes the app fetch and store the user's profile; the article
        // actions wait until that has happened.
        AppRun.waitUntil("the profile", () -> app.storage.SpCache.CacheAccessor.getPerson() != null);

        TextAndImageDetailActivity article = Robolectric.buildActivity(TextAndImageDetailActivity.class,
                new Intent().putExtra("mJuWuYuId", 201L).putExtra("notice", "collect")).setup().get();
        AppRun.waitUntil("the article", () -> shows(article, "坚果怎么吃更健康"));
        // The read and like counts share one TextView, so the expected text includes the run of
        // spaces between them.
        assertTrue(shows(article, "121人已阅读       0人已点赞"));
        assertTrue(shows(article, "0条"));

        AppRun.tap(article.getWindow().getDecorView(), "赞一个");
        // After the like, the count goes from 0 to 1 and the like control shows its undo text.
        waitShows(article, "121人已阅读       1人已点赞", "取消赞");

        EditText edit = ((CommEditTextView) article.findViewById(R.id.comment_edit_view)).getEditTextView();
        // Child 1 of the comment input view is clicked as its send control.
        edit.setText("每天一把刚刚好");
        ((ViewGroup) article.findViewById(R.id.comment_edit_view)).getChildAt(1).performClick();
        AppRun.waitUntil("the comment count", () -> shows(article, "1条"));
        // The new comment sits below the article headers, so the list is scrolled to it before its
        // text is looked for.
        showFirstComment(article);
        waitShows(article, "每天一把刚刚好");
        // a reply to that comment, its first
        AppRun.tap(article.getWindow().getDecorView(), "每天一把刚刚好");
        edit.setText("同意");
        ((ViewGroup) article.findViewById(R.id.comment_edit_view)).getChildAt(1).performClick();
        // The input is cleared once the reply has been sent, which is what the test waits for.
        AppRun.waitUntil("the reply sent", () -> edit.getText().length() == 0);

        ((BaseToolBarLayout) article.findViewById(R.id.BASE_TOOLBAR)).findRightViewByTag("collect").performClick();
        // Lets the favourite request and its UI update finish before the article is opened again.
        AppRun.idle();

        TextAndImageDetailActivity reopened = Robolectric.buildActivity(TextAndImageDetailActivity.class,
                new Intent().putExtra("mJuWuYuId", 201L).putExtra("notice", "collect")).setup().get();
        // Opening again counts one more read, 121 becoming 122, while the like is kept on the
        // server.
        AppRun.waitUntil("the article again", () -> shows(reopened, "122人已阅读       1人已点赞") && shows(reopened, "取消赞"));
        showFirstComment(reopened);
        waitShows(reopened, "每天一把刚刚好", "同意");
        ImageView collect = (ImageView) ((BaseToolBarLayout) reopened.findViewById(R.id.BASE_TOOLBAR)).findRightViewByTag("collect");
        // The collect icon is checked by the drawable resource it was created from, which shows
        // the favourite was kept.
        assertEquals(app.res.DrawableRes.ic_collected, shadowOf(collect.getDrawable()).getCreatedFromResId());

        AppRun.installWeibo();
        ((BaseToolBarLayout) reopened.findViewById(R.id.BASE_TOOLBAR)).findRightViewByTag("share").performClick();
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微博");
        // The shared URL ends in the article id 201.
        assertTrue(AppRun.sharedToWeibo().endsWith("#/goods-grapic/201"));
        ((BaseToolBarLayout) reopened.findViewById(R.id.BASE_TOOLBAR)).findRightViewByTag("share").performClick();
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        // Reporting takes two dialogs: the report entry, then a reason; success is known only from
        // the toast.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "搬运抄袭");
        AppRun.waitUntil("the report taken", () -> "举报成功".equals(AppRun.lastToast()));
    }

    /** Replies to one's comment come as notices; one opens the article at the comment, where a reply is answered. */
    @Test
    public void replyNoticeOpensTheArticleWhereTheReplyIsAnswered() {
        // a comment on the nuts article, and another user's two replies to it, sent as the article screen sends them
        AppRun.login("13800000024");
        // The first user's comment; its commentID is the target of the replies below.
        long comment = AppRun.call("POST", "ArticleComments/InsertArticleComment", "{\"articleID\":201,\"cont\":\"每天一把刚刚好\","
                + "\"isReply\":false,\"toCommentID\":0,\"commentID\":0,\"toUserID\":0}").getAsJsonObject().get("commentID").getAsLong();
        // Switching users: each login stores a new session, so the calls that follow are made as
        // the second user.
        AppRun.login("13800000124");
        for (String reply : new String[] {"我也是", "真的"}) {
            AppRun.call("POST", "ArticleComments/InsertArticleComment", "{\"articleID\":201,\"cont\":\"" + reply + "\","
                    + "\"isReply\":true,\"toCommentID\":" + comment + ",\"commentID\":0,\"toUserID\":0}");
        }
        // Back to the first user, so the notices list shows the replies to that user's comment.
        AppRun.login("13800000024");
        MainActivity main = AppRun.start();
        main.findViewById(R.id.iv_msg).performClick();
        NotificationActivity notices = follow(main, NotificationActivity.class);
        // The notice row shows who replied and the latest reply text.
        AppRun.waitUntil("the reply notices", () -> shows(notices, "用户0124 回复 你") && shows(notices, "真的"));
        assertTrue(shows(notices, "你：每天一把刚刚好"));

        AppRun.tap(notices.getWindow().getDecorView(), "用户0124 回复 你");
        TextAndImageDetailActivity article = follow(notices, TextAndImageDetailActivity.class);
        // the list scrolls on to the comments, so the title is read off its header row
        ExpandableListView list = article.findViewById(R.id.comment_list_view);
        AppRun.waitUntil("the article", () -> "坚果怎么吃更健康".equals(
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.article_title)).getText().toString()));
        showFirstComment(article);
        // Both replies are shown below the first comment once it is on screen.
        waitShows(article, "每天一把刚刚好", "我也是", "真的");
        // Tapping a reply makes the next sent text an answer to that reply.
        AppRun.tap(article.findViewById(R.id.comment_list_view), "我也是");
        ((CommEditTextView) article.findViewById(R.id.comment_edit_view)).getEditTextView().setText("一起吃");
        ((ViewGroup) article.findViewById(R.id.comment_edit_view)).getChildAt(1).performClick();
        // the answer is one more reply to the same comment
        AppRun.waitUntil("the answer", () -> AppRun.call("POST", "ArticleComments/GetReplyArticleCommentsList", "{\"articleID\":201,"
                + "\"commentID\":" + comment + ",\"offset\":0,\"length\":20}").getAsJsonObject().get("total").getAsInt() == 3);
        // opened again, the answer, below the expanded replies, still replies to the reply's author
        TextAndImageDetailActivity again = Robolectric.buildActivity(TextAndImageDetailActivity.class,
                new Intent().putExtra("mJuWuYuId", 201L).putExtra("notice", "collect")).setup().get();
        // A new screen for the same article shows the answer's author line and text only after the
        // replies are expanded.
        showFirstComment(again);
        // scrolled down to the replies, so the expand row below them is on screen
        ((ExpandableListView) again.findViewById(R.id.comment_list_view)).setSelectedChild(0, 1, true);
        waitShows(again, "展开1回复");
        AppRun.tap(again.findViewById(R.id.comment_list_view), "展开1回复");
        // The answer names the first user as replying to the second user, the author of the reply
        // that was tapped.
        waitShows(again, "用户0024 回复 用户0124", "一起吃");

        // below the replies, the home notices with their text
        RecyclerView rows = notices.findViewById(R.id.noticeRecyclerView);
        // The notice screen is still live; scrolling to its last row brings the home notice into
        // view.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // The last notice text must be visible, so notices of another kind are shown below the
        // reply notices.
        waitShows(notices, "新人专享优惠券已放入您的账户。");
    }

    /** Scrolls the comment list (below the article's headers) to its first comment once there is one. */
    private static void showFirstComment(Activity article) {
        // Group rows of the expandable list are comments; the article itself sits in header rows
        // above them.
        ExpandableListView comments = article.findViewById(R.id.comment_list_view);
        // Comments load after the article, so the group count is polled before a group is
        // selected.
        AppRun.waitUntil("a comment", () -> comments.getExpandableListAdapter().getGroupCount() > 0);
        comments.setSelectedGroup(0);
    }

    @Test
    public void articleActionsOfAGuestOpenTheLogin() {
        // No login before this test, so the article is opened as a guest.
        TextAndImageDetailActivity article = Robolectric.buildActivity(TextAndImageDetailActivity.class,
                new Intent().putExtra("mJuWuYuId", 202L).putExtra("notice", "collect")).setup().get();
        AppRun.waitUntil("the article", () -> shows(article, "通勤耳机选购"));
        // A guest's like goes to the login screen instead of being sent.
        AppRun.tap(article.getWindow().getDecorView(), "赞一个");
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertNotNull(login);
        assertEquals("com.lorrito.qszp.loginWelcome.LoginActivity", login.getComponent().getClassName());
        // The like count still reads 0, so nothing was counted for the guest.
        assertTrue("the count is unchanged", shows(article, "81人已阅读       0人已点赞"));
    }

    // ---- the picture viewer ----

    @Test
    public void imageViewerPagesThroughThePictures() {
        // Started through the launcher, so the goods detail opens from a running app.
        MainActivity main = AppRun.start();
        // the T-shirt's detail, as the home banner opens it; it has no video, so its first banner page opens its pictures
        LinkRouter.INSTANCE.openLink(2, "103");
        ShopDetailActivity detail = follow(main, ShopDetailActivity.class);
        AppRun.waitUntil("the goods", () -> shows(detail, "纯棉圆领 T 恤"));
        // the banner's pager holds the current (first) page as its first child
        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        ImageShowActivity viewer = follow(detail, ImageShowActivity.class);
        ViewPager pager = viewer.findViewById(R.id.vp_plotting);
        // Goods 103 has 2 pictures; the viewer opens on the first, and its counter shows
        // position/total.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shows(viewer, "1/2"));
        pager.setCurrentItem(1);
        AppRun.idle();
        // Moving to page 1 updates the counter from 1/2 to 2/2.
        assertTrue(shows(viewer, "2/2"));
    }

    // ---- the video player ----

    /** The earphones' detail shows its video's play overlay; the first banner page plays the video. */
    @Test
    public void videoPlayerReturnsTheVideoItPlayed() {
        MainActivity main = AppRun.start();
        // Goods 106 has a video, so its detail shows a play overlay.
        LinkRouter.INSTANCE.openLink(2, "106");
        ShopDetailActivity detail = follow(main, ShopDetailActivity.class);
        AppRun.waitUntil("the goods", () -> shows(detail, "无线蓝牙耳机"));
        assertTrue(detail.findViewById(R.id.play_icon).isShown());
        String url = "http://127.0.0.1:" + AppRun.PORT + "/media/v302.mp4";
        // ShadowMediaPlayer plays only sources it knows; this registers the URL with a 5000 ms
        // duration and no preparation delay, so the player can reach the playing state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        CommentVideoActivity player = follow(detail, CommentVideoActivity.class);
        VideoView video = player.findViewById(R.id.video_view);
        // Playback starts asynchronously, so the test polls the player state.
        AppRun.waitUntil("the video playing", () -> video.getCurrentPlayState() == VideoView.STATE_PLAYING);
        player.findViewById(R.id.back_img).performClick();
        // Going back finishes the player with result code 10334 and returns the played URL as a
        // one-item list.
        assertEquals(10334, shadowOf(player).getResultCode());
        assertEquals(Arrays.asList(url), shadowOf(player).getResultIntent().getStringArrayListExtra("push_discovery_list"));
    }
}
