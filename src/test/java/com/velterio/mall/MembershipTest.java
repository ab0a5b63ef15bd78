/*
 * Drives the real app screens under Robolectric against a stub shop server, covering paid member
 * levels, member info, the member card and its QR code, shopping cards, income, balance withdrawal
 * and bank cards. Each test starts from a reset server and logs a phone in through AppRun. It then
 * either clicks its way from the Mine tab or sets up server state directly with AppRun.call.
 * Screens are reached through next(), which waits for the app's own startActivity before opening
 * the screen. Every wait goes through until(), which moves the main looper's clock 50 ms per poll
 * so delayed posts and layout passes run between checks.
 */
package com.velterio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.base.IdRes;
import app.storage.SpCache;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorrito.qszp.AppRun;
import com.lorrito.qszp.MainActivity;
import com.lorrito.qszp.R;
import com.velterio.commonlibrary.appdataservice.bean.BeanData;
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout;
import com.velterio.mall.member.income.IncomeHistoryActivity;
import com.velterio.mall.member.income.IncomeSingleHistoryActivity;
import com.velterio.mall.member.income.MyIncomeHomeActivity;
import com.velterio.mall.withdrawls.MemberAddBlankCardActivity;
import com.velterio.mall.withdrawls.MemberAddBlankCardActivity2;
import com.velterio.mall.withdrawls.MemberBankCardActivity;
import com.velterio.mall.withdrawls.MemberMoneyActivity;
import com.velterio.mall.withdrawls.MemberRemainWithdrawActivity;
import com.velterio.mall.withdrawls.MemberRemainingDetailActivity;
import com.velterio.mall.withdrawls.MemberVerificationActivity;
import com.velterio.mall.withdrawls.MemberVerificationSuccessActivity;
import com.velterio.personer.member.MemerInfoActivity;
import com.velterio.personer.member.MemerJoinActivity;
import com.velterio.personer.shopcard.SeverNoticeActicity;
import com.velterio.personer.shopcard.ShopCardActivity;
import com.velterio.personer.shopcard.ShopCardActivity2;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ShopServer;

/** Membership and upgrades, the member card, shopping cards, income, balance and withdrawal, bank cards. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    /**
     * Computed once when the class loads, in a year, month, day pattern with Chinese unit
     * characters and two-digit month and day. The birthday picker confirmed on its default value
     * is compared against it, and so are the income history pages.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));

    @Before
    public void server() {
        // Runs before every test, so each test starts against a freshly reset stub server.
        AppRun.resetServer();
    }

    @Test
    public void joinShowsTheServersLevelsAndOpensTheFormForTheChosenOne() {
        AppRun.login("13900000045");
        mine().findViewById(R.id.iv_quanyi).performClick();
        MemerJoinActivity join = next(MemerJoinActivity.class);
        // Waiting on the title text lets the level request finish before the price and description
        // are read. The gold title is expected because the dearest level is shown first.
        until("levels", () -> text(join, R.id.quanyi_title).equals("黄金权益"));
        // The banner must start no higher than the toolbar's bottom edge, because the toolbar is
        // laid over the content.
        assertBelowTitleBar(join, R.id.quanyi_banner);
        // the server's dearest level comes first: its price and qualification, its card drawn gold
        assertEquals("199.0", text(join, R.id.quanyi_price));
        assertTrue(AppRun.texts(join.findViewById(R.id.quanyi_banner)).contains("GOLD EQUITY"));
        assertEquals("支付 199 元开通", text(join, R.id.zige_des));
        join.findViewById(R.id.join_member).performClick();
        // The edit form receives the chosen level as a serialized BeanData under the key
        // memberBean. Id 3 is the same level that upgrade(3) and the hand-built gold BeanData in
        // this class use.
        BeanData chosen = (BeanData) next(MemberInfoEditActivity.class).getIntent().getSerializableExtra("memberBean");
        assertEquals(3, chosen.getId());
        assertEquals("黄金会员", chosen.getName());
    }

    @Test
    public void dashboardShowsThePaidLevelAndAsksForMemberInfo() {
        AppRun.login("13900000046");
        // Pays for level 3 on the server before the app starts. With that level, the Mine tab's
        // member icon opens the member dashboard instead of the join page reached in the previous
        // test.
        upgrade(3);
        mine().findViewById(R.id.iv_quanyi).performClick();
        MemerInfoActivity info = next(MemerInfoActivity.class);
        // The dashboard shows 1000.00 after the gold upgrade. This is the same 1000 that the
        // withdrawal test starts from.
        until("member info", () -> text(info, R.id.ye_price).equals("1000.00"));
        assertEquals("黄金权益", text(info, R.id.vip_name));
        assertBelowTitleBar(info, R.id.vip_name);
        // no member info yet: the form opens for its result
        Intent form = shadowOf(info).getNextStartedActivity();
        assertEquals(MemberInfoEditActivity.class.getName(), form.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so reading -1 proves the dashboard put the flag into the
        // intent rather than leaving it out.
        assertEquals(-1, form.getIntExtra("isSetMemberInfo", 0));
    }

    @Test
    public void memberInfoFilledWithThePickersIsReadBack() {
        AppRun.login("13900000047");
        mine().findViewById(R.id.iv_quanyi).performClick();
        MemerJoinActivity join = next(MemerJoinActivity.class);
        until("levels", () -> text(join, R.id.quanyi_title).equals("黄金权益"));
        join.findViewById(R.id.join_member).performClick();
        MemberInfoEditActivity edit = next(MemberInfoEditActivity.class);
        // The form counts as loaded once it shows the logged-in phone.
        until("edit info", () -> AppRun.texts(edit).contains("13900000047"));
        ((EditText) edit.findViewById(R.id.member_input_nickName)).setText("张三");
        edit.findViewById(R.id.btnMemberInfoEditSexMan).performClick();
        ((EditText) edit.findViewById(R.id.member_input_idCard)).setText("110101199001011234");
        ((EditText) edit.findViewById(R.id.member_detail_Adr)).setText("长安街 1 号");
        // the birthday picker, confirmed on today
        tapRight(edit, R.id.ltvMemberInfoEditBirthday);
        // The birthday picker is confirmed without moving its wheels, so the saved birthdate is
        // today's date, which is later compared with TODAY.
        dialogWith(IdRes.tv_confirm).findViewById(IdRes.tv_confirm).performClick();
        // the province/city/area picker, confirmed on its first entries
        tapRight(edit, R.id.ltvMemberInfoEditAddress);
        // The area picker is searched for in the edit screen's own decor view, not through
        // ShadowDialog. The test waits until its 确定 text appears there before tapping it.
        until("address picker", () -> AppRun.texts(edit.getWindow().getDecorView()).contains("确定"));
        AppRun.tap(edit.getWindow().getDecorView(), "确定");
        // The row's right-hand text is the picked province, city and district joined by single
        // spaces, so splitting on a space must give exactly three parts. The failure message shows
        // the whole string.
        String address = rightText(edit, R.id.ltvMemberInfoEditAddress);
        assertEquals(address, 3, address.split(" ").length);
        edit.findViewById(R.id.btnMemberInfoEditSexNext).performClick();
        // Saving shows a result dialog, and its confirm button leads on to the pay page for the
        // chosen level.
        dialogWith(R.id.member_result_sure).findViewById(R.id.member_result_sure).performClick();
        // saved: on to payment for the chosen level
        assertEquals("黄金会员", text(next(MemberSurePayActivity.class), R.id.member_type_title));
        // the form reads it back
        MemberInfoEditActivity again = Robolectric.buildActivity(MemberInfoEditActivity.class, edit.getIntent()).setup().get();
        until("saved info", () -> text(again, R.id.member_input_nickName).equals("张三"));
        assertEquals("110101199001011234", text(again, R.id.member_input_idCard));
        assertEquals(TODAY, rightText(again, R.id.ltvMemberInfoEditBirthday));
        // Member/GetEditInfo returns the stored fields. Province, city and district joined with
        // spaces must equal the row's text, while the address only has to contain the typed
        // street.
        JsonObject saved = AppRun.call("GET", "Member/GetEditInfo", null).getAsJsonObject();
        assertEquals(address, saved.get("province").getAsString() + " " + saved.get("city").getAsString() + " "
                + saved.get("district").getAsString());
        assertTrue(saved.get("address").getAsString(), saved.get("address").getAsString().contains("长安街 1 号"));
        // sexNo 1 is what the server holds after btnMemberInfoEditSexMan was clicked.
        assertEquals(1, saved.get("sexNo").getAsInt());
    }

    @Test
    public void upgradeBoughtOnThePayPageRaisesTheLevelInTheMemberCentre() {
        AppRun.login("13900000048");
        mine();
        // A level built by hand with the id, name and amount that the info form passes on. This
        // lets the pay page be opened directly, without going through the join screens.
        BeanData gold = new BeanData(3);
        gold.setName("黄金会员");
        gold.setAmount(199f);
        // the pay page as the info form opens it
        MemberSurePayActivity pay = Robolectric.buildActivity(MemberSurePayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberSurePayActivity.class).putExtra("mMemberBean", gold)).setup().get();
        pay.findViewById(R.id.alipay_option).performClick();
        pay.findViewById(R.id.sure_pay_button).performClick();
        // the server made the upgrade order and its Alipay trade; the provider reports it paid
        until("upgrade trade", () -> ShopServer.confirmPayments() == 1);
        // the success page, as a paid answer opens it
        MemberPaySuccessActivity success = Robolectric.buildActivity(MemberPaySuccessActivity.class,
                new Intent(pay, MemberPaySuccessActivity.class).putExtra("mMemberBean", gold)).setup().get();
        // The success page is built directly with the same level instead of waiting for a paid
        // answer. Its congratulation text carries the level name taken from the BeanData.
        until("success", () -> text(success, R.id.member_congratulations).equals("您已获得示例优选黄金会员。"));
        success.findViewById(R.id.member_center).performClick();
        MemberCenterActivity centre = next(MemberCenterActivity.class);
        until("member centre", () -> text(centre, R.id.member_center_member_type_des).equals("黄金会员  Gold"));
        // The centre prints the 1000 points as a float, 1000.0, unlike the dashboard's two-decimal
        // 1000.00.
        assertEquals("1000.0", text(centre, R.id.member_center_integral_num));
        // renewal: the first shopping-card page, with the server's cards
        centre.findViewById(R.id.member_center_go_on_pay_price).performClick();
        ShopCardActivity renew = next(ShopCardActivity.class);
        // Waiting on the price text lets the card list load before its adapter is counted.
        until("renewal cards", () -> text(renew, R.id.tv_price).equals("20.00"));
        // the server's two cards and the "more" placeholder
        assertEquals(3, ((RecyclerView) renew.findViewById(R.id.shop_rlv)).getAdapter().getItemCount());
    }

    @Test
    public void memberInfoPageShowsTheMembersCard() {
        // member() leaves this phone logged in with the gold level and member info set, and
        // returns the code the card must print.
        String code = member("13900000049");
        dashboard().findViewById(R.id.btn_Jump_MemberDetail).performClick();
        MemberInfoActivity detail = next(MemberInfoActivity.class);
        until("phone", () -> AppRun.texts(detail).contains("13900000049"));
        // The failure message lists every text on the page, which shows which of the name, level
        // or code is missing.
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).containsAll(Arrays.asList("张三", "黄金会员", code)));
    }

    @Test
    public void qrCardEncodesTheMembersCode() throws Exception {
        String code = member("13900000050");
        dashboard().findViewById(R.id.btn_Jump_Qcode).performClick();
        MemberQcodeActivity card = next(MemberQcodeActivity.class);
        assertEquals("权益卡号：" + code, text(card, R.id.code));
        // The QR image is read back from the ImageView's BitmapDrawable, so any other drawable
        // type fails the cast.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // getPixels fills the array row by row with a stride equal to the width, which is the
        // packed ARGB layout RGBLuminanceSource reads.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white, and QRCodeReader decodes the
        // result. Decode throws if no code is found, which is why the test declares throws
        // Exception.
        assertEquals(code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void memberClassListsTheLevelsAndOpensTheFormForOne() {
        AppRun.login("13900000051");
        mine();
        // The level list is opened through its ARouter path rather than a button, after mine() has
        // started the app and loaded the user.
        ARouter.getInstance().build("/mall/memberClassActivity").navigation();
        MemberClassActivity classes = next(MemberClassActivity.class);
        RecyclerView levels = classes.findViewById(R.id.memberClassRecyclerView);
        // the two levels one pays for, not the free one everybody has
        until("levels", () -> levels.getAdapter().getItemCount() == 2 && AppRun.texts(levels).contains("白银会员"));
        // AppRun.tap finds the row by its text, so the gold level is picked by name.
        AppRun.tap(levels, "黄金会员");
        assertEquals(3, ((BeanData) next(MemberInfoEditActivity.class).getIntent().getSerializableExtra("memberBean")).getId());
    }

    @Test
    public void buyingAShoppingCardAddsItsMoneyAndLevel() {
        AppRun.login("13900000052");
        MainActivity main = mine();
        main.findViewById(R.id.iv_gwk).performClick();
        ShopCardActivity2 cards = next(ShopCardActivity2.class);
        // Waiting on the first card's title lets the card list load. The account then shows the
        // starting 20.00, before any purchase.
        until("cards", () -> text(cards, R.id.tv_cjhy).equals("500 元购物卡"));
        assertEquals("¥ 20.00", text(cards, R.id.acount));
        assertEquals("200 元购物卡", text(cards, R.id.tv_hy));
        cards.findViewById(R.id.shuoming).performClick();
        assertEquals("购物卡余额可在下单时抵扣", text(next(SeverNoticeActicity.class), R.id.notice));
        // the preselected 500 card, paid with Alipay (the dialog's first choice); the provider reports it paid
        cards.findViewById(R.id.buy).performClick();
        dialogWith(IdRes.pay_sure).findViewById(IdRes.pay_sure).performClick();
        // Polls the stub provider until it reports exactly one trade confirmed, which is the card
        // order just placed.
        until("card trade", () -> ShopServer.confirmPayments() == 1);
        // The card page is opened again from Mine, so the new amount is read from a fresh screen.
        main.findViewById(R.id.iv_gwk).performClick();
        ShopCardActivity2 again = next(ShopCardActivity2.class);
        // the price paid for the card, 425 of its 500, is added
        until("new amount", () -> text(again, R.id.acount).equals("¥ 445.00"));
        // The purchase also raises the account to level 3, the gold level used throughout this
        // class.
        assertEquals(3, AppRun.call("GET", "Home/GetPersonalInfo", null).getAsJsonObject().get("levelID").getAsInt());
    }

    @Test
    public void incomeListsTheServersRecordsByDate() {
        // On return the member is logged in again, and amount is the expected referral income as
        // text.
        String amount = referredPurchase("13900000053", "13900000153");
        dashboard().findViewById(R.id.btn_Jump_IncomeMoney).performClick();
        MyIncomeHomeActivity home = next(MyIncomeHomeActivity.class);
        // today_item must show the amount with a ¥ sign and the text 1 for the single referred
        // order.
        until("today", () -> AppRun.texts(home.findViewById(R.id.today_item)).containsAll(Arrays.asList("¥" + amount, "1")));
        // today's history, day by day
        AppRun.tap(home.findViewById(R.id.today_income_name_text), "历史概况");
        IncomeHistoryActivity history = next(IncomeHistoryActivity.class);
        RecyclerView days = history.findViewById(R.id.income_history_rec);
        // The history list must contain today's date in the TODAY format next to the same amount.
        until("days", () -> AppRun.texts(days).containsAll(Arrays.asList(TODAY, "¥" + amount)));
        // one day, picked with the date picker from the toolbar
        ((BaseToolBarLayout) history.findViewById(IdRes.BASE_TOOLBAR)).findRightViewByTag("income_history").performClick();
        // The toolbar's date picker is confirmed on its default, so the single-day page opens for
        // today.
        dialogWith(IdRes.confirm).findViewById(IdRes.confirm).performClick();
        IncomeSingleHistoryActivity day = next(IncomeSingleHistoryActivity.class);
        until("day", () -> text(day, R.id.history_single_times).equals(TODAY));
        assertTrue(AppRun.texts(day.findViewById(R.id.history_single_income)).containsAll(Arrays.asList("¥" + amount, "1")));
    }

    @Test
    public void withdrawalAboveTheBalanceIsRefusedAndOneWithinLowersIt() {
        member("13900000054");
        // The card is set up straight through the server. The name is verified and an SMS code is
        // sent; that code, read back from the stub with lastSmsCode, then goes into the insert
        // request.
        AppRun.call("POST", "Home/VerifyRealName", "{\"name\":\"张三\",\"idCard\":\"110101199001011234\"}");
        AppRun.call("POST", "Home/SendSmsMessage", "{\"phone\":\"13900000054\",\"validate\":\"\"}");
        AppRun.call("POST", "UserBankCards/InsertBankCard", "{\"verifyCode\":\"" + ShopServer.lastSmsCode("13900000054") + "\",\"bankName\":\"中国工商银行\","
                + "\"bankCardNo\":\"6222020000001234\",\"bankCardholder\":\"张三\",\"bankCardholderPhone\":\"13900000054\",\"cardType\":0}");
        dashboard().findViewById(R.id.btn_Jump_MemberMoney).performClick();
        MemberMoneyActivity money = next(MemberMoneyActivity.class);
        money.findViewById(R.id.tv_withdraw).performClick();
        MemberRemainWithdrawActivity withdraw = next(MemberRemainWithdrawActivity.class);
        GridView cards = withdraw.findViewById(R.id.have_bank_card_text);
        // The grid's adapter is still null until the cards arrive, so the null check keeps the
        // wait from throwing.
        until("cards", () -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        until("the card's name", () -> AppRun.texts(cards).contains("中国工商银行"));
        // performItemClick needs an item view, and a fresh one from the adapter's getView is
        // enough to select card 0.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        EditText amount = withdraw.findViewById(R.id.input_with_drawls_text);
        // 1200 is above the 1000 balance, so the app must refuse it with a toast. 100 is within
        // the balance and leaves 900.
        amount.setText("1200");
        withdraw.findViewById(R.id.withDrawlBtn).performClick();
        until("refusal", () -> AppRun.lastToast().equals("提现金额超过可用余额"));
        amount.setText("100");
        withdraw.findViewById(R.id.withDrawlBtn).performClick();
        // The available-balance label is refreshed after the withdrawal: 1000 minus 100 gives
        // 900.0, printed as a float.
        until("withdrawal", () -> text(withdraw, R.id.can_with_draw_price).equals("可提余额 900.0 元"));
        // The server's balance must agree with the label, within a 0.001 tolerance for the double.
        assertEquals(900.0, AppRun.call("GET", "Home/GetPersonalInfo", null).getAsJsonObject().get("balance").getAsDouble(), 0.001);
        // the statement, newest first
        money.findViewById(R.id.tv_detail).performClick();
        RecyclerView rows = next(MemberRemainingDetailActivity.class).findViewById(R.id.Rec_member_remaining_detail);
        // The statement's latest balance row reads 900.0 once the withdrawal is listed.
        until("statement", () -> AppRun.texts(rows).contains("余额：¥900.0"));
        List<String> texts = AppRun.texts(rows);
        // Newest first means the -100.0 withdrawal appears before the 1000.0 row in screen order.
        // indexOf returns -1 for a missing text, so the first check also requires the row to
        // exist.
        assertTrue(texts.toString(), texts.indexOf("-100.0") >= 0 && texts.indexOf("-100.0") < texts.indexOf("1000.0"));
    }

    @Test
    public void bankCardAddedThroughTheWizardIsListedAndRemoved() {
        member("13900000055");
        // Only the real name is verified on the server here, because the card itself is added
        // through the app's wizard.
        AppRun.call("POST", "Home/VerifyRealName", "{\"name\":\"张三\",\"idCard\":\"110101199001011234\"}");
        View tiles = mine().findViewById(R.id.rlv_server);
        until("bank card tile", () -> AppRun.texts(tiles).contains("银行卡"));
        // The bank card tile is found by its text in the Mine tab's service grid, once that grid
        // has loaded.
        AppRun.tap(tiles, "银行卡");
        MemberBankCardActivity list = next(MemberBankCardActivity.class);
        // With no card yet the empty view shows, and fl_card_success then opens the first step of
        // the wizard.
        until("empty list", () -> list.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.fl_card_success).performClick();
        MemberAddBlankCardActivity step1 = next(MemberAddBlankCardActivity.class);
        ((EditText) step1.findViewById(R.id.input_bank_card_num)).setText("6222020000005678");
        step1.findViewById(R.id.submit_button).performClick();
        MemberAddBlankCardActivity2 step2 = next(MemberAddBlankCardActivity2.class);
        // Step two shows the bank recognised from the card number typed in step one.
        assertEquals("中国工商银行", text(step2, R.id.bank_type_name));
        ((EditText) step2.findViewById(R.id.input_bank_card_user_name)).setText("张三");
        ((EditText) step2.findViewById(R.id.input_bank_card_user_idCard)).setText("110101199001011234");
        ((EditText) step2.findViewById(R.id.input_bank_card_openaddr)).setText("长安街支行");
        step2.findViewById(R.id.submit_button).performClick();
        MemberVerificationActivity verify = next(MemberVerificationActivity.class);
        // Submitting step two sends an SMS, and the code is awaited on the stub server before
        // anything is typed.
        until("sms", () -> ShopServer.lastSmsCode("13900000055") != null);
        EditText code = verify.findViewById(R.id.input_verification_code_);
        // Prefixing a digit makes the entry differ from the sent code, so the app must show its
        // wrong-code toast before the real code is tried.
        code.setText("0" + ShopServer.lastSmsCode("13900000055"));
        verify.findViewById(R.id.confirmButton).performClick();
        until("wrong code", () -> AppRun.lastToast().equals("验证码错误"));
        code.setText(ShopServer.lastSmsCode("13900000055"));
        verify.findViewById(R.id.confirmButton).performClick();
        MemberVerificationSuccessActivity done = next(MemberVerificationSuccessActivity.class);
        assertEquals("成功添加银行卡", text(done, R.id.complete_des));
        done.findViewById(R.id.confirmButton).performClick();
        // the success screen closes, so back does not return to it
        assertTrue(done.isFinishing());
        // The list is started again by the app and shows the new card with only its last four
        // digits.
        RecyclerView rows = next(MemberBankCardActivity.class).findViewById(R.id.member_blank_card_rec);
        until("card listed", () -> AppRun.texts(rows).contains("中国工商银行"));
        assertTrue(AppRun.texts(rows).contains("****   ****   ****   5678"));
        // the card row, then the add-card row
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 0 is the card. Its delete button asks for confirmation in a dialog, and that
        // dialog's 确认解绑 text is tapped.
        rows.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认解绑");
        // The list drops to the add-card row alone, and the server's card list must then be empty.
        until("card removed", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals(0, AppRun.call("GET", "UserBankCards/GetMyBankCardList", null).getAsJsonArray().size());
    }

    // ---- helpers ----

    /** The app from its start, on the Mine tab once the person is loaded. */
    private static MainActivity mine() {
        MainActivity main = AppRun.start();
        main.findViewById(R.id.ll_mine).performClick();
        // Waits until the logged-in person is cached in SpCache before any view on the Mine tab is
        // clicked.
        until("person", () -> SpCache.CacheAccessor.getPerson() != null);
        return main;
    }

    /** The member dashboard of a member() user, reached from Mine and loaded. */
    private static MemerInfoActivity dashboard() {
        // Needs a user with the gold level, because only then does the member icon open
        // MemerInfoActivity, whose amount reads 1000.00.
        mine().findViewById(R.id.iv_quanyi).performClick();
        MemerInfoActivity info = next(MemerInfoActivity.class);
        until("member info", () -> text(info, R.id.ye_price).equals("1000.00"));
        return info;
    }

    /** A user with the gold level and the member info set; returns the member code. */
    private static String member(String phone) {
        AppRun.login(phone);
        upgrade(3);
        // The member info is written straight to the server with isSet false, which skips the form
        // tested elsewhere. The name matches what the info-page test expects to see.
        AppRun.call("POST", "Member/Update", "{\"userAccount\":\"" + phone + "\",\"isSet\":false,\"name\":\"张三\",\"sexNo\":1,\"idCardType\":1,"
                + "\"idCard\":\"110101199001011234\",\"birthdate\":\"1990年01月01日\",\"province\":\"北京市\",\"city\":\"北京市\","
                + "\"district\":\"东城区\",\"address\":\"长安街 1 号\"}");
        // The code is read from Member/GetInfo after the update, so it is the code the card
        // screens must show.
        return AppRun.call("GET", "Member/GetInfo", null).getAsJsonObject().get("code").getAsString();
    }

    /** An upgrade order paid through Alipay, which the provider then reports paid. */
    private static void upgrade(int level) {
        // UpgradeCreate returns the new order id as a JSON string, which is put unquoted into the
        // pay request.
        String id = AppRun.call("GET", "UserOrder/UpgradeCreate?id=" + level, null).getAsString();
        AppRun.call("POST", "UserOrder/Pay", "{\"id\":" + id + ",\"paymentType\":\"AliAppPay\",\"paymentTypeEnum\":1}");
        // Asserts that the stub provider confirms exactly one trade, the upgrade just paid.
        assertEquals(1, ShopServer.confirmPayments());
    }

    /** A member and a user they recommended who bought goods through Alipay; the member's session stays; returns the income. */
    private static String referredPurchase(String memberPhone, String buyerPhone) {
        member(memberPhone);
        // The member's recommend code is read while the member is logged in. The buyer then logs
        // in and binds to that code.
        String code = AppRun.call("GET", "Home/GetPersonalInfo", null).getAsJsonObject().get("recommendCode").getAsString();
        AppRun.login(buyerPhone);
        AppRun.call("POST", "Home/SetRecommendUser", "{\"recommend\":\"" + code + "\"}");
        AppRun.call("POST", "UserAddress/SaveFrequentAddress", "{\"name\":\"李四\",\"phone\":\"" + buyerPhone + "\",\"state\":\"北京市\","
                + "\"city\":\"北京市\",\"district\":\"东城区\",\"address\":\"长安街 2 号\",\"isDefault\":true}");
        // The id of the first frequent address is needed by Order/Create.
        long address = AppRun.call("GET", "UserAddress/GetFrequentAddress", null).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsLong();
        // The first id of the returned array is taken as the order to pay.
        long order = AppRun.call("POST", "Order/Create", "{\"addressId\":" + address + ",\"storeOrderPayList\":[{\"goods\":[{\"goodsId\":101,"
                + "\"specDetailID\":1011,\"count\":1}]}]}").getAsJsonArray().get(0).getAsLong();
        AppRun.call("POST", "Order/Pay", "{\"orderIds\":[" + order + "],\"paymentType\":\"AliAppPay\"}");
        assertEquals(1, ShopServer.confirmPayments());
        // payPrice is what the buyer paid, and the expected income is derived from it.
        double paid = AppRun.call("GET", "Order/GetDetail?orderId=" + order, null).getAsJsonObject().get("payPrice").getAsDouble();
        AppRun.login(memberPhone);
        // The expected income is 5% of the paid price, rounded to cents and printed through float.
        // A payPrice of 425.0 gives 21.25 and the text 21.25; 20.0 gives 1.0 and the text 1.0.
        return String.valueOf((float) (Math.round(paid * 0.05 * 100) / 100.0));
    }

    /** AppRun.waitUntil, with the main looper's clock moving on, for the app's delayed posts and layout passes. */
    private static void until(String what, BooleanSupplier condition) {
        AppRun.waitUntil(what, () -> {
            // Each poll first runs the main looper 50 ms forward, so posts the app delayed get to
            // run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The screen the app starts next, once started (its delayed posts run meanwhile), built and shown. */
    private static <T extends Activity> T next(Class<T> type) {
        // peek leaves the intent in place, so AppRun.open can still take it after the wait.
        until(type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppRun.open(type);
    }

    /** The latest dialog once it is one holding the view {@code id}. */
    private static Dialog dialogWith(int id) {
        // Both checks are needed, because the latest dialog may be an older one without the wanted
        // view.
        until("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The view starts below the title bar that the screen lays over its content. */
    private static void assertBelowTitleBar(Activity activity, int id) {
        int[] bar = new int[2];
        int[] view = new int[2];
        View toolbar = activity.findViewById(R.id.mBaseToolBarLayout);
        toolbar.getLocationInWindow(bar);
        activity.findViewById(id).getLocationInWindow(view);
        // The failure message prints the view's top and the bar's bottom. For example, a view at
        // 40 under a bar at 0 with height 56 fails.
        assertTrue(view[1] + " above " + (bar[1] + toolbar.getHeight()), view[1] >= bar[1] + toolbar.getHeight());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The right-hand text of a LinearTwoTextView row. */
    private static String rightText(Activity activity, int id) {
        List<String> texts = AppRun.texts(activity.findViewById(id));
        // A row with only one text has no right-hand value yet, so an empty string is returned;
        // otherwise the last text in the row is taken.
        return texts.size() > 1 ? texts.get(texts.size() - 1) : "";
    }

    private static void tapRight(Activity activity, int id) {
        ViewGroup row = activity.findViewById(id);
        // The last child is the right-hand part, and clicking it opens the row's picker.
        row.getChildAt(row.getChildCount() - 1).performClick();
    }


}
