/*
 * RecyclerView adapter that shows membership tiers as styled cards. Rows whose code is exactly
 * "svip" get the gold background, title, and brown text and state colors. Every other code,
 * including null, gets the silver styling. The context used for drawables is captured in
 * onCreateViewHolder. The list passed to the constructor is held by reference, and reassigning
 * membershipList triggers no refresh.
 */
package app.member.viewmodel

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import app.res.ids.CommColorIds
import app.res.ids.DrawableIds
import app.res.ids.LayoutIds
import app.res.ids.ViewIds

class MembershipAdapter(
    moreList: ArrayList<BeanData>
) : RecyclerView.Adapter<MembershipAdapter.MembershipViewHolder>() {
    /**
     * Set on every holder creation. RecyclerView creates a holder before binding it, so
     * onBindViewHolder finds the context assigned.
     */
    lateinit var context: Context

    /**
     * A plain property with no setter, so assigning a new list needs a separate notify call before
     * the rows change.
     */
    var membershipList = moreList

    class MembershipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: ConstraintLayout = itemView.findViewById(ViewIds.rootLayout)
        val titleText: AppCompatTextView = itemView.findViewById(ViewIds.titleText)
        val subtitleText: AppCompatTextView = itemView.findViewById(ViewIds.subtitleText)
        val stateText: AppCompatTextView = itemView.findViewById(ViewIds.stateText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MembershipViewHolder {
        context = parent.context
        val viewHolder: MembershipViewHolder = MembershipViewHolder(
            LayoutInflater.from(parent.context).inflate(
                LayoutIds.membershipItem,
                parent,
                false
            )
        )
        return viewHolder
    }

    override fun onBindViewHolder(holder: MembershipViewHolder, position: Int) {
        val membership = membershipList[position]
        // Putting the literal first means a null code lands in the silver branch instead of
        // throwing.
        if ("svip" == membership.code) {
            holder.rootLayout.background = ContextCompat.getDrawable(context, DrawableIds.goldEquity)
            holder.titleText.text = "黄金权益"
            // The same brown is used for the title, subtitle and state text, so all three must
            // change together to keep the gold card consistent.
            holder.titleText.setTextColor(Color.parseColor("#60472C"))
            holder.subtitleText.text = "GOLD EQUITY"
            holder.subtitleText.setTextColor(Color.parseColor("#60472C"))
            holder.stateText.background = ContextCompat.getDrawable(context, CommColorIds.goldState)
            holder.stateText.setTextColor(Color.parseColor("#60472C"))
        } else {
            // Any tier other than svip falls here, so a new tier code would look silver until a
            // branch is added.
            holder.rootLayout.background = ContextCompat.getDrawable(context, DrawableIds.silverEquity)
            holder.titleText.text = "白银权益"
            holder.titleText.setTextColor(Color.parseColor("#515766"))
            holder.subtitleText.text = "SILVER EQUITY"
            holder.subtitleText.setTextColor(Color.parseColor("#515766"))
            holder.stateText.background = ContextCompat.getDrawable(context, CommColorIds.silverState)
            holder.stateText.setTextColor(Color.parseColor("#515766"))
        }
    }

    /**
     * Reads the current membershipList, so after a reassignment the count follows the new list.
     */
    override fun getItemCount(): Int {
        return membershipList.size
    }

}
