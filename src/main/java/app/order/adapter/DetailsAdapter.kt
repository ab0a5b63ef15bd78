/*
 * Shows a list of Details entries, one inflated row each, where the first row is styled as the
 * current status and every later row as a plain point. The caller supplies the list and a mode at
 * construction; both are public vars, and mode only decides which status image row 0 gets.
 */
package app.order.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.Details
import com.velterio.commonlibrary.view.MediumBoldTextView

class DetailsAdapter(
    private val context: Context,
    var details : ArrayList<Details>,var mode : Int
) : BaseAdapter2(context) {
    /**
     * Each branch sets both icons' visibility and the text colour because row views are reused
     * between positions, so setting only one side would leave row 0's styling on a later row or
     * the reverse. Example with mode 3 and three entries: row 0 shows the done image in the active
     * colour, and rows 1 and 2 show the point icon in the inactive colour.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (details.isEmpty()){
            return
        }
        // After the branch, the row text is set to cont and time joined by a newline, so they show
        // on two lines.
        val item = details[position]
        if (position == 0){
            (holder.getView(ViewIds.statusIcon) as AppCompatImageView).visibility = View.VISIBLE
            // Only mode 3 picks the done image; any other value, including 0 or a negative, gets
            // the wait image.
            if (mode == 3){
                (holder.getView(ViewIds.statusIcon) as AppCompatImageView).setImageResource(DrawableRes.drawableStatusDone)
            }else{
                (holder.getView(ViewIds.statusIcon) as AppCompatImageView).setImageResource(DrawableRes.drawableStatusWait)
            }
            (holder.getView(ViewIds.pointIcon) as AppCompatImageView).visibility = View.GONE
            (holder.getView(ViewIds.detailText) as MediumBoldTextView).setTextColor(ContextCompat.getColor(context, ColorRes.colorActive))
        } else {
            (holder.getView(ViewIds.statusIcon) as AppCompatImageView).visibility = View.GONE
            (holder.getView(ViewIds.pointIcon) as AppCompatImageView).visibility = View.VISIBLE
            (holder.getView(ViewIds.detailText) as MediumBoldTextView).setTextColor(ContextCompat.getColor(context, ColorRes.colorInactive))

        }
        (holder.getView(ViewIds.detailText) as MediumBoldTextView).text = item.cont+"\n"+item.time
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = getInflater().inflate(LayoutRes.layoutDetailTail, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return details.size
    }
}
