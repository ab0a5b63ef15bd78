/*
 * Lists search keywords. Tapping one opens the search results screen through an ARouter path,
 * passing that keyword, and then finishes the current screen. setKeywords replaces the list and
 * redraws it. The host context must be an AppCompatActivity, because the click handler casts it
 * both to Activity and to AppCompatActivity.
 */
package app.article.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.res.LayoutRes
import app.res.ViewIds
import com.alibaba.android.arouter.launcher.ARouter
import com.velterio.commonlibrary.view.MediumBoldTextView

class KeywordAdapter(context: Context) : BaseAdapter2(context) {

    private val keywords: ArrayList<String> = ArrayList()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Guards the list index when the list is empty, though getItemCount reports zero then, so
        // no rows are bound.
        if (keywords.size <= 0) return
        holder.setText3(ViewIds.keyword_text, keywords[position])
        (holder.getView(ViewIds.keyword_text) as MediumBoldTextView).setOnClickListener {
            // Starts the results screen for a result with request code 200 and the keyword under
            // "key", then finishes this activity right away.
            ARouter.getInstance().build("/mall/shopsearchresultactivity").withString("key", keywords[position])
                .navigation(mContext as Activity, 200)
            (mContext as AppCompatActivity).finish()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getInflater().inflate(LayoutRes.keyword_item_layout, parent, false))
    }

    override fun getItemCount(): Int {
        // Both branches give the list size, so an empty list yields 0 rows.
        return if (keywords.size <= 0) 0 else keywords.size
    }

    fun setKeywords(mData: ArrayList<String>) {
        this.keywords.clear()
        this.keywords.addAll(mData)
        notifyDataSetChanged()
    }
}
