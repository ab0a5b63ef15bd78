/*
 * Drives the mall search screen: a text field with delayed keyword suggestions, a cloud of
 * recommended words, and a search history that guests keep locally as JSON and logged-in users
 * keep on the server. Requests go out through ApiRequests with the attached MallPresenter, and
 * replies are handled in onMallResult, which switches on a type string to fill the recommended
 * tags, the suggestion list or the history tags. Each search path (recommended tag, history tag,
 * search button, keyboard search action) opens the result route with the keyword under "key" and
 * then finishes this activity. The hot and history panels are shown or hidden by the clear button,
 * the text watcher and the replies, each choosing the server list or the local list by whether
 * SpCache has user info. onDestroy undoes the EventBus registration and the presenter attachment.
 */
package com.velterio.mall

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.flyco.roundview.RoundTextView
import com.google.gson.Gson
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.appdataservice.bean.SearchHistoryBean
import com.velterio.commonlibrary.view.MultiStateView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import app.storage.SpCache
import app.ui.dialog.TwoButtonDialog
import app.core.common.event.EventMessage
import app.statusbar.StatusBarUtil
import app.base2.BaseActivity
import app.auth.ui.MiscUtils
import app.article.adapter.KeywordAdapter
import app.api.request.ApiRequests
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.ui.dialog2.WidthDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/mall/shopsearchactivity")
class ShopSearchActivity : BaseActivity(), TextView.OnEditorActionListener, MallView {

    /**
     * Replaced whenever recommended words arrive, and the same list is handed to the tag adapter,
     * so a tag's position indexes straight into this list.
     */
    private var recommendWords = ArrayList<String>()
    private var associatedWords = arrayListOf<String>()

    private val associatedAdapter by lazy { KeywordAdapter(this) }

    /**
     * Created during construction, so it posts to the main thread; it holds at most one pending
     * suggestion request at a time.
     */
    private val associatedHandler = Handler()

    private var historyKeyList = arrayListOf<String>()
    /**
     * Guest history. It starts by wrapping historyKeyList, but loadSearchHistory may replace it
     * with a deserialized object, after which historyKeyList is no longer the list in use.
     */
    private var historyBean = SearchHistoryBean(historyKeyList)

    private val searchPresenter by lazy { MallPresenter(this) }

    /**
     * Server-side history for logged-in users; the visibility checks for the history panel read it
     * instead of historyBean when SpCache has user info.
     */
    private var userSearchList = arrayListOf<String>()
    override fun getLayoutResId(): Int {
        return R.layout.activity_shop_search
    }

    override fun initView() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ffffff"))
        EventBus.getDefault().register(this)
    }

    override fun initTitle() {
        // The presenter must be attached before any ApiRequests call that passes it, including the
        // history load a few lines below.
        searchPresenter.attachView(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.searchRecyclerView).layoutManager =
                linearLayoutManager
        findViewById<RecyclerView>(R.id.searchRecyclerView).adapter = associatedAdapter
        initClearButton()
        // Must run before showHistoryTags, because for guests it replaces historyBean with the
        // stored one; the tags are then drawn from that restored list.
        loadSearchHistory()
        showHistoryTags(historyBean.mHistoryKey)
        initDeleteHistoryButton()
        findViewById<AppCompatImageView>(R.id.iv_shop_search_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onBackPressed()
            }

        })
        MiscUtils.setStrokeText(findViewById<TextView>(R.id.tv_shop_to_search),
                1f)
        MiscUtils.setStrokeText(findViewById<TextView>(R.id.tv_shop_clear_history),
                1f)
        MiscUtils.setStrokeText(findViewById<AppCompatTextView>(R.id.tv_shop_hot_label_title),
                1f)

    }

    override fun initEvent() {
        // Asks for 15 recommended words; they are drawn by showRecommendWords once the
        // GetRecommendWordList reply arrives.
        ApiRequests.loadRecommendWords(searchPresenter, 15)
    }

    override fun initDataLoad() {
        findViewById<TagFlowLayout>(R.id.id_flowlayout).setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // Keeps the history at 15 entries at most: with 15 stored, the oldest (last) is
                // dropped to 14 before the new word goes to the front, back to 15.
                if (historyBean.mHistoryKey.size >= 15) {
                    historyBean.mHistoryKey.removeAt(historyBean.mHistoryKey.size - 1)
                }
                historyBean.mHistoryKey.add(0, recommendWords[position])
                SPUtils.getInstance().put("HISTORY_STR", Gson().toJson(historyBean))
                ARouter.getInstance().build("/mall/shopsearchresultactivity")
                        .withString("key", recommendWords[position]).navigation()
                // Finishing after navigation takes the search page off the back stack, so Back
                // from the results skips it.
                finish()

                return true
            }

        })

        findViewById<TextView>(R.id.tv_shop_to_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Unlike the keyboard search action, this path neither trims the text nor records
                // it in the history.
                if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_key).text.toString())) {
                    showToast("请输入搜索内容~")
                    return
                }
                ARouter.getInstance().build("/mall/shopsearchresultactivity")
                        .withString("key", findViewById<AppCompatEditText>(R.id.et_key).text.toString()).navigation()
                finish()
            }

        })

        findViewById<AppCompatEditText>(R.id.et_key).setOnEditorActionListener(this)
        initSearchTextWatcher()

    }

    private fun initClearButton() {
        findViewById<AppCompatImageView>(R.id.clear_ed_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<LinearLayout>(R.id.search_hot_layout).visibility = View
                        .VISIBLE
                // Restores the idle panels. History is shown only when the list matching the login
                // state is non-empty; otherwise its visibility is left as it was.
                if (SpCache.getUserInfo() != null) {
                    if (userSearchList != null && userSearchList.size > 0) {
                        findViewById<LinearLayout>(R.id.history_layout).visibility = View
                                .VISIBLE
                    }
                } else {
                    if (historyBean.mHistoryKey == null || historyBean.mHistoryKey.size <= 0) {
                    } else {
                        findViewById<LinearLayout>(R.id.history_layout).visibility = View
                                .VISIBLE
                    }
                }
                findViewById<FrameLayout>(R.id.mMultiStateView).visibility = View.GONE
                // Clearing the text fires the text watcher with an empty string, which also
                // cancels any pending suggestion request.
                findViewById<AppCompatEditText>(R.id.et_key).setText("")
                hideKeyboard()
            }
        })
    }

    private fun initDeleteHistoryButton() {
        findViewById<AppCompatImageView>(R.id.iv_shop_delete_history).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val dialog = TwoButtonDialog(this@ShopSearchActivity)
                val settingNormalDialog = WidthDialog(this@ShopSearchActivity, 0.82f, Gravity.CENTER, dialog, true)
                dialog.setDialog(settingNormalDialog)
                dialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                    override fun onDialogLeftOnclickListener() {
                    }

                    // Logged-in users clear on the server, and local state is cleared only when
                    // the ClearUserSearch reply arrives; guests clear locally at once. The left
                    // button does nothing.
                    override fun onDialogRightOnclickListener() {
                        if (SpCache.getUserInfo() != null) {
                            ApiRequests.clearUserSearch(searchPresenter)
                        } else {
                            clearSearchHistory()
                        }
                    }

                })
                dialog!!.setContent("删除搜索记录", "您确定要删除所有历史搜索记录吗？", "取消", "确认删除")
                settingNormalDialog.show()
            }

        })
    }

    private fun initSearchTextWatcher() {
        findViewById<AppCompatEditText>(R.id.et_key).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Empty text restores the hot panel and history, cancels the queued suggestion
                // request and hides the suggestion list, the same as the clear button.
                if (p0.toString() == "") {
                    findViewById<ImageView>(R.id.clear_ed_text).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.search_hot_layout).visibility = View
                            .VISIBLE
                    if (SpCache.getUserInfo() != null) {
                        if (userSearchList != null && userSearchList.size > 0) {
                            findViewById<LinearLayout>(R.id.history_layout).visibility = View
                                    .VISIBLE
                        }
                    } else {
                        if (historyBean.mHistoryKey == null || historyBean.mHistoryKey.size <= 0) {
                        } else {
                            findViewById<LinearLayout>(R.id.history_layout).visibility = View.VISIBLE
                        }
                    }
                    associatedHandler.removeCallbacksAndMessages(null)
                    findViewById<FrameLayout>(R.id.mMultiStateView).visibility = View.GONE
                    hideKeyboard()
                } else {
                    // Non-empty text queues a suggestion lookup for 200 ms later.
                    scheduleAssociatedSearch(p0)

                    findViewById<ImageView>(R.id.clear_ed_text).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    private fun loadSearchHistory() {
        if (SpCache.getUserInfo() != null) {
            // Logged-in history arrives asynchronously as GetUserSearchList; until then the tags
            // show the empty local list.
            ApiRequests.loadUserSearchList(searchPresenter, 15)
        } else {
            val userSearchHistory = SPUtils.getInstance().getString("HISTORY_STR", "")
            // With nothing stored, historyBean keeps its empty list and the history panel's
            // visibility is left untouched.
            if (TextUtils.isEmpty(userSearchHistory)) {
                return
            }
            historyBean = Gson().fromJson(userSearchHistory, SearchHistoryBean::class.java)
            // The null check covers stored JSON that has no history field, which Gson leaves null.
            if (historyBean.mHistoryKey == null || historyBean.mHistoryKey.size <= 0) {
                findViewById<LinearLayout>(R.id.history_layout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.history_layout).visibility = View.VISIBLE
            }
        }
    }


    private fun showRecommendWords(recommendKeywords: ArrayList<String>) {
        findViewById<TagFlowLayout>(R.id.history_flowLayout)
        // Built on the list it is given, so a clicked position maps back to recommendWords in the
        // tag click listener set in initDataLoad.
        val mAdapter = object : TagAdapter<String>(recommendKeywords) {
            override fun getView(parent: FlowLayout, position: Int, name: String): View {
                val mOne = LayoutInflater.from(this@ShopSearchActivity).inflate(R.layout.fow_layout_tv, parent, false) as RoundTextView
                mOne.text = name

                MiscUtils.setStrokeText(mOne, 1f)
                return mOne
            }

            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)

            }

            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
            }
        }

        findViewById<TagFlowLayout>(R.id.id_flowlayout).adapter = mAdapter
    }


    private fun showHistoryTags(historyTags: ArrayList<String>?) {
        // Each call replaces both the adapter and the click listener, so the listener always
        // indexes the list that is currently drawn.
        val mAdapter = object : TagAdapter<String>(historyTags) {
            override fun getView(parent: FlowLayout, position: Int, name: String): View {
                val mOne = LayoutInflater.from(this@ShopSearchActivity).inflate(R.layout.fow_layout_tv, parent, false) as RoundTextView
                mOne.text = name
                MiscUtils.setStrokeText(mOne, 1f)
                return mOne
            }

            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)

            }

            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
            }
        }

        findViewById<TagFlowLayout>(R.id.history_flowLayout).adapter = mAdapter
        findViewById<TagFlowLayout>(R.id.history_flowLayout).setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // A history tag opens the results without moving that word to the front or saving
                // the history again.
                ARouter.getInstance().build("/mall/shopsearchresultactivity")
                        .withString("key", historyTags!![position]).navigation()
                finish()
                return true
            }

        })
    }

    /*延迟 200ms 提交联想搜索*/
    private fun scheduleAssociatedSearch(editable: Editable?) {
        // Each non-empty edit replaces any pending request, and clearing the text cancels it. The
        // Editable is read when the runnable runs, so the request carries the text as it stands
        // 200 ms later, not as it was when posted.
        associatedHandler.removeCallbacksAndMessages(null)
        associatedHandler.postDelayed(object : Runnable {
            override fun run() {
                ApiRequests.loadAssociatedSearch(searchPresenter, 20, editable.toString())
            }

        }, 200)
    }


    /**
     * Clears the list in place and stores the empty JSON, so the next guest load finds no entries
     * and hides the panel.
     */
    private fun clearSearchHistory() {
        findViewById<LinearLayout>(R.id.history_layout).visibility = View.GONE
        historyBean.mHistoryKey.clear()
        SPUtils.getInstance().put("HISTORY_STR", Gson().toJson(historyBean))
    }

    /**
     * 获取搜索结果
     */
    override fun onMallResult(type: String, itemBean: MallDataBean?, list: MallDataBeanList?, userInfo: MallDataStrBean?,
                              myAccId: NewMallDataBean?, bean: MallNewDataStrBean?, headView: View?) {
        // Each reply carries its word list in userInfo.data; the type string chooses how it is
        // used.
        when (type) {
            /**推荐词 */
            "GetRecommendWordList" -> {
                // Replacing recommendWords before drawing keeps tag positions and list indices in
                // step.
                recommendWords = userInfo?.data!!
                showRecommendWords(recommendWords)
            }
            /**获取联想搜索*/
            "GetAssociatedSearchList" -> {
                // A suggestion reply hides the hot and history panels and shows the multi-state
                // container with view state 0 before the adapter gets the new words.
                associatedWords = userInfo?.data!!
                findViewById<LinearLayout>(R.id.search_hot_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.history_layout).visibility = View.GONE
                findViewById<MultiStateView>(R.id.mMultiStateView).visibility = View.VISIBLE
                if (findViewById<MultiStateView>(R.id.mMultiStateView) != null) {
                    findViewById<MultiStateView>(R.id.mMultiStateView).viewState = 0
                }
                associatedAdapter.setKeywords(associatedWords)
            }
            /**获取用户搜索记录*/
            "GetUserSearchList" -> {
                // Panel visibility follows the server list, and a null list is stored as an empty
                // one so the later size checks need no null handling.
                if (userInfo?.data != null && userInfo.data?.size!! > 0) {
                    findViewById<LinearLayout>(R.id.history_layout).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.history_layout).visibility = View.GONE
                }
                userSearchList = userInfo?.data ?: arrayListOf()
                showHistoryTags(userSearchList)
            }
            /**清除用户搜索记录*/
            "ClearUserSearch" -> {
                // Clears the local guest history as well as the in-memory server list, then
                // redraws the history tags empty.
                clearSearchHistory()
                userSearchList.clear()
                showHistoryTags(userSearchList)
                showToast("记录清除成功")
            }
        }
    }

    /**
     * Only the keyboard search action is handled, and every branch returns false.
     */
    override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
        if (p1 == EditorInfo.IME_ACTION_SEARCH) {
            // The empty check trims, but the untrimmed text is what gets recorded and searched.
            if (findViewById<AppCompatEditText>(R.id.et_key).text.toString().trim() == "") {
                showToast("请输入关键词搜索")
                return false
            }
            // Same cap as for recommended tags: the oldest entry is dropped once 15 are stored, so
            // adding the new word at the front leaves 15.
            if (historyBean.mHistoryKey.size >= 15) {
                historyBean.mHistoryKey.removeAt(historyBean.mHistoryKey.size - 1)
            }
            historyBean.mHistoryKey.add(0, findViewById<AppCompatEditText>(R.id.et_key).text.toString())
            SPUtils.getInstance().put("HISTORY_STR", Gson().toJson(historyBean))
            ARouter.getInstance().build("/mall/shopsearchresultactivity")
                    .withString("key", findViewById<AppCompatEditText>(R.id.et_key).text.toString()).navigation(this, 200)
            finish()
            return false
        }
        return false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /** 接收搜索结果 */
        if (resultCode == 200) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView and the attachment in initTitle; detaching keeps
        // late replies from reaching a destroyed view.
        EventBus.getDefault().unregister(this)
        searchPresenter.detachView()
    }

    /**
     * Errors are ignored, so the panels stay as they were when a request fails.
     */
    override fun onMallError(errorMsg: String, errorCode: Int) {
    }

    /**
     * Delivered on the main thread; a message with code 1104 closes this page and other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        when (eventMessage.code) {
            1104 -> {
                finish()
            }
        }
    }
}
