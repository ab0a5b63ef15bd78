/*
 * Suggests search keywords while the user types. Each non-empty edit schedules a GET to
 * Ecommerce/GetRecommendWordList 200 ms later, with length 20 and the percent-encoded text. The
 * returned words replace the contents of KeywordAdapter. Each request takes a new number from
 * latestQuery, and only the answer to the newest one is shown.
 */
package com.velterio.mall

import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.UrlConstants
import app.base2.BaseActivity
import app.network.NetRequest
import app.article.adapter.KeywordAdapter
import app.res.LayoutRes
import app.res.ViewIds
import com.velterio.commonlibrary.view.MediumBoldTextView

class SearchOtherActivity : BaseActivity() {
    var searchWords = ArrayList<String>()
    /**
     * Delay in milliseconds before an edit's request. Edits are not merged, so three quick
     * keystrokes still send three requests.
     */
    private val INTER_TIME = 200L
    private val adapter by lazy { KeywordAdapter(this) }

    private var viewCache2: HashMap<Int, View?>? = null
    private var latestQuery = 0

    override fun getLayoutResId(): Int {
        return LayoutRes.activity_search_other

    }


    override fun initView() {

    }

    override fun initTitle() {
        val layoutManager =  LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        (findViewCached(ViewIds.otherSearchRec) as RecyclerView).apply {
            setLayoutManager(layoutManager)
            adapter = this@SearchOtherActivity.adapter

        }

        (findViewCached(ViewIds.iv_clear) as AppCompatImageView).setOnClickListener {
            (findViewCached(ViewIds.et_search) as AppCompatEditText).setText("")
            hideKeyboard()
        }
        bindSearchWatcher()
        (findViewCached(ViewIds.tv_cancel) as MediumBoldTextView).setOnClickListener {
            finish()
        }
    }

    override fun initEvent() {

    }

    override fun initDataLoad() {

    }

    fun bindSearchWatcher() {
        (findViewCached(ViewIds.et_search) as AppCompatEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text sends nothing, so clearing the field, including through iv_clear,
                // leaves the last suggestions listed.
                if (s.toString() == "") {
                    return
                }
                s.scheduleSuggestionQuery()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun requestSuggestions( param : String){
        // Example: two requests sent in order get 1 and 2. If the answer to 1 arrives after 2 was
        // sent, 1 != latestQuery and it is dropped.
        val query = ++latestQuery
        NetRequest<String>(String::class.java, true).apply {
            setBaseUrl(UrlConstants.HOST_MALL)
            setOnSuccessList {
                if (query != latestQuery) return@setOnSuccessList
                // Status 1 shows the words in data; any other status shows the server message as a
                // toast.
                if (it.status == 1 ) {
                    searchWords = it.data
                    adapter.setKeywords(searchWords)
                }else{
                    showToast(it.message)
                }

            }
            // Network errors are ignored and the list keeps its previous words.
            setOnError { _, _ -> }
        }.requestGetRaw(this@SearchOtherActivity, "Ecommerce", "GetRecommendWordList"+param)

    }



    private fun Editable?.scheduleSuggestionQuery() {
        val editable = this

        // The Handler runs on the looper of the calling thread, which is the main thread for
        // text-watcher callbacks. The editable is read when the delay ends, so the request carries
        // the text as it is at that moment.
        Handler().postDelayed({
            requestSuggestions(StringBuffer().append("?length=").append("20")
                .append("&search=").append(Uri.encode(editable.toString())).toString())
        }, INTER_TIME)
    }

    override fun <T : View> findViewCached(viewId: Int): T {
        val cache = viewCache2 ?: HashMap<Int, View?>().also { viewCache2 = it }
        return cache.getOrPut(viewId) { findViewById<View>(viewId) } as T
    }
}
