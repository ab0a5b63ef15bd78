/*
 * Renders BeanData membership tiers in rows inflated from membershipItem. Each bind sizes the tier
 * image from the screen width and loads it with Glide. It then fills three LinearTwoTextView
 * label/value pairs for fee, qualification and rights in one shared style. The name button opens
 * MemberInfoEditActivity with the whole bean as the memberBean extra.
 */
package app.article.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.auth.ui.DensityUtils
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import com.velterio.commonlibrary.view.LinearTwoTextView
import com.velterio.commonlibrary.view.RoundNewTextView
import com.velterio.mall.MemberInfoEditActivity

class MembershipAdapter(private val context: Context) : BaseAdapter2(context) {
    /**
     * The setter takes the caller's list reference and refreshes all rows.
     */
    var items: ArrayList<BeanData> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val icon = holder.getView(ViewIds.icon) as AppCompatImageView
        val annualRights = holder.getView(ViewIds.annualRights) as LinearTwoTextView
        val whiteRights = holder.getView(ViewIds.whiteRights) as LinearTwoTextView
        val qualification = holder.getView(ViewIds.qualification) as LinearTwoTextView
        val name = holder.getView(ViewIds.nameText) as RoundNewTextView

        val bean = items[position]

        Log.i("=onBindViewHolder=", bean.icon)

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Width is the screen width less 182dp, and height keeps a 179:62 ratio using integer
        // math. For example, a 1080px screen at density 3 gives 1080 - 546 = 534 px wide and
        // 62*534/179 = 184 px high.
        params.width=DensityUtils.getScreenWidth(context)-DensityUtils.dp2px(context,182.0f)
        params.height=62*params.width/179
        params.gravity = Gravity.CENTER

        if (icon != null) {
            icon.layoutParams = params
        }

        // The image loads into the view after its layout params are set, so Glide targets the
        // computed size.
        Glide.with(context).load(bean.icon).into(icon as android.widget.ImageView)

        // Each pair is switched to orientation 1 and given TYPE_WRAP_1 with 40f before its left
        // and right styles are applied, in the same order for all three.
        annualRights.switchOrientation(1)

        // The fee value is bean.amount after a currency sign.
        annualRights.setTexts(annualRights.TYPE_WRAP_1, "权益年费", "¥" + bean.amount, 40f)

        // One color, highlightColor at 14f, styles both sides of every pair.
        var color = ColorRes.highlightColor
        annualRights.setLeftStyle(color, 14f)
        annualRights.setRightStyle(color, 14f)

        qualification.switchOrientation(1)
        qualification.setTexts(annualRights.TYPE_WRAP_1, "申办资格", bean.qualification.toString(), 40f)
        qualification.setLeftStyle(color, 14f)
        qualification.setRightStyle(color, 14f)

        whiteRights.switchOrientation(1)
        whiteRights.setTexts(annualRights.TYPE_WRAP_1, "白金权益", bean.rights.toString(), 40f)
        whiteRights.setLeftStyle(color, 14f)
        whiteRights.setRightStyle(color, 14f)

        name.text = bean.name.toString()

        // A new listener on each bind captures this row's bean, so a recycled row opens the tier
        // it now shows.
        name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                context.startActivity(
                    Intent(
                        context, MemberInfoEditActivity::class.java
                    ).putExtra("memberBean", bean)
                )
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = getInflater().inflate(LayoutRes.membershipItem, parent, false)

        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
