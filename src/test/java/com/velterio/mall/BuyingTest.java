package com.velterio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.auth.ui.LinkRouter;
import app.base.UrlConstants;
import app.network.ApiService;
import app.network.RetrofitFactory;
import app.storage.SpCache;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrito.qszp.AppRun;
import com.lorrito.qszp.MainActivity;
import com.lorrito.qszp.R;
import com.lorrito.qszp.home.activity.ActivitySing;
import com.lorrito.qszp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velterio.commonlibrary.appdataservice.bean.AddressBean;
import com.velterio.personer.comment.AddrManageActivity;
import io.reactivex.Observable;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Response;
import stubserver.ShopServer;

/** Goods detail, the cart screen, checkout, payment and group buys, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BuyingTest {

    private static final String PHONE = "13800000007";

    /** The platform's open-group coupon (typeNo 3) as its row reads. */
    private static final String OPEN_GROUP_COUPON = "平台优惠券    【使用】";

    @Before
    public void server() {
        AppRun.resetServer();
    }

    /** The detail shows the server's goods, and its spec sheet the server's specs, stock and prices. */
    @Test
    public void goodsDetailShowsServerGoodsAndSpecs() {
        logIn(PHONE, 0);
        ShopDetailActivity detail = openDetail(103);
        assertEquals("纯棉圆领 T 恤", text(detail, R.id.tv_title));
        assertEquals("¥99.00", text(detail, R.id.tv_price));
        assertEquals("颜色  尺码  ", text(detail, R.id.tv_specselect));

        detail.findViewById(R.id.ll_specifice).performClick();
        View sheet = dialogView();
        assertTrue(AppRun.texts(sheet).containsAll(List.of("白色", "黑色", "M", "L", "库存  400件")));
        tap(sheet, "黑色");
        tap(sheet, "L");
        assertEquals("已选：黑色,L", text(sheet, R.id.tv_spec_attr_txt));
        assertEquals("库存  100件", text(sheet, R.id.tv_spec_count));
        assertEquals("59.0", text(sheet, R.id.tv_product_price));
    }

    /** A spec and a count added from the detail are listed on the cart screen with their total. */
    @Test
    public void addToCartListsLineWithTotalOnCartScreen() {
        logIn(PHONE, 0);
        ShopDetailActivity detail = openDetail(101);
        detail.findViewById(R.id.rtv_add_car).performClick();
        View sheet = dialogView();
        tap(sheet, "1.5kg 家庭装");
        sheet.findViewById(R.id.rl_add).performClick();
        sheet.findViewById(R.id.rl_add).performClick();
        sheet.findViewById(R.id.tv_next).performClick();
        AppRun.idle();
        AppRun.waitUntil("the add", () -> "添加成功".equals(lastToast()));
        JsonObject line = cartLines().get(0).getAsJsonObject();
        assertEquals(1012, line.get("specDetailID").getAsInt());
        assertEquals(3, line.get("count").getAsInt());

        ShopCarActivity cart = openCart();
        assertEquals(List.of("鲜味小铺", "每日坚果礼盒", "规格:1.5kg 家庭装", "¥159.0", "3"), AppRun.texts(cart.findViewById(R.id.car_list)));
        ((android.widget.CheckBox) cart.findViewById(R.id.ck_all1)).setChecked(true);
        AppRun.idle();
        assertEquals("477.00", text(cart, R.id.tv_price_all));
        assertEquals("去结算(1)", text(cart, R.id.rtv_pay));
    }

    /** Without an address the checkout orders nothing and asks for one. */
    @Test
    public void checkoutWithoutAddressOrdersNothing() {
        logIn(PHONE, 0);
        ShopDetailActivity detail = openDetail(105);
        detail.findViewById(R.id.rtv_buy_now).performClick();
        View sheet = dialogView();
        tap(sheet, "5kg");
        sheet.findViewById(R.id.tv_next).performClick();
        AppRun.idle();
        OrderPayActivity checkout = AppRun.open(OrderPayActivity.class);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.tv_addr_empty).getVisibility());
        checkout.findViewById(R.id.to_pay).performClick();
        AppRun.idle();
        assertEquals("请选择地址", lastToast());
        assertTrue(checkout.getOrderIds().isEmpty());
        assertEquals(0, call("POST", "Order/GetList", "{\"offset\":0,\"length\":20}").getAsJsonArray("list").size());
    }

    /**
     * Buy now goes to checkout, where the address brings the freight and a coupon comes off;
     * the server's order carries that amount; WeChat Pay goes to WeChat, whose answer (cancelled there) reaches the
     * checkout, a second tap reopens the pay dialog for the same order, and paying it with shopping money marks it paid
     * and opens pay success.
     */
    @Test
    public void buyNowChecksOutAndPaysWithShoppingMoney() throws ReflectiveOperationException {
        AppRun.installWeChat();
        logIn(PHONE, 100);
        saveDefaultAddress(PHONE);
        ShopDetailActivity detail = openDetail(105);
        AppRun.waitUntil("the freight", () -> "¥12.0".equals(text(detail, R.id.tv_freightCont)));
        detail.findViewById(R.id.rtv_buy_now).performClick();
        View sheet = dialogView();
        tap(sheet, "5kg");
        sheet.findViewById(R.id.tv_next).performClick();
        AppRun.idle();
        OrderPayActivity checkout = AppRun.open(OrderPayActivity.class);
        AppRun.waitUntil("coupons", () -> checkout.getAvailableCoupons().size() > 0);
        assertEquals("浙江省杭州市西湖区", text(checkout, R.id.addr));
        AppRun.waitUntil("freight", () -> "+ ¥12.00".equals(text(checkout, R.id.tv_all_freight)));
        assertEquals("¥81.00", text(checkout, R.id.tv_all_price));

        tap(checkout.findViewById(R.id.order_list), "优惠券");
        View coupons = dialogView();
        coupons.findViewById(R.id.iv_state).performClick();
        coupons.findViewById(R.id.confirmButton).performClick();
        AppRun.idle();
        assertEquals("-¥5.00", text(checkout, R.id.tv_coutdown_all));
        assertEquals("¥76.00", text(checkout, R.id.tv_all_price));

        checkout.findViewById(R.id.to_pay).performClick();
        AppRun.waitUntil("the order", () -> checkout.getOrderIds().size() == 1);
        JsonObject order = call("GET", "Order/GetDetail?orderId=" + checkout.getOrderIds().get(0), null);
        assertEquals("76.0", order.get("payPrice").getAsString());
        assertEquals("0", order.get("status").getAsString());

        View pay = dialogView();
        tap(pay, "微信支付");
        pay.findViewById(R.id.pay_sure).performClick();
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        AppRun.waitUntil("WeChat's answer", () -> "支付失败".equals(lastToast()));
        checkout.findViewById(R.id.to_pay).performClick();
        assertEquals(1, checkout.getOrderIds().size());
        pay = dialogView();
        tap(pay, "购物金支付 (余 120.00)");
        pay.findViewById(R.id.pay_sure).performClick();
        AppRun.idle();
        tap(dialogView(), "确认支付");
        AppRun.waitUntil("the payment", () -> "1".equals(
                call("GET", "Order/GetDetail?orderId=" + checkout.getOrderIds().get(0), null).get("status").getAsString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PaySuccessActivity success = AppRun.open(PaySuccessActivity.class);
        assertTrue(checkout.isFinishing());
        AppRun.waitUntil("recommended goods", () -> AppRun.texts(success).contains("每日坚果礼盒"));
    }

    /**
     * Of two groups a buyer opened, they cancel one from My group buys and pay the other with
     * shopping money; from the group-buy list a second buyer joins it; the order goes to Alipay's SDK with the server's
     * signed form, and once Alipay reports it paid the group is full.
     */
    @Test
    public void groupBuyJoinsOpenGroup() {
        String opener = "13800000008";
        logIn(opener, 100);
        long address = saveDefaultAddress(opener).getId();
        for (int n = 0; n < 2; n++) {   // the later one is cancelled
            call("PUT", "Groupon/Create", "{\"addressId\":" + address + ",\"freightPrice\":0,\"totalPrice\":69,"
                    + "\"shoppingMoney\":0,\"goods\":{\"goodsID\":101,\"specDetailID\":1011,\"count\":1},\"isAnonymous\":true}", Long.class);
        }
        LinkRouter.INSTANCE.openLink(9, "/mall/mygroupactivity");
        MyGroupActivity mine = AppRun.open(MyGroupActivity.class);
        AppRun.waitUntil("the unpaid groups", () -> AppRun.texts(mine).contains("去支付"));
        tap(mine.findViewById(R.id.rlv), "取消");
        tap(dialogView(), "确认取消");
        AppRun.waitUntil("the cancelled group", () -> AppRun.texts(mine).contains("已取消"));
        tap(mine.findViewById(R.id.rlv), "去支付");
        View openerPay = dialogView();
        openerPay.findViewById(R.id.pay_option_3).performClick();
        openerPay.findViewById(R.id.pay_sure).performClick();
        tap(dialogView(), "确认支付");
        AppRun.waitUntil("the list reloaded", () -> AppRun.texts(mine).contains("进行中"));
        // a day on, the running group's time is up, and the cancelled one stays cancelled
        ShadowSystemClock.advanceBy(Duration.ofHours(25));
        AppRun.waitUntil("the time up", () -> AppRun.texts(mine).contains("拼团失败"));
        assertTrue(AppRun.texts(mine).contains("已取消"));

        logIn(PHONE, 0);
        saveDefaultAddress(PHONE);
        ARouter.getInstance().build("/mall/groupbuyactionactivity").navigation();
        GroupBuyActionActivity list = AppRun.open(GroupBuyActionActivity.class);
        AppRun.waitUntil("the group goods", () -> AppRun.texts(list).contains("每日坚果礼盒"));
        tap(list.findViewById(R.id.rlvGroup), "每日坚果礼盒");
        ShopGroupDetailActivity group = AppRun.open(ShopGroupDetailActivity.class);
        AppRun.waitUntil("the open group", () -> group.findViewById(R.id.grouponButton1).isShown());

        group.findViewById(R.id.grouponButton1).performClick();
        AppRun.waitUntil("the spec sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // closed before a spec is chosen, then opened again (the screen ignores a tap within a second of the last)
        dialogView().findViewById(R.id.ivClose).performClick();
        pauseASecond();
        group.findViewById(R.id.grouponButton1).performClick();
        AppRun.waitUntil("the spec sheet again", () -> ShadowDialog.getLatestDialog().isShowing());
        View sheet = dialogView();
        // no shopping money on this sheet: neither its row nor its box shows
        assertFalse(sheet.findViewById(R.id.llCartAmount).isShown() || sheet.findViewById(R.id.cbAmount).isShown());
        tap(sheet, "750g 礼盒");
        sheet.findViewById(R.id.tvSubmit).performClick();
        AppRun.waitUntil("the join", () -> groups().size() == 1);
        JsonObject joined = groups().get(0).getAsJsonObject();
        assertEquals(1, joined.get("statusNo").getAsInt());
        assertEquals(1, joined.get("payPeopleNum").getAsInt());

        View pay = dialogView();
        assertEquals(View.GONE, pay.findViewById(R.id.pay_option_3).getVisibility());
        pay.findViewById(R.id.pay_sure).performClick();
        AppRun.waitUntil("Alipay's answer", () -> "支付失败".equals(lastToast()));
        assertEquals(1, ShopServer.confirmPayments());
        JsonObject full = groups().get(0).getAsJsonObject();
        assertEquals(3, full.get("statusNo").getAsInt());
        assertEquals(2, full.get("payPeopleNum").getAsInt());
    }

    /** Signed in today, the sign-in page's goods is ordered at its sign-in price and paid through Alipay. */
    @Test
    public void signInGoodsIsOrderedAndPaid() {
        logIn(PHONE, 0);
        saveDefaultAddress(PHONE);
        LinkRouter.INSTANCE.openLink(9, "/home/activitysing");
        ActivitySing sing = AppRun.open(ActivitySing.class);
        RecyclerView goods = sing.findViewById(R.id.rlv);
        AppRun.waitUntil("the sign-in goods", () -> AppRun.texts(goods).contains("东北有机大米"));
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.product_image).performClick();
        SignShopDetailActivity detail = AppRun.open(SignShopDetailActivity.class);
        AppRun.waitUntil("the goods", () -> AppRun.texts(detail).contains("东北有机大米"));

        tap(detail.getWindow().getDecorView(), "立即兑换");
        // closed before a spec is chosen, then opened again (the screen ignores a tap within a second of the last)
        dialogView().findViewById(R.id.ivClose).performClick();
        pauseASecond();
        tap(detail.getWindow().getDecorView(), "立即兑换");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View sheet = dialogView();
        // the address row (the saved default), tapped before a spec is chosen, opens the address list to pick from
        tap(sheet, ((TextView) sheet.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals(AddrManageActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        tap(sheet, "5kg");
        // the shopping-money row shows the balance beside its box; the chosen spec still shows
        View gwj = sheet.findViewById(R.id.llCartAmount);
        assertTrue(AppRun.texts(gwj).contains("购物金（余20.00）"));
        assertTrue(sheet.findViewById(R.id.cbAmount).isShown() && sheet.findViewById(R.id.cbAmount).getParent() == gwj);
        assertTrue(sheet.findViewById(R.id.tvAll).isShown());
        sheet.findViewById(R.id.tvSubmit).performClick();
        AppRun.waitUntil("the order", () -> detail.getOrderIds().size() == 1);
        JsonObject order = call("GET", "Order/GetDetail?orderId=" + detail.getOrderIds().get(0), null);
        assertEquals("21.9", order.get("payPrice").getAsString());
        dialogView().findViewById(R.id.pay_sure).performClick();
        AppRun.waitUntil("Alipay's answer", () -> "支付失败".equals(lastToast()));
        assertEquals(1, ShopServer.confirmPayments());
        assertEquals("1", call("GET", "Order/GetDetail?orderId=" + detail.getOrderIds().get(0), null).get("status").getAsString());
    }

    /**
     * A cut started from the campaign's goods, helped down to the floor by friends, is listed as finished and
     * ordered at the floor price, then paid through Alipay.
     */
    @Test
    public void cutPriceHelpedToFloorIsOrdered() {
        logIn(PHONE, 0);
        saveDefaultAddress(PHONE);
        LinkRouter.INSTANCE.openLink(9, "/mall/onepayactivity");
        OnePayActivity campaign = AppRun.open(OnePayActivity.class);
        AppRun.waitUntil("the cut-price goods", () -> AppRun.texts(campaign).contains("不锈钢保温杯"));
        campaign.findViewById(R.id.iv_take).performClick();
        AppRun.waitUntil("the share poster", () -> AppRun.texts(dialogView()).contains("【活动】不锈钢保温杯"));

        // four friends help on the shared page; the starter counts as the first of the five needed
        JsonArray started = call("POST", "CutPrice/GetStart", "{\"offset\":0,\"length\":20}").getAsJsonArray("list");
        long cut = started.get(0).getAsJsonObject().get("id").getAsLong();
        for (int n = 1; n <= 4; n++) {
            AppRun.login("1390000000" + n);
            call("POST", "CutPrice/Help", "{\"cutPriceId\":" + cut + "}", Object.class);
        }
        AppRun.login(PHONE);
        campaign.finish();
        LinkRouter.INSTANCE.openLink(9, "/mall/onepayactivity");
        OnePayActivity again = AppRun.open(OnePayActivity.class);
        AppRun.waitUntil("the finished cut", () -> AppRun.texts(again).contains("已成功助力：5"));

        // the finished list comes first; its sheet is closed once, then opened again
        again.findViewById(R.id.iv_take).performClick();
        AppRun.waitUntil("the spec sheet", () -> AppRun.withText(dialogView(), "确定") != null);
        dialogView().findViewById(R.id.ivClose).performClick();
        pauseASecond();
        again.findViewById(R.id.iv_take).performClick();
        AppRun.waitUntil("the spec sheet again", () -> ShadowDialog.getLatestDialog().isShowing());
        View sheet = dialogView();
        tap(sheet, "500ml");
        tap(sheet, "确定");
        AppRun.waitUntil("the order", () -> again.getOrderIds().size() == 1);
        JsonObject order = call("GET", "Order/GetDetail?orderId=" + again.getOrderIds().get(0), null);
        // the floor price, and the goods' freight of 10 on top
        assertEquals("1.0", order.getAsJsonArray("goodsList").get(0).getAsJsonObject().get("payPrice").getAsString());
        assertEquals("11.0", order.get("payPrice").getAsString());
        dialogView().findViewById(R.id.pay_sure).performClick();
        AppRun.waitUntil("Alipay's answer", () -> "支付失败".equals(lastToast()));
        assertEquals(1, ShopServer.confirmPayments());
    }

    /**
     * The new user's open-group coupon lists the group goods; there 我要开团 opens the group's spec sheet, and
     * confirming checks out and opens a group, which takes the coupon.
     */
    @Test
    public void openGroupCouponOpensAGroup() {
        MainActivity main = logIn(PHONE, 0);
        saveDefaultAddress(PHONE);
        tap(main.getMineFragment().requireView(), "优惠券");
        CouponActivity coupons = AppRun.open(CouponActivity.class);
        AppRun.waitUntil("the open-group coupon", () -> AppRun.withText(coupons.getWindow().getDecorView(), OPEN_GROUP_COUPON) != null);
        tap(coupons.getWindow().getDecorView(), OPEN_GROUP_COUPON);
        OpenGroupActivity goods = AppRun.open(OpenGroupActivity.class);
        AppRun.waitUntil("the group goods", () -> AppRun.texts(goods).contains("每日坚果礼盒"));
        tap(goods.findViewById(R.id.rlv), "去参团");
        ShopDetailActivity detail = AppRun.open(ShopDetailActivity.class);
        AppRun.waitUntil("the goods and its group specs", () -> !text(detail, R.id.tv_title).isEmpty() && detail.getActSpecData() != null);

        tap(detail.getWindow().getDecorView(), "我要开团");
        View sheet = dialogView();
        tap(sheet, "750g 礼盒");
        tap(sheet, "确认开团");
        OrderPayActivity checkout = AppRun.open(OrderPayActivity.class);
        assertEquals(2, checkout.getOrderType());
        AppRun.waitUntil("the freight", () -> !ShadowDialog.getLatestDialog().isShowing());
        checkout.findViewById(R.id.to_pay).performClick();
        AppRun.waitUntil("the group's order", () -> checkout.getOrderIds().size() == 1);
        JsonObject group = groups().get(0).getAsJsonObject();
        assertEquals(checkout.getOrderIds().get(0).longValue(), group.get("orderId").getAsLong());
        assertEquals(101, group.get("goodsID").getAsInt());
        JsonArray used = call("GET", "Coupon/GetList?statusNo=2", null, JsonArray.class);
        assertEquals(1, used.size());
        assertEquals(3, used.get(0).getAsJsonObject().get("typeNo").getAsInt());
    }

    /** The cart screen changes a count and deletes a line, and the server's cart follows. */
    @Test
    public void cartScreenEditsCountAndDeletesLine() {
        logIn(PHONE, 0);
        call("PUT", "Cart/AddTo", "{\"goodsID\":103,\"count\":1,\"specDetailID\":1031}");
        call("PUT", "Cart/AddTo", "{\"goodsID\":104,\"count\":2,\"specDetailID\":1041}");
        ShopCarActivity cart = openCart();

        View tee = row(cart, "纯棉圆领 T 恤");
        tee.findViewById(R.id.rrl_plus).performClick();
        AppRun.waitUntil("the new count", () -> countOf(103) == 2);

        cart.findViewById(R.id.ck_all1).performClick();
        AppRun.idle();
        assertEquals(String.format("%.2f", 59.0 * 2 + 99.0 * 2), text(cart, R.id.tv_price_all));

        cart.getWindow().getDecorView().findViewWithTag("manage").performClick();
        ((android.widget.CheckBox) row(cart, "纯棉圆领 T 恤").findViewById(R.id.ck)).setChecked(false);
        AppRun.idle();
        cart.findViewById(R.id.delete).performClick();
        tap(dialogView(), "确认删除");
        AppRun.waitUntil("the delete", () -> cartLines().size() == 1 && countOf(103) == 2);
        AppRun.waitUntil("the reload", () -> !AppRun.texts(cart.findViewById(R.id.car_list)).contains("不锈钢保温杯"));
        assertTrue(AppRun.texts(cart.findViewById(R.id.car_list)).containsAll(List.of("纯棉圆领 T 恤", "2")));
    }

    /** With nothing in the server's cart the screen shows its empty view and no checkout bar. */
    @Test
    public void emptyCartShowsEmptyView() {
        logIn(PHONE, 0);
        ShopCarActivity cart = openCart();
        AppRun.waitUntil("the empty view", () -> cart.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.car_list).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_account).getVisibility());
    }

    // ---- the app's way in, and reading what it shows ----

    /** Logs in as the app does, credits shopping money, starts the app and opens the Mine tab, which caches the person. */
    private static MainActivity logIn(String phone, double shoppingMoney) {
        AppRun.login(phone);
        if (shoppingMoney > 0) {
            ShopServer.creditShoppingMoney(phone, shoppingMoney);
        }
        MainActivity main = AppRun.start();
        main.findViewById(R.id.ll_mine).performClick();
        AppRun.waitUntil("the person", () -> SpCache.CacheAccessor.getPerson() != null);
        return main;
    }

    private static ShopDetailActivity openDetail(long goodsId) {
        ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id", goodsId).navigation();
        ShopDetailActivity detail = AppRun.open(ShopDetailActivity.class);
        AppRun.waitUntil("the goods", () -> !text(detail, R.id.tv_title).isEmpty());
        return detail;
    }

    private static ShopCarActivity openCart() {
        ARouter.getInstance().build("/mall/shopcaractivity").navigation();
        return AppRun.open(ShopCarActivity.class);
    }

    /** An address saved on the server and kept as the default, as the address book does when one is made default. */
    private static AddressBean saveDefaultAddress(String phone) {
        call("POST", "UserAddress/SaveFrequentAddress", "{\"name\":\"张三\",\"phone\":\"" + phone
                + "\",\"state\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\",\"address\":\"文三路 1 号\",\"isDefault\":true}");
        JsonObject saved = call("GET", "UserAddress/GetFrequentAddress", null, JsonArray.class).get(0).getAsJsonObject();
        AddressBean address = new Gson().fromJson(saved, AddressBean.class);
        SpCache.CacheAccessor.saveAddress(address);
        return address;
    }

    private static View dialogView() {
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Taps the visible view showing this text (the tap goes to the nearest clickable view holding it). */
    private static void tap(View root, String label) {
        View view = AppRun.withText(root, label);
        assertNotNull("nothing shows " + label, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /**
     * WeChat, handed the app's pay request, answers as it does on a device: an intent from its package to the app's
     * WXPayEntryActivity, which is returned set up.
     */
    private static WXPayEntryActivity weChatAnswers(int errCode) {
        AppRun.waitUntil("the request to WeChat", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        PayReq pay = new PayReq();
        pay.fromBundle(request.getExtras());
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = pay.prepayId;
        AppRun.weChatAnswers(resp, "com.lorrito.qszp.wxapi.WXPayEntryActivity");
        return AppRun.open(WXPayEntryActivity.class);
    }

    /** A second of real time, as the screens time taps with the system clock. */
    private static void pauseASecond() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets a frame pass (new views get laid out, so lists bind their rows), then queued work. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppRun.idle();
    }

    /** The cart row (the item layout's rll_item) showing this goods name. */
    private static View row(Activity cart, String name) {
        View view = AppRun.withText(cart.findViewById(R.id.car_list), name);
        assertNotNull("no row for " + name, view);
        while (view.getId() != R.id.rll_item) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The app's toasts reuse one Toast whose own view carries the message. */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> texts = AppRun.texts(toast.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ---- the server's side, through the app's own request layer ----

    private static JsonArray cartLines() {
        JsonArray lines = new JsonArray();
        for (JsonElement store : call("GET", "Cart/GetList", null).getAsJsonArray("storeCartList")) {
            lines.addAll(store.getAsJsonObject().getAsJsonArray("goodsList"));
        }
        return lines;
    }

    private static JsonArray groups() {
        return call("POST", "Groupon/GetUserList", "{\"offset\":0,\"length\":20}").getAsJsonArray("list");
    }

    private static int countOf(long goodsId) {
        for (JsonElement line : cartLines()) {
            if (line.getAsJsonObject().get("goodsID").getAsLong() == goodsId) {
                return line.getAsJsonObject().get("count").getAsInt();
            }
        }
        return 0;
    }

    private static JsonObject call(String verb, String path, String json) {
        return call(verb, path, json, JsonObject.class);
    }

    /** One request to the mall host as the logged-in user; returns the envelope's data. */
    private static <T> T call(String verb, String path, String json, Class<T> type) {
        String url = UrlConstants.INSTANCE.getHOST_MALL() + path;
        ApiService api = ApiService.ApiServiceFactory.Companion.create(UrlConstants.INSTANCE.getHOST_MALL());
        Observable<Response<ResponseBody>> request;
        if ("GET".equals(verb)) {
            request = api.getResponse(url);
        } else if ("PUT".equals(verb)) {
            request = api.putResponse(url, RetrofitFactory.Companion.toJsonBody(json));
        } else {
            request = api.postResponse(url, RetrofitFactory.Companion.toJsonBody(json));
        }
        try {
            JsonObject envelope = JsonParser.parseString(request.blockingFirst().body().string()).getAsJsonObject();
            assertEquals(path + ": " + envelope.get("message"), 1, envelope.get("status").getAsInt());
            return envelope.get("data").isJsonNull() ? null : new Gson().fromJson(envelope.get("data"), type);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
