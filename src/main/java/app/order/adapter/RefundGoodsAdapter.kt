/*
 * Shows an order's goods lines in a list and turns each line's status label into a button that
 * opens a refund screen. setOrderData must run first: it installs the order and its goods list,
 * resets the refundable-line counter and rebinds every row. Each bind sets the label from the
 * order status first, then from the goods line's own status through bindRefundAction. For goods
 * status 0 and 5, the click handler spreads coupons and the member discount across lines by their
 * share of the goods price, using calcPaidTotal, calcRefundAmount and calcItemRealPrice. For
 * status 0 it passes the result to ApplyForRefundActivity.
 */
package app.order.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.storage.SpCache
import app.auth.ui.StringUtils
import app.order.res.R
import com.velterio.commonlibrary.appdataservice.bean.Data
import com.velterio.commonlibrary.appdataservice.bean.GoodsList
import com.lorrito.order.activity.ApplyForRefoundDetailActivity
import com.lorrito.order.activity.ApplyForRefundActivity
import com.lorrito.order.activity.RefundDetailInputNoActivity
import com.lorrito.order.view.OrderChildView
import java.io.Serializable
import java.util.Locale

class RefundGoodsAdapter : BaseAdapter2 {

    /**
     * Replaced whole by setOrderData and empty until then, so getItemCount is 0 and the early
     * return in onBindViewHolder covers any bind before orderData is set.
     */
    private var goodsList:ArrayList<GoodsList> = arrayListOf<GoodsList>()
    /**
     * Read with !! during binding and in click handlers, so it must be non-null whenever goodsList
     * is non-empty; setOrderData sets both together.
     */
    private var orderData: Data? = null
    /**
     * Re-read from the base class's mContext on every access and used to start the refund
     * activities.
     */
    private val context: Context get() = mContext
    /**
     * Counts goods lines whose status is below 1 or equal to 5, recounted over the whole list when
     * such a row is bound. The refund calculation treats a value of 1 as a single
     * refundable goods line.
     */
    private var count = 0
    
    override fun getItemCount(): Int {
        return goodsList.size
    }


    /**
     * Passes the context to BaseAdapter2; the adapter holds no list data until setOrderData.
     */
    constructor(context: Context) : super(context) {

    }

    override fun onBindViewHolder(holder: ViewHolder, item: Int) {
        // Covers binds before setOrderData, when orderData is still null and the !! below would
        // throw.
        if (goodsList.size<=0){
            return
        }
        val goodItem = goodsList.get(item)
        // Only status 0 and 5 rows install the refund-price click handlers, and both pass this
        // test, so count is recounted over the whole list before either handler can run. Example:
        // line statuses [0, 2, 5] give count 2.
        if (goodItem.status<1 || goodItem.status==5){
            count = goodsList.count { it.status<1 || it.status==5 }
        }
        (holder.getView(R.id.order_child)as OrderChildView).bindData(goodsList.get(item),orderData?.status!!.toInt(),goodsList.get(item).id,0)
        // The order status sets the label's default state; for 1, 2, 3 and 5, bindRefundAction
        // then overrides it by the goods line's status.
        when(orderData?.status!!.toInt()){
            0->{
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setVisibility(View.GONE)
            }
            1->{
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setVisibility(View.VISIBLE)
                bindRefundAction(goodItem.status,holder,item,goodItem)
            }
            2->{
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setVisibility(View.VISIBLE)
                bindRefundAction(goodItem.status,holder,item,goodItem)
            }
            3->{
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setVisibility(View.GONE)
                // bindRefundAction just below sets the label VISIBLE with its own text for goods
                // statuses 1 to 6 and GONE for 0, so this text and the GONE above stay only for
                // other goods statuses.
                holder.setText3(R.id.tv_deal_status,"已完成")
                bindRefundAction(goodItem.status,holder,item,goodItem)
            }
            // Installs an empty listener so a recycled holder does not keep a refund click handler
            // from an earlier row.
            4->{
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setVisibility(View.GONE)
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setOnClickListener(NoOpClickListener)
            }
            5->{
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setVisibility(View.VISIBLE)
                bindRefundAction(goodItem.status,holder,item,goodItem)
            }

        }
    }
    /**
     * Sets the label's visibility, text and click target from the goods line's status; position
     * indexes goodsList when clicked, while item is the line as it was at bind time.
     */
    private fun bindRefundAction(status: Int,holder: ViewHolder,position: Int,item: GoodsList) {
        when(status){
            0->{
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setVisibility(View.GONE)
                holder.setText3(R.id.tv_deal_status,"退款结果")
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setOnClickListener(object:View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Total coupon money on the order: the shop coupon plus the platform
                        // coupon.
                        val tempTotalPrice= StringUtils.addFloat(
                            orderData?.couponAmount!!.toFloat(),orderData?.platformCouponAmount!!.toFloat()
                        )
                        // Reads goodsList at click time, so this is the list from the latest
                        // setOrderData call, not necessarily the one that was bound.
                        val refundGoodsItem = goodsList.get(position)
                        var singlePrice = 0f
                        if (count==1){ //当退货商品只有一种时
                            // Refunds only the freight when the user's discount ratio cancels the
                            // pay price (payPrice − payPrice × ratio is exactly 0, e.g. ratio 1)
                            // and the coupons equal the goods price exactly; both tests are exact
                            // float comparisons.
                            if (refundGoodsItem.payPrice.toFloat()-refundGoodsItem.payPrice.toFloat()*SpCache.getPersonInfo()!!.discountRatio==0.0f &&
                                    StringUtils.subtractFloat(orderData?.goodsPrice!!.toFloat(),tempTotalPrice)==0.0f){
                                singlePrice= StringUtils.addFloat(singlePrice,orderData?.freight!!.toFloat())
                            }else{
                                // Otherwise the single line gets what was paid minus the other
                                // lines' shares, so rounding leftovers land on this line.
                                singlePrice=calcRefundAmount(calcPaidTotal(),orderData?.goodsPrice!!.toFloat(),goodsList, tempTotalPrice,position,orderData?.freight!!.toFloat(),refundGoodsItem.count.toInt(),orderData?.memberDiscountAmount?.toFloat()!!)
                            }
                        }else{ //当退货商品存在多件时
                            // When the coupons equal the goods price, singlePrice stays 0 for a
                            // multi-line order.
                            if(StringUtils.subtractFloat(orderData?.goodsPrice!!.toFloat(),tempTotalPrice)!=0.0f){
                                singlePrice = calcItemRealPrice(
                                    refundGoodsItem.payPrice.toFloat(),
                                    orderData?.goodsPrice!!.toFloat(),
                                    tempTotalPrice,
                                    refundGoodsItem.count.toInt(),
                                    orderData?.memberDiscountAmount?.toFloat()!!
                                )
                            }
                        }
                        // The cast needs GoodsList to implement Serializable or the click throws
                        // ClassCastException; count is passed on as it was recounted at bind.
                        context.startActivity(Intent(context, ApplyForRefundActivity::class.java).putExtra("refund_goods_item",goodsList.get(position) as Serializable)
                            .putExtra("refund_goods_data",orderData).putExtra("count",count).putExtra("phone",orderData?.contactPhone).putExtra("orderId",orderData?.id).putExtra("refundPrice",singlePrice))
                    }

                })
            }
            1->{
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setVisibility(View.VISIBLE)
                holder.setText3(R.id.tv_deal_status,"退款结果")
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setOnClickListener(object:View.OnClickListener {
                    override fun onClick(v: View?) {

                        // Statuses 1, 2, 4 and 6 share this handler, which opens the detail screen
                        // for the line captured at bind time with its pay price, count and id.
                        context.startActivity(Intent(context,ApplyForRefoundDetailActivity::class.java)
                            .putExtra("detail_price",item.payPrice)
                            .putExtra("detail_count",item.count)
                            .putExtra("detail_id",item.id))
                    }
                })
            }
            2->{
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setVisibility(View.VISIBLE)
                holder.setText3(R.id.tv_deal_status,"退款结果")
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setOnClickListener(object:View.OnClickListener {
                    override fun onClick(v: View?) {

                        context.startActivity(Intent(context,ApplyForRefoundDetailActivity::class.java)
                            .putExtra("detail_price",item.payPrice)
                            .putExtra("detail_count",item.count)
                            .putExtra("detail_id",item.id))
                    }
                })
            }
            3->{
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setVisibility(View.VISIBLE)
                holder.setText3(R.id.tv_deal_status,"退款结果")
                // Lines not flagged isReturnGoods open RefundDetailInputNoActivity, which also
                // receives the order's address, recipient and contact phone; flagged lines open
                // the detail screen.
                if (!item.isReturnGoods){
                    (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setOnClickListener(object:View.OnClickListener {
                        override fun onClick(v: View?) {

                            context.startActivity(Intent(context,RefundDetailInputNoActivity::class.java)
                                .putExtra("detail_price",item.payPrice)
                                .putExtra("detail_count",item.count)
                                .putExtra("detail_id",item.id).putExtra("address",orderData?.address).putExtra("recipient",orderData?.recipient).putExtra("contactPhone",orderData?.contactPhone))
                        }
                    })
                }else{
                    (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setOnClickListener(object:View.OnClickListener {
                        override fun onClick(v: View?) {

                            context.startActivity(Intent(context,ApplyForRefoundDetailActivity::class.java)
                                .putExtra("detail_price",item.payPrice)
                                .putExtra("detail_count",item.count)
                                .putExtra("detail_id",item.id))
                        }
                    })
                }
            }
            4->{
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setVisibility(View.VISIBLE)
                holder.setText3(R.id.tv_deal_status,"退款结果")
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setOnClickListener(object:View.OnClickListener {
                    override fun onClick(v: View?) {

                        context.startActivity(Intent(context,ApplyForRefoundDetailActivity::class.java)
                            .putExtra("detail_price",item.payPrice)
                            .putExtra("detail_count",item.count)
                            .putExtra("detail_id",item.id))
                    }
                })
            }
            5->{
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setVisibility(View.VISIBLE)
                holder.setText3(R.id.tv_deal_status,"退款结果")
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setOnClickListener(object:View.OnClickListener {

                    override fun onClick(v: View?) {
                        val tempTotalPrice= StringUtils.addFloat(
                            orderData?.couponAmount!!.toFloat(),orderData?.platformCouponAmount!!.toFloat()
                        )
                        val refundGoodsItem = goodsList.get(position)
                        var singlePrice = 0f
                        if (count==1){ //当退货商品只有一种时
                            if (refundGoodsItem.payPrice.toFloat()-refundGoodsItem.payPrice.toFloat()*SpCache.getPersonInfo()!!.discountRatio==0.0f &&
                                    StringUtils.subtractFloat(orderData?.goodsPrice!!.toFloat(),tempTotalPrice)==0.0f){
                                singlePrice= StringUtils.addFloat(singlePrice,orderData?.freight!!.toFloat())
                            }else{
                                singlePrice= calcRefundAmount(calcPaidTotal(),orderData?.goodsPrice!!.toFloat(),goodsList,tempTotalPrice,position,orderData?.freight!!.toFloat(),refundGoodsItem.count.toInt(),orderData?.memberDiscountAmount!!.toFloat())
                            }
                        }else{ //当退货商品存在多件时
                            if(StringUtils.subtractFloat(orderData?.goodsPrice!!.toFloat(),tempTotalPrice)!=0.0f){
                                singlePrice = calcItemRealPrice(
                                    refundGoodsItem.payPrice.toFloat(),
                                    orderData?.goodsPrice!!.toFloat(),
                                    tempTotalPrice,
                                    refundGoodsItem.count.toInt(),
                                    orderData?.memberDiscountAmount!!.toFloat()
                                )
                            }
                        }
                        // Launches the detail screen with the line's stored pay price, count and
                        // id.
                        context.startActivity(Intent(context,ApplyForRefoundDetailActivity::class.java)
                            .putExtra("detail_price",item.payPrice)
                            .putExtra("detail_count",item.count)
                            .putExtra("detail_id",item.id))
                    }
                })
            }
            6->{
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setVisibility(View.VISIBLE)
                holder.setText3(R.id.tv_deal_status,"退款结果")
                (holder.getView(R.id.tv_deal_status) as AppCompatTextView).setOnClickListener(object:View.OnClickListener {
                    override fun onClick(v: View?) {

                        context.startActivity(Intent(context,ApplyForRefoundDetailActivity::class.java)
                            .putExtra("detail_price",item.payPrice)
                            .putExtra("detail_count",item.count)
                            .putExtra("detail_id",item.id))
                    }
                })
            }
        }
    }

    /**
     * 计算本单实际支付总价
     */
    private fun calcPaidTotal():Float{
        // Sums the order's payPrice and shoppingMoney; calcRefundAmount uses the sum as the total
        // that is split across lines.
        return StringUtils.addFloat(orderData?.payPrice?.toFloat(),orderData?.shoppingMoney?.toFloat())
    }

    /**
     * 计算某种商品的实际退货出价(不能确保结果是保留2位小数的)
     */
    private fun calcItemRealPrice(itemActualPrice: Float, totalPrice: Float, totalTempPrice: Float, itemCount: Int, memberPrice: Float):Float {
        // Example: payPrice 10 × count 2 = 20 out of goodsPrice 100 gives a share of 0.2. With
        // coupons of 15 and a member discount of 5, the line bears 3 + 1 = 4, so its refund is
        // 16.00.
        val priceCount= itemActualPrice*itemCount
        val proportion=StringUtils.divide2(priceCount,totalPrice,6)
        var halfTotalTempPrice=StringUtils.multiply2(proportion,totalTempPrice)
        val memPrice=StringUtils.multiply2(proportion,memberPrice)
        val sumPrice=StringUtils.addFloat(halfTotalTempPrice,memPrice)
        Log.i("getSingleRealPrice","="+memPrice+"="+sumPrice)
        // The line's total minus its proportional part of the coupons and the member discount.
        val a=StringUtils.subtractFloat(priceCount,sumPrice)
        // Multiplying by 100 and dividing by 100 again leaves a unchanged apart from float error.
        // The %.2f format does the rounding to two places, and Locale.US keeps a dot separator so
        // toFloat can parse the text in any device locale.
        val i=100f*a
        val fl=String.format(Locale.US, "%.2f", i/100f)
        return fl.toFloat()
    }

    /**
     * 用实付总价减去其余商品的实际退款金额, 计算指定商品的实际退款金额
     */
    private fun calcRefundAmount(paidTotal: Float, totalPrice: Float, goodsList: ArrayList<GoodsList>, totalTempPrice: Float, name: Int,
                                 freight: Float, count: Int, memberPrice: Float): Float {
        // Freight is removed here and added back at the end, so the whole freight goes to this
        // line. Example: paid 50, freight 5 and other lines summing to 30 give 50 − 5 − 30 + 5 =
        // 20.
        var refundPrice=StringUtils.subtractFloat(paidTotal,freight)
        var enumValue=0f
        val size = goodsList.size
        // name is the index of the line being refunded; every other line is priced with
        // calcItemRealPrice and summed into enumValue.
        for (index in 0 until size){
            if (name!=index){
                enumValue= StringUtils.addFloat(enumValue,calcItemRealPrice(
                    goodsList[index].payPrice.toFloat(),totalPrice, totalTempPrice,goodsList[index].count.toInt(),memberPrice))
                Log.i("=efundLastRealPric=1","="+enumValue+"==")
            }
        }
        refundPrice=StringUtils.subtractFloat(refundPrice,enumValue)
        return StringUtils.addFloat(refundPrice,freight)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // With attachToRoot false, parent only supplies layout params and the RecyclerView
        // attaches the view itself.
        return ViewHolder(getInflater().inflate(R.layout.refund_goods_item_layout, parent, false))
    }

    fun setOrderData(data: Data) {
        // Reset before the rebind so a count from the previous order is not used; the rebind
        // recounts it once a status 0 or 5 row binds.
        count=0
        this.orderData = data
        this.goodsList = data.goodsList

        // Rebinds every row, which reinstalls all click handlers against the new order.
        notifyDataSetChanged()
    }
}
