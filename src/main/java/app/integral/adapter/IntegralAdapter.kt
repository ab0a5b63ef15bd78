/*
 * RecyclerView adapter for points-history rows, each showing a note, a time and a signed change
 * amount. Data arrives in two ways. Assigning integrals refills the existing backing list and
 * refreshes every row. appendIntegrals adds entries at the end and announces only the inserted
 * range.
 */
package app.integral.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velterio.commonlibrary.appdataservice.bean.Integral
import app.res.ids.LayoutIds
import app.res.ids.ViewIds

class IntegralAdapter : RecyclerView.Adapter<IntegralAdapter.IntegralViewHolder>() {
    class IntegralViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        val descText: TextView = viewItem.findViewById(ViewIds.descText)
        val timeText: TextView = viewItem.findViewById(ViewIds.timeText)
        val integralText: TextView = viewItem.findViewById(ViewIds.integralText)
    }

    /**
     * Clears and refills the same backing list, so later changes to the passed list do not reach
     * the adapter.
     */
    var integrals: ArrayList<Integral> = arrayListOf()
        set(mList) {
            field.clear()
            field.addAll(mList)
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: IntegralViewHolder, i: Int) {
        holder.apply {
            descText.apply {
                text = integrals[i].note
            }

            // Only positive values get an explicit plus sign: 5 shows as "+5", while -3 and 0 show
            // as "-3" and "0".
            if (integrals[i].changeIntegral > 0){
                integralText.text = "+" + integrals[i].changeIntegral
            } else {
                integralText.text = "" + integrals[i].changeIntegral
            }

            timeText.apply {
                text = integrals[i].createTime
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): IntegralViewHolder {
        return IntegralViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(
                LayoutIds.integralItem,
                parent, false
            )
        )
    }

    fun appendIntegrals(mList: ArrayList<Integral>) {
        // The index is computed before the add, so the insertion starts at the old size. With 4
        // rows and 2 new entries, the notice is (4, 2); with an empty list it is (0, n).
        val positionStart = integrals.size - 1
        integrals.addAll(mList)
        notifyItemRangeInserted(positionStart + 1, mList.size)
    }

    override fun getItemCount(): Int {
        return integrals.size
    }
}
