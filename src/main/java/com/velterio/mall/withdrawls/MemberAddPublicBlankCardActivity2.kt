/*
 * Collects an account holder name and an ID card number, then forwards them with card details from
 * the launching intent to MemberVerificationActivity. initView copies four string extras into
 * fields. initTitle attaches a TypefaceWatcher to both inputs. initDataLoad wires the next button,
 * which starts the next screen only when both inputs are non-empty. The next screen always
 * receives "ispublic" as true.
 */
package com.velterio.mall.withdrawls

import android.content.Intent
import androidx.appcompat.widget.AppCompatEditText
import app.base2.BaseActivity
import app.auth.ui.TypefaceWatcher
import app.shop.res.R
import com.velterio.commonlibrary.view.RoundNewTextView

class MemberAddPublicBlankCardActivity2 : BaseActivity() {

    private var cardTypeDes: String = ""
    private var bankNameDes: String = ""
    private var bankCardAccount: String = ""
    /**
     * Defaults to "bankCardList" when no "whereGo" extra is given, and is passed on unchanged.
     */
    private var whereGo: String = "bankCardList"

    override fun isTopMarginEnabled(): Boolean = false

    override fun hasToolbar(): Boolean = true

    override fun isLightStatusBar(): Boolean = false

    override fun getLayoutResId(): Int = R.layout.activity_member_add_public_blank_card2

    override fun initView() {
        // The ?: keeps each field's default when an extra is missing, so none of the values
        // forwarded later is null.
        cardTypeDes = intent.getStringExtra("cardTypeDes") ?: cardTypeDes
        bankNameDes = intent.getStringExtra("bankNameDes") ?: bankNameDes
        bankCardAccount = intent.getStringExtra("bankCardAccount") ?: bankCardAccount
        whereGo = intent.getStringExtra("whereGo") ?: whereGo
    }

    override fun initEvent() {

    }

    override fun initDataLoad() {

        findViewById<RoundNewTextView>(R.id.tv_next).setOnClickListener {

            // Only the lengths are checked, so an input holding only spaces still counts as
            // filled.
            val length = findViewById<AppCompatEditText>(R.id.input_account_name_des_2).text.toString().length
            val length1 = findViewById<AppCompatEditText>(R.id.input_id_card_des_2).text.toString().length

            if (length != 0 && length1 != 0) {

                // The Int 1 goes out under "cardTypeDes", while the received cardTypeDes string
                // goes out under "bankCardCompany". Both input texts are read again when the
                // intent is built.
                startActivity(
                    Intent(this, MemberVerificationActivity::class.java)
                        .putExtra("cardTypeDes", 1)
                        .putExtra("bank_name", bankNameDes)
                        .putExtra("ispublic", true)
                        .putExtra("bankCardCompany", cardTypeDes)
                        .putExtra("whereGo", whereGo)
                        .putExtra("bank_cardNo", bankCardAccount)
                        .putExtra("get_card_user_name", findViewById<AppCompatEditText>(R.id.input_account_name_des_2).text.toString())
                        .putExtra("get_idCard_No", findViewById<AppCompatEditText>(R.id.input_id_card_des_2).text.toString())
                )
            } else {

                // Shown when either input is empty.
                showToast("输入完整的账户人和身份证")
            }
        }
    }

    override fun onLayoutReady() {

        getToolBarLayout().apply {
            setTitleConfig("添加对公账户", 16f, R.color.title_text, 3)
            setBackgroundRes(R.color.page_background)
            // Passes the activity itself as the toolbar's item click listener.
            setItemClickListener(this@MemberAddPublicBlankCardActivity2)
        }
    }

    override fun initTitle() {
        // Each TypefaceWatcher is given the same input it listens to.
        findViewById<AppCompatEditText>(R.id.input_account_name_des_2)
                .addTextChangedListener(TypefaceWatcher(findViewById(R.id.input_account_name_des_2)))
        findViewById<AppCompatEditText>(R.id.input_id_card_des_2)
                .addTextChangedListener(TypefaceWatcher(findViewById(R.id.input_id_card_des_2)))
    }


}
