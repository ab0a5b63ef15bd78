package com.lorrito.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.lorrito.order.activity.ApplyForRefoundDetailActivity;
import com.lorrito.order.activity.ApplyForRefundActivity;
import com.lorrito.order.activity.CheckLogiscsActivity;
import com.lorrito.order.activity.OrderDetailActivity;
import com.lorrito.order.activity.OrderManageActivity;
import com.lorrito.order.activity.RefundDetailInputNoActivity;
import com.lorrito.order.activity.SelectRefundGoodsActivity;
import com.lorrito.qszp.AppRun;
import com.lorrito.qszp.MainActivity;
import com.lorrito.qszp.R;
import com.velterio.commonlibrary.view.HirTwoTextView;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ShopServer;

/** The order list and its actions, order detail, logistics, refunds and the return-shipment number. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private static final String PHONE = "13900000039";
    private static final String NUTS = "每日坚果礼盒", JERKY = "手撕牛肉干";

    @Before
    public void server() {
        AppRun.resetServer();
        AppRun.login(PHONE);
    }

    @Test
    public void orderListShowsTheServersOrdersByState() {
        order(102, 1021, false);
        order(101, 1011, true);
        OrderManageActivity manage = openOrders(R.id.ll_order_all);
        AppRun.waitUntil("all orders", () -> page(manage, 0).containsAll(Arrays.asList(NUTS, JERKY, "待付款", "待发货")));
        AppRun.waitUntil("unpaid orders", () -> page(manage, 1).contains(JERKY));
        assertFalse(page(manage, 1).contains(NUTS));
        AppRun.waitUntil("paid orders", () -> page(manage, 2).contains(NUTS));
        assertFalse(page(manage, 2).contains(JERKY));
        // nothing is shipped or refunded yet: those tabs show their empty state
        AppRun.waitUntil("no shipped orders", () -> page(manage, 3).contains("暂无订单"));
        // a keyword searches the current tab's goods
        ((EditText) manage.findViewById(R.id.etKey)).setText("坚果");
        manage.findViewById(R.id.etKey).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.waitUntil("the search", () -> page(manage, 0).contains(NUTS) && !page(manage, 0).contains(JERKY));
    }

    @Test
    public void cancelAndConfirmReceiptChangeTheOrders() {
        long unpaid = order(102, 1021, false);
        long shipped = order(101, 1011, true);
        ShopServer.shipOrder(shipped);
        OrderManageActivity manage = openOrders(R.id.ll_wait_pay);
        AppRun.waitUntil("the unpaid order", () -> page(manage, 1).contains("取消订单"));
        AppRun.tap(fragment(manage, 1).getView(), "取消订单");
        confirm("确认取消");
        AppRun.waitUntil("the cancelled order", () -> "4".equals(detail(unpaid).get("status").getAsString()));
        AppRun.waitUntil("the emptied tab", () -> page(manage, 1).contains("暂无订单"));

        AppRun.waitUntil("the shipped order", () -> page(manage, 3).contains("确认收货"));
        AppRun.tap(fragment(manage, 3).getView(), "确认收货");
        confirm("确认收货");
        AppRun.waitUntil("the received order", () -> "3".equals(detail(shipped).get("status").getAsString()));
        // the app goes on to its "交易成功" page and leaves the list
        AppRun.waitUntil("the list closing", manage::isFinishing);
    }

    @Test
    public void orderDetailShowsTheGoodsAndAmounts() {
        order(102, 1021, true);
        OrderDetailActivity detail = openDetail(R.id.ll_wait_send, 2);
        AppRun.waitUntil("the detail", () -> AppRun.texts(detail).toString().contains(JERKY));
        String shown = AppRun.texts(detail).toString();
        // 49.9 for the goods and 8 for the freight, 57.9 paid
        assertTrue(shown, shown.contains("49.9") && shown.contains("8.00") && shown.contains("57.9"));
    }

    @Test
    public void logisticsShowsTheServersTrackingSteps() {
        long id = order(102, 1021, true);
        ShopServer.shipOrder(id);
        OrderDetailActivity detail = openDetail(R.id.ll_wait_get, 3);
        // the detail shows the latest step; tapping it opens the whole tracking
        AppRun.waitUntil("the detail", () -> AppRun.texts(detail).toString().contains("快件已到达转运中心"));
        detail.findViewById(R.id.logisticsButton).performClick();
        CheckLogiscsActivity logistics = Robolectric.buildActivity(CheckLogiscsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        String number = detail(id).get("expressNo").getAsString();
        AppRun.waitUntil("the steps", () -> AppRun.texts(logistics).toString().contains("已发货"));
        String shown = AppRun.texts(logistics).toString();
        assertTrue(shown, shown.contains(number) && shown.contains("顺丰速运") && shown.contains("已发货"));
    }

    @Test
    public void refundWithReasonAndPictureReachesTheServer() throws IOException {
        long id = order(101, 1011, true);
        OrderDetailActivity detail = openDetail(R.id.ll_wait_send, 2);
        AppRun.waitUntil("the detail", () -> AppRun.texts(detail).contains("申请退款"));
        AppRun.tap(detail.getWindow().getDecorView(), "申请退款");
        SelectRefundGoodsActivity select = Robolectric.buildActivity(SelectRefundGoodsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        AppRun.idle();
        select.findViewById(R.id.checkImage).performClick();
        AppRun.tap(select.getWindow().getDecorView(), "下一步");
        ApplyForRefundActivity apply = Robolectric.buildActivity(ApplyForRefundActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        AppRun.idle();
        // nothing chosen yet: the form refuses
        apply.findViewById(R.id.apply_refund_submit).performClick();
        assertEquals("请选择退款方式", AppRun.lastToast());
        choose(apply, R.id.refund_method, "仅退款");
        apply.findViewById(R.id.apply_refund_submit).performClick();
        assertEquals("请选择退款原因", AppRun.lastToast());
        choose(apply, R.id.refund_reason, "拍错/多拍/不喜欢");
        ((EditText) apply.findViewById(R.id.input_des)).setText("买多了");
        byte[] picture = pickPicture(apply);
        apply.findViewById(R.id.apply_refund_submit).performClick();
        // once the server took it, the app goes on to the refund's detail
        AppRun.waitUntil("the refund", () -> shadowOf(apply).peekNextStartedActivity() != null);
        assertEquals(2, detail(id).getAsJsonArray("goodsList").get(0).getAsJsonObject().get("status").getAsInt());
        JsonObject refund = refundDetail(detail(id).getAsJsonArray("goodsList").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("拍错/多拍/不喜欢", refund.get("refundReason").getAsString());
        assertEquals("买多了", refund.get("refundReasonDes").getAsString());
        assertEquals("1", refund.get("refundType").getAsString());
        JsonArray images = refund.getAsJsonArray("refundReasonImg");
        assertEquals(1, images.size());
        assertTrue(Arrays.equals(picture, get(images.get(0).getAsString())));

        // the refund's detail and the order show it refunded
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(ApplyForRefoundDetailActivity.class.getName(), next.getComponent().getClassName());
        ApplyForRefoundDetailActivity result = Robolectric.buildActivity(ApplyForRefoundDetailActivity.class, next).setup().get();
        AppRun.waitUntil("the refund's state", () -> AppRun.texts(result).toString().contains("退款成功"));
        assertEquals("5", detail(id).get("status").getAsString());
        OrderManageActivity manage = openOrders(R.id.ll_order_all);
        AppRun.waitUntil("the refunded order", () -> page(manage, 0).contains("退款成功"));
    }

    @Test
    public void withdrawnRefundIsAppliedForAgainFromItsDetail() {
        long id = order(101, 1011, true);
        String line = detail(id).getAsJsonArray("goodsList").get(0).getAsJsonObject().get("id").getAsString();
        AppRun.call("POST", "Order/ApplyRefund", "{\"orderID\":" + id + ",\"detailID\":" + line
                + ",\"isOnlyRefund\":false,\"refundType\":2,\"reason\":\"发错/少发\",\"describe\":\"颜色不对\",\"refundPrice\":89}");
        AppRun.call("GET", "Order/WithdrawRefundApply?detailId=" + line, null);
        OrderDetailActivity detail = openDetail(R.id.ll_wait_send, 2);
        AppRun.waitUntil("the withdrawn refund", () -> AppRun.texts(detail).contains("退款结果"));
        AppRun.tap(detail.getWindow().getDecorView(), "退款结果");
        ApplyForRefoundDetailActivity refund = Robolectric.buildActivity(ApplyForRefoundDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        AppRun.waitUntil("its state", () -> AppRun.texts(refund).toString().contains("退款关闭"));
        AppRun.tap(refund.getWindow().getDecorView(), "修改申请");
        ApplyForRefundActivity apply = Robolectric.buildActivity(ApplyForRefundActivity.class,
                shadowOf(refund).getNextStartedActivity()).setup().get();
        AppRun.idle();
        // the earlier reason and description come back; only the way of refunding is asked again
        assertEquals("颜色不对", ((EditText) apply.findViewById(R.id.input_des)).getText().toString());
        choose(apply, R.id.refund_method, "仅退款");
        apply.findViewById(R.id.apply_refund_submit).performClick();
        AppRun.waitUntil("the new refund", () -> "2".equals(refundDetail(line).get("status").getAsString()));
        assertEquals("发错/少发", refundDetail(line).get("refundReason").getAsString());
        assertEquals("1", refundDetail(line).get("refundType").getAsString());
    }

    @Test
    public void returnShipmentNumberIsSaved() {
        long id = order(102, 1021, true);
        ShopServer.shipOrder(id);
        String line = detail(id).getAsJsonArray("goodsList").get(0).getAsJsonObject().get("id").getAsString();
        // the merchant agreed to a return and waits for the goods
        AppRun.call("POST", "Order/ApplyRefund", "{\"orderID\":" + id + ",\"detailID\":" + line
                + ",\"isOnlyRefund\":false,\"refundType\":2,\"reason\":\"质量问题\",\"refundPrice\":57.9}");
        OrderDetailActivity detail = openDetail(R.id.ll_wait_get, 3);
        AppRun.waitUntil("the return", () -> AppRun.texts(detail).contains("退款结果"));
        AppRun.tap(detail.getWindow().getDecorView(), "退款结果");
        RefundDetailInputNoActivity input = Robolectric.buildActivity(RefundDetailInputNoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // the store's return address
        AppRun.waitUntil("the return address", () -> AppRun.texts(input).toString().contains("文三路 100 号"));
        input.findViewById(R.id.submitBtn).performClick();
        assertEquals("请输入退货订单号", AppRun.lastToast());
        ((EditText) input.findViewById(R.id.refundInputGoodsCode)).setText("ZT123456789");
        input.findViewById(R.id.refundSelectListBtn).performClick();
        AppRun.waitUntil("the couriers", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        input.findViewById(R.id.submitBtn).performClick();
        AppRun.waitUntil("the refund's detail", () -> shadowOf(input).peekNextStartedActivity() != null);
        assertEquals("ZT123456789", refundDetail(line).get("refundExpressNo").getAsString());
        assertEquals("顺丰速运", refundDetail(line).get("refundExpressName").getAsString());
        assertEquals("SF", refundDetail(line).get("refundExpressCode").getAsString());
        assertEquals(ApplyForRefoundDetailActivity.class.getName(),
                shadowOf(input).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- driving the app ----

    /** Main, the Mine tab, then one of its order tiles. */
    private static OrderManageActivity openOrders(int tile) {
        MainActivity main = AppRun.start();
        main.findViewById(R.id.ll_mine).performClick();
        AppRun.idle();
        main.findViewById(tile).performClick();
        return AppRun.open(OrderManageActivity.class);
    }

    /** The order list's tab, then its (only) order. */
    private static OrderDetailActivity openDetail(int tile, int tab) {
        OrderManageActivity manage = openOrders(tile);
        AppRun.waitUntil("the order", () -> fragmentRow(manage, tab) != null);
        fragmentRow(manage, tab).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        AppRun.idle();
        return detail;
    }

    private static View fragmentRow(OrderManageActivity manage, int tab) {
        Fragment page = fragment(manage, tab);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.orderItemView);
    }

    private static Fragment fragment(OrderManageActivity manage, int tab) {
        return manage.getAdapter().getPage(tab);
    }

    private static List<String> page(OrderManageActivity manage, int tab) {
        Fragment page = fragment(manage, tab);
        return page == null || page.getView() == null ? new ArrayList<>() : AppRun.texts(page.getView());
    }

    /** The two-button dialog's right-hand button (its title may say the same). */
    private static void confirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<TextView> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), text, found);
        found.get(found.size() - 1).performClick();
        AppRun.idle();
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Opens a row's wheel dialog, taps the entry on the wheel (which turns to it) and confirms. */
    private static void choose(Activity activity, int row, String entry) {
        ((HirTwoTextView) activity.findViewById(row)).getMRightText().performClick();
        AppRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.numberPicker);
        int index = -1;
        for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) {
            if (entry.equals(wheel.getAdapter().getItem(i))) {
                index = i;
            }
        }
        assertTrue(entry + " is not offered", index >= 0);
        // seven rows show, the current one in the middle
        float rowHeight = (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 7f;
        float y = wheel.getHeight() / 2f + (index - wheel.getCurrentItem()) * rowHeight;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.tap(dialog.getWindow().getDecorView(), "确定");
        assertTrue(((HirTwoTextView) activity.findViewById(row)).getMRightText().getText().toString().contains(entry));
    }

    /** Taps the add-picture cell, lets the album pick a GIF file, and returns the file's bytes. */
    private static byte[] pickPicture(ApplyForRefundActivity apply) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        apply.findViewById(R.id.addImage).performClick();
        AppRun.idle();
        Intent album = shadowOf(apply).getNextStartedActivity();
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, album).setup().get();
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken-box.gif");
        byte[] bytes = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff,
                0x21, (byte) 0xf9, 4, 1, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};
        Files.write(gif.toPath(), bytes);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(gif)));
        shadowOf(apply).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.idle();
        return bytes;
    }

    // ---- the server, through the app's network classes ----

    /** An order of one goods item made as the checkout makes it (an address, then Order/Create), paid by Alipay when asked. */
    private static long order(long goods, long spec, boolean pay) {
        AppRun.call("POST", "UserAddress/SaveFrequentAddress",
                "{\"name\":\"张三\",\"phone\":\"13900000039\",\"state\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\",\"address\":\"文一路 1 号\"}");
        long address = AppRun.call("GET", "UserAddress/GetFrequentAddress", null).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsLong();
        long id = AppRun.call("PUT", "Order/Create", "{\"addressId\":" + address + ",\"storeOrderPayList\":[{\"goods\":[{\"goodsId\":" + goods
                + ",\"specDetailID\":" + spec + ",\"count\":1}]}]}").getAsJsonArray().get(0).getAsLong();
        if (pay) {
            AppRun.call("PUT", "Order/Pay", "{\"orderIds\":[" + id + "],\"paymentType\":\"AliAppPay\"}");
            ShopServer.confirmPayments();
        }
        return id;
    }

    private static JsonObject detail(long id) {
        return AppRun.call("GET", "Order/GetDetail?orderId=" + id, null).getAsJsonObject();
    }

    private static JsonObject refundDetail(String line) {
        return AppRun.call("GET", "Order/GetRefundDetail?detailId=" + line, null).getAsJsonObject();
    }

    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
