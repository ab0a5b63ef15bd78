/*
 * Binds coupons into rows whose look depends on the mode given at construction. Mode 1 uses the
 * common binding and lets type-3 coupons open the group activity route. Any other mode uses the
 * corner binding, and no click handling is set here. replaceCoupons swaps the whole list and
 * redraws.
 */
package app.article.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.res.LayoutRes
import app.res.ViewIds
import com.alibaba.android.arouter.launcher.ARouter
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import com.velterio.mall.widgets.CouponItemLayout

class CouponAdapter(context: Context,private val mode: Int) : BaseAdapter2(context) {
    private var coupons=ArrayList<BeanData>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (coupons.size<=0) return
        val couponItem=coupons[position]
        val item= holder.getView(ViewIds.COUPON_ITEM) as CouponItemLayout

        if (mode==1){
            item.bindCommon(couponItem)
            if (couponItem.typeNo==3){
                item.setOnClickListener {
                    // Counted at click time over the whole list, so the route receives how many
                    // type-3 coupons the list holds then, e.g. 2 of 5.
                    var couponCount=0
                    coupons.forEach { coupon ->
                        if (coupon.typeNo==3){
                            couponCount++
                        }
                    }
                    ARouter.getInstance().build("/mall/opengroupactivity").withInt("couponOpenCount",couponCount).navigation()
                }
            }else{
                // Holders are recycled, so a listener left over from an earlier type-3 row has to
                // be removed here.
                item.setOnClickListener(null)
            }
        }else{
            item.bindCorner(mode,couponItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = getInflater().inflate(LayoutRes.COUPON_LAYOUT, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return coupons.size
    }

    fun replaceCoupons(mList: ArrayList<BeanData>) {
        // Clears the old list object, then keeps the caller's list itself rather than a copy.
        coupons.clear()
        coupons = mList
        notifyDataSetChanged()
    }
}
