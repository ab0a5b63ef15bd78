/*
 * Fills three rows of SignKeyWordTextView with the same fixed sentence and passes its first two
 * characters to setSignText. No data source is involved, so every row looks identical.
 */
package app.article.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutRes
import app.res.ViewIds
import com.velterio.commonlibrary.view.SignKeyWordTextView

class SignKeyWordAdapter : RecyclerView.Adapter<SignKeyWordAdapter.SignKeyWordViewHolder>() {

    override fun onBindViewHolder(holder: SignKeyWordViewHolder, position: Int) {
        holder.signText.text = "坐垫编制撒发顺丰"
        holder.signText.setSignText("坐垫")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignKeyWordViewHolder {

        // With a null parent, the root's layout_ attributes from the XML are not applied.
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.C0, null, false)
        return SignKeyWordViewHolder(view)
    }

    override fun getItemCount(): Int {
        return 3
    }

    class SignKeyWordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val signText: SignKeyWordTextView = itemView.findViewById(ViewIds.x2)

    }
}
