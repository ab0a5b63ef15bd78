/*
 * A screen for withdrawing the account balance to a bank card. The starting balance comes from the
 * launching intent. initTitle shows it, wires the amount input and labels, attaches the presenter
 * and requests the card list. Presenter replies arrive in onMallResult, keyed by a type string:
 * one fills the card grid, the other deducts a successful withdrawal locally. The withdraw
 * button's enabled state is recomputed on setup, on card taps and on text changes. On back, the
 * balance goes to the caller as result 1011 and to other screens as EventBus event 1107.
 */
package com.velterio.mall.withdrawls

import android.content.Intent
import android.text.InputType
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.appdataservice.util.UpdataInfoService
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.velterio.commonlibrary.view.RoundNewTextView
import com.velterio.commonlibrary.view.SquareGridView
import app.base.BaseApplication
import app.base.UrlConstants
import app.core.common.event.EventMessage
import app.base2.BaseActivity
import app.auth.ui.DecimalTextWatcher
import app.auth.ui.DensityUtils
import app.auth.ui.FloatMath
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.auth.ui.ToastHelper
import app.api.request.ApiRequests
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.bankcard.adapter.BankCardListAdapter
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds
import org.greenrobot.eventbus.EventBus
import java.util.Locale

@Route(path = "/mall/withdrawactivity")
class MemberRemainWithdrawActivity : BaseActivity(), MallView, DecimalTextWatcher.OnTextChangedListener {

    /**
     * Attached in initTitle before the first request and detached in onDestroy.
     */
    private val presenter by lazy { MallPresenter(this) }

    /**
     * Bound to the grid only once a non-empty card list arrives.
     */
    private val bankCardAdapter by lazy { BankCardListAdapter(this) }

    /**
     * Zero means no card has been chosen. Every enable check and the submit validation require a
     * value above zero.
     */
    private var bankCardId = 0

    /**
     * Shown in the labels with the 元 unit, reduced after each successful withdrawal and handed
     * back on back press.
     */
    private var balance = 0.0

    /**
     * Handles both presenter replies this screen uses, chosen by type. Any other type is ignored.
     */
    override fun onMallResult(type: String, bean: MallDataBean?, list: MallDataBeanList?, dataStrBean: MallDataStrBean?, newDataBean: NewMallDataBean?, newDataStrBean: MallNewDataStrBean?, view: View?) {
        when (type) {
            "GetMyBankCardList" -> {
                // A non-empty list shows the grid and gives its data to the adapter. An empty list
                // shows the no-card text instead.
                if (list!!.data.size > 0) {
                    findViewById<SquareGridView>(ViewIds.have_bank_card_text).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(ViewIds.no_bank_card_text).visibility = View.GONE
                    findViewById<SquareGridView>(ViewIds.have_bank_card_text).adapter = bankCardAdapter
                    bankCardAdapter.bankCardList = list.data
                } else {
                    findViewById<SquareGridView>(ViewIds.have_bank_card_text).visibility = View.GONE
                    findViewById<AppCompatTextView>(ViewIds.no_bank_card_text).visibility = View.VISIBLE
                }
            }
            "UserWithdrawal" -> {
                ToastHelper.showMessage("提现需求已提交，我们会尽快为您处理")
                // Deduct the submitted amount locally, rounded to two decimals
                balance = String.format(Locale.US, "%.2f", FloatMath.subtract2(balance.toFloat(), findViewById<AppCompatEditText>(ViewIds.input_with_drawls_text).text.toString().toFloat())).toDouble()
                findViewById<AppCompatTextView>(ViewIds.can_with_draw_price).text = "可提余额 ${balance}" + " 元"
                // The input must be cleared only after the line above has read the submitted
                // amount from it.
                findViewById<AppCompatEditText>(ViewIds.input_with_drawls_text).setText("")
                // Runs UpdataInfoService through the application context. If getApp() gives null,
                // startService is skipped.
                val intent = Intent(BaseApplication.getApp()?.applicationContext,
                    UpdataInfoService::class.java)
                BaseApplication.getApp()?.startService(intent)
            }
        }
    }

    /**
     * Only the message is shown; the error code is not used.
     */
    override fun onMallError(errorMsg: String, code: Int) {
        ToastHelper.showMessage(errorMsg)
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    /**
     * The result must be set before super finishes the activity, or the caller would not receive
     * the updated balance.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("balance", balance)
        setResult(1011, intent)
        // Broadcast the updated balance to other screens
        EventBus.getDefault().post(EventMessage(1107, balance))

        super.onBackPressed()
    }

    override fun onDestroy() {
        // Detaches the presenter before the base teardown runs.
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Each re-delivered intent asks for the card list again, and the reply is handled in
     * onMallResult.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        ApiRequests.loadBankCardList(presenter)
    }


    override fun initEvent() {
    }

    override fun initView() {
        // Falls back to 0.0 when the launcher passes no balance extra.
        balance = intent.getDoubleExtra("balance", 0.00)
    }

    override fun initDataLoad() {
        findViewById<AppCompatTextView>(ViewIds.with_draw_all).setOnClickListener {
               // Fills the input with the whole balance as a Float, so 12.50 becomes 12.5.
               findViewById<AppCompatEditText>(ViewIds.input_with_drawls_text).setText("${balance.toFloat()}")
        }

        // whereGo tells the add-card screen that it was opened from here.
        findViewById<AppCompatTextView>(ViewIds.with_draw_add_card).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    MemberAddBlankCardActivity::class.java
                ).putExtra("whereGo", "withDrawls")
            )
        }

        // A tap stores the card's id and tells the adapter which row to mark, then redraws the
        // grid.
        findViewById<SquareGridView>(ViewIds.have_bank_card_text).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                bankCardId = (bankCardAdapter.bankCardList[position] as BeanData).id
                bankCardAdapter.checkedPosition = position
                (bankCardAdapter.bankCardList[position] as BeanData).isCheckBankCard = true

                bankCardAdapter.notifyDataSetChanged()

                // Uses the same rule as onFormatted: the button is enabled only when there is
                // input and a card is chosen.
                if (findViewById<AppCompatEditText>(ViewIds.input_with_drawls_text).text!!.isNotEmpty() && bankCardId > 0) {
                    findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).setBackColor(ContextCompat.getColor(this,
                        ColorRes.btn_enabled))
                    findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).setRadius(DensityUtils.dip2px(this, 2f))
                    findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).isEnabled = true
                } else {
                    findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).setBackColor(ContextCompat.getColor(this,
                        ColorRes.btn_disabled))
                    findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).setRadius(DensityUtils.dip2px(this, 2f))
                    findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).isEnabled = false
                }
            }

        // Checks run in order, and the first failure shows a message and stops. "0" fails the
        // second check, and "50" with no card fails the third.
        findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).setOnClickListener {
            if (findViewById<AppCompatEditText>(ViewIds.input_with_drawls_text).text.toString().isBlank()) {
                ToastHelper.showMessage("请输入提现金额~")
                return@setOnClickListener
            } else if (findViewById<AppCompatEditText>(ViewIds.input_with_drawls_text).text.toString()
                    .toFloat() <= 0
            ) {
                ToastHelper.showMessage("提现金额单次最少不能低于0元~")
                return@setOnClickListener
            } else if (bankCardId <= 0) {
                ToastHelper.showMessage("请选择提现卡号~")
                return@setOnClickListener
            }

            // Sends the amount as a Float. A success comes back as the "UserWithdrawal" reply.
            ApiRequests.withdraw(
                presenter, bankCardId,
                findViewById<AppCompatEditText>(ViewIds.input_with_drawls_text).text.toString().toFloat()
            )
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutRes.activity_member_remain_withdraw
    }

    /**
     * Sets the toolbar title, size, colour and background, and routes toolbar item clicks to this
     * activity.
     */
    override fun onLayoutReady() {
        val layout = getToolBarLayout()
        layout.setTitleConfig(
            "余额提现",
            16f,
            ColorRes.toolbar_title,
            3
        )
        layout.setBackgroundRes(ColorRes.toolbar_background)
        layout.setItemClickListener(this)
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    /**
     * Sets up the screen's views and then loads data.
     */
    override fun initTitle() {
        findViewById<AppCompatEditText>(ViewIds.input_with_drawls_text).run {
            // Gives a numeric keypad that allows a decimal point.
            inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

        findViewById<AppCompatTextView>(ViewIds.can_with_draw_price).text = "可提余额 ${balance.toFloat()}" + " 元"

        // Only this first check requires a balance above 2. The card-tap and text-change checks
        // leave that condition out.
        val isCanWithdraw =
            balance.toFloat() > 2 && findViewById<AppCompatEditText>(
                ViewIds.input_with_drawls_text
            ).text?.isNotEmpty()!! && bankCardId > 0

        if (isCanWithdraw) {
            findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).setBackColor(ContextCompat.getColor(this,
                ColorRes.btn_enabled))
            findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).setRadius(DensityUtils.dip2px(this, 2f))
            findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).isEnabled = true
        } else {
            findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).setBackColor(ContextCompat.getColor(this,
                ColorRes.btn_disabled))
            findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).setRadius(DensityUtils.dip2px(this, 2f))
            findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).isEnabled = false
        }

        // The watcher reports edits back through onFormatted, which keeps the button state
        // current.
        val watcher = DecimalTextWatcher(findViewById(ViewIds.input_with_drawls_text))
        watcher.setListener(this)
        findViewById<AppCompatEditText>(ViewIds.input_with_drawls_text).addTextChangedListener(watcher)

        var builder = SpannableStringBuilder()
        builder.append("提现金额")
            .append("")
        var spanBuilder = SpanBuilder()
        spanBuilder.setText(builder)
        // Range 0 to 4 covers the four-character label. The empty append makes the second range 4
        // to length empty.
        spanBuilder.applyDpStyle(0, 4, 15, ColorRes.label_text, true)
        spanBuilder.applyDpStyle(4, builder.length, 15, ColorRes.accent, false)
        findViewById<MediumBoldTextView>(ViewIds.with_draw_text_des).text = spanBuilder.text

        builder = SpannableStringBuilder()
        builder.append("提现请遵守")
            .append("《星海优选用户支付协议》")
        spanBuilder = SpanBuilder()
        spanBuilder.setText(builder)
        // The five-character prefix is grey. The rest, the agreement title, is set in the accent
        // colour with the flag set to true.
        spanBuilder.applyDpStyle(0, 5, 13, ColorRes.gray_text, false)
        spanBuilder.applyDpStyle(5, builder.length, 13, ColorRes.accent, true)
        findViewById<MediumBoldTextView>(ViewIds.pay_18_regular).text = spanBuilder.text

        // Tapping the agreement line opens it in the web view.
        findViewById<MediumBoldTextView>(ViewIds.pay_18_regular).setOnClickListener(
            DealAgreementClickListener
        )

        // The presenter is attached before the card-list request so that its reply has a view to
        // return to.
        presenter.attachView(this)
        ApiRequests.loadBankCardList(presenter)
    }

    override fun onFormatted(
        text: CharSequence?,
        start: Int,
        lengthBefore: Int,
        lengthAfter: Int
    ) {
        // The amount text must be non-empty and a card must be chosen; otherwise the button shows
        // the disabled colour and ignores taps.
        if (!text.isNullOrEmpty() && bankCardId > 0) {
            findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).setBackColor(ContextCompat.getColor(this,
                ColorRes.btn_enabled))
            findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).setRadius(DensityUtils.dip2px(this, 2f))
            findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).isEnabled = true
        } else {
            findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).setBackColor(ContextCompat.getColor(this,
                ColorRes.btn_disabled))
            findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).setRadius(DensityUtils.dip2px(this, 2f))
            findViewById<RoundNewTextView>(ViewIds.withDrawlBtn).isEnabled = false
        }
    }

    /**
     * A singleton listener that keeps no activity reference. It opens the web view route with the
     * agreement URL plus "#/deal".
     */
    object DealAgreementClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ARouter.getInstance().build("/webview/webviewactivity").withString(
                "urlpath",
                UrlConstants.URLARGEEMENT + "#/deal"
            ).navigation()
        }
    }
}
