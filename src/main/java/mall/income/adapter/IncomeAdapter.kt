/*
 * Lists income rows, each showing an estimated amount, a paid count and a date label formatted by
 * dateMode. replaceItems swaps in a new list and appendItems extends it. Both set dateMode for
 * every row and redraw the whole list.
 */
package mall.income.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.res.LayoutRes
import app.res.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.GoodList
import com.velterio.mall.withdrawls.income.IncomeItemLayout

class IncomeAdapter(context: Context): BaseAdapter2(context) {
    var mList = arrayListOf<GoodList>()
    var dateMode = 0
    fun replaceItems(mList:ArrayList<GoodList>, mode:Int){
        dateMode = mode
        this.mList.clear()
        // After clearing the old list, the adapter keeps the caller's list itself, so later
        // appendItems calls add to that same list.
        this.mList = mList
        notifyDataSetChanged()
    }
    fun appendItems(mList:ArrayList<GoodList>, mode:Int){
        dateMode = mode
        this.mList.addAll(mList)
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return mList.size
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        parent.apply {
            val view = getInflater().inflate(LayoutRes.incomeItem, this, false)
            return ViewHolder(view)
        }

    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (mList.isEmpty())return
        mList[position].run {
            val income = holder.getView<IncomeItemLayout>(ViewIds.incomeItemLayout)
            income.setIncomeData(this.estimateAmount.toString(),this.payedCount.toString())
            val dateTextView = holder.getView<AppCompatTextView>(ViewIds.dateText)
            if (dateMode == 0){
                // Assumes a yyyy-MM-dd layout and reads characters 0-3, 5-6 and 8-9; a date
                // shorter than 10 characters throws StringIndexOutOfBoundsException.
                val year = this.date.substring(0,4)
                val month = this.date.substring(5,7)
                val day = this.date.substring(8,10)
                dateTextView.text = "${year}年${month}月${day}日"
            }else{
                val year = this.date.substring(0,4)
                val month = this.date.substring(5,7)
                dateTextView.text = "${year}年${month}月"
            }

        }
    }
}
