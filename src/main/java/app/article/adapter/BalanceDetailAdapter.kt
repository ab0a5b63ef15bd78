/*
 * Binds a list of GoodList balance records to rows inflated from balanceItem, one row per record.
 * The items setter replaces the list and addItems appends to it, and both refresh the whole
 * adapter. onBindViewHolder builds each row's note text from typeNo and operatorTypeNo, then fills
 * the change, time and balance views.
 */
package app.article.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ui.SpanBuilder
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.GoodList

class BalanceDetailAdapter(context: Context) : BaseAdapter2(context) {
    /**
     * The setter keeps the caller's list itself, not a copy, so a later addItems appends into that
     * same list.
     */
    var items: ArrayList<GoodList> = ArrayList()
        set(value) {
            field = value

            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val note = holder.getView(ViewIds.noteText) as AppCompatTextView
        val changeText = holder.getView(ViewIds.changeText) as AppCompatTextView
        val time = holder.getView(ViewIds.balanceTimeText) as AppCompatTextView
        val balance = holder.getView(ViewIds.balanceText) as AppCompatTextView

        var list = items[position]

        var bankName: String
        // Maps operatorTypeNo to a tier label. Any value other than 1, 2 and 3, such as 0 or 4,
        // falls through to the last label.
        when (list.operatorTypeNo) {
            1 -> {
                bankName = "普通权益"
            }
            2 -> {
                bankName = "白银权益"
            }
            3 -> {
                bankName = "黄金权益"
            }
            else -> {
                bankName = "白金权益"
            }
        }

        // The separator is counted in bankName.length, so the first span below includes it.
        bankName = "$bankName·"
        val builder = SpannableStringBuilder()

        // typeNo 1 prefixes the tier and typeNo 2 shows the note alone. Any other value shows the
        // plain note.
        if (list.typeNo == 1) {
            builder.append(bankName).append(list.note)

            val cenBuilder = SpanBuilder()
            cenBuilder.setText(builder)
            // Example: operatorTypeNo 2 with a six-character note gives a five-character prefix
            // and an 11-character text. The flag set true then covers 0 to 5, and the flag set
            // false covers 5 to 11, both at 14 in accentColor.
            cenBuilder.applyDpStyle(0, bankName.length, 14, ColorRes.accentColor, true)
            cenBuilder.applyDpStyle(bankName.length, builder.length, 14, ColorRes.accentColor, false)

            note.text=(cenBuilder.getText())
        } else if (list.typeNo == 2) {
            builder.append(list.note)
            val cenBuilder = SpanBuilder()
            cenBuilder.setText(builder)
            // Here the span end equals builder.length, because the builder holds only the note.
            cenBuilder.applyDpStyle(0, list.note.length, 14, ColorRes.accentColor, true)
            note.text=(cenBuilder.getText())
        } else {
            note.text = list.note
        }

        // changeBalance and createTime are shown through toString with no formatting. nowBalance
        // is concatenated as it is after the currency prefix.
        changeText.text=(list.changeBalance.toString())
        time.text=(list.createTime.toString())
        balance.text= ("余额：¥" + list.nowBalance)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = getInflater().inflate(LayoutRes.balanceItem, parent, false)

        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun addItems(mList: ArrayList<GoodList>) {
        items.addAll(mList)
        notifyDataSetChanged()
    }
}
