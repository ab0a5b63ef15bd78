/*
 * Shows the user's bank cards in a RecyclerView and lets them add or remove cards, with
 * MallPresenter reporting back through the MallView callbacks. initTitle attaches the presenter,
 * sets up the list and requests the cards behind a loading indicator. onMallResult tells replies
 * apart by their type string. A non-empty card list gets an extra "add card" entry appended before
 * it reaches the adapter, and an empty list shows rl_empty instead. onNewIntent requests the list
 * again, and onDestroy detaches the presenter.
 */
package com.velterio.mall.withdrawls

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.roundview.RoundFrameLayout
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import app.base2.BaseActivity
import app.auth.ui.DividerDecoration
import app.article.adapter.BankCardAdapter
import app.api.request.ApiRequests
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.shop.res.R

/**
 * @description 我的银行卡页面
 **/

@Route(path = "/mall/memberBankCardActivity")
class MemberBankCardActivity : BaseActivity(), MallView {

    /**
     * Created lazily. It is attached in initTitle and detached in onDestroy.
     */
    private val presenter by lazy { MallPresenter(this) }

    /**
     * The adapter shares the same presenter instance as the activity.
     */
    private val adapter by lazy { BankCardAdapter(this, presenter) }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean = true

    override fun isLightStatusBar(): Boolean = false

    override fun getLayoutResId(): Int = R.layout.activity_member_bank_card

    override fun initView() {

    }

    override fun initEvent() {

    }

    override fun onDestroy() {
        // Detaches the view that initTitle attached, before the superclass teardown runs.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads the cards without calling showLoading, so the dismissLoading in the reply has no
        // indicator of its own to close.
        ApiRequests.instance.loadBankCardList(presenter)

    }

    override fun initDataLoad() {

        findViewById<RoundFrameLayout>(R.id.fl_card_success).setOnClickListener {

            // Sends the same "whereGo" value that MemberAddPublicBlankCardActivity2 uses as its
            // default.
            startActivity(Intent(this, MemberAddBlankCardActivity::class.java).putExtra("whereGo", "bankCardList"))
        }
    }

    override fun onLayoutReady() {
        getToolBarLayout().apply {
            setTitleConfig("我的银行卡", 16f, R.color.title_text, 3)
            setBackgroundRes(R.color.page_background)
            setItemClickListener(this@MemberBankCardActivity)
        }
    }

    override fun initTitle() {

        // Attached before the card list is requested below.
        presenter.attachView(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.member_blank_card_rec)
                .layoutManager = linearLayoutManager

        findViewById<RecyclerView>(R.id.member_blank_card_rec).addItemDecoration(
                DividerDecoration(this, 16f, R.color.page_background))
        findViewById<RecyclerView>(R.id.member_blank_card_rec).adapter = adapter

        // The loading indicator is dismissed in the "GetMyBankCardList" branch of onMallResult
        // or in onMallError.
        showLoading()
        ApiRequests.instance.loadBankCardList(presenter)

    }

    /**
     * Only "GetMyBankCardList" and "RemoveBankCard" are handled; any other type is ignored.
     */
    override fun onMallResult(type: String, mallData: MallDataBean?, mallDataList: MallDataBeanList?, mallStrData: MallDataStrBean?, newMallData: NewMallDataBean?, newMallStrData: MallNewDataStrBean?, view: View?) {

        when (type) {

            "GetMyBankCardList" -> {

                dismissLoading()
                // The !! throws if this reply has no list.
                if (mallDataList!!.data.size > 0) {
                    // For example, when two cards come back the adapter gets three entries, and
                    // the last one is flagged isAddCardType. The returned list itself is changed
                    // and handed to the adapter.
                    val addBankCard = BeanData(0)
                    addBankCard.isAddCardType = true
                    mallDataList.data.add(addBankCard)
                    adapter.cards = mallDataList.data

                    findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.GONE


                } else {

                    // An empty reply gets no "add card" entry; the rl_empty layout is shown
                    // instead.
                    adapter.cards = ArrayList()

                    findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.VISIBLE

                }
            }

            "RemoveBankCard" -> {

                // The view's tag must hold the card's position in adapter.cards. A null view or a
                // non-Int tag makes the cast throw.
                val position = view?.tag as Int
                adapter.cards.removeAt(position)
                // Redraws the whole list after the removal.
                adapter.notifyDataSetChanged()

            }

        }

    }

    override fun onMallError(errorMsg: String, errorCode: Int) {
        // Closes the indicator that initTitle opened when a request fails.
        dismissLoading()
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }


}
