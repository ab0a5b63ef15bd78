/*
 * Binds one-yuan-purchase rows: the goods image and name, a progress bar of joined against needed
 * people, a two-part styled price, a take button, an optional notice and a grid of user avatars.
 * The take button's look comes from the adapter-wide buttonMode rather than from the item. Its
 * click goes out through onTakeAction, while a tap on the buy area routes straight to the goods
 * detail screen through ShopDetailClickListener.
 */
package com.velterio.mall.adapter

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.OnePayBean
import com.velterio.commonlibrary.view.RoundNewTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide

class OnePayAdapter : BaseQuickAdapter<OnePayBean, BaseViewHolder>(LayoutRes.item_one_pay) {

    /**
     * Called on a take-button tap with the item's id, its goodsID and the item itself.
     */
    var onTakeAction:((takeId:Int,goodId:Int,arg:OnePayBean) -> Unit)?=null
    /**
     * Applies to every row; modes 2 and 3 look the same, and any other value leaves the take and
     * finish images as the recycled view had them; existing rows only reflect a change once they
     * are bound again.
     */
    var buttonMode = 1

    override fun convert(helper: BaseViewHolder, item: OnePayBean) {
        //设置数据
        Glide.with(mContext).load(item.goodsMainImg).into(helper.getView<ImageView>(ViewIds.iv_goods_img))
        helper.getView<AppCompatTextView>(ViewIds.name).text = item.goodsName
        helper.getView<AppCompatTextView>(ViewIds.people_need).text = "所需人数：${item.peopleNum}"
        helper.getView<AppCompatTextView>(ViewIds.people_buyed).text = "已成功助力：${item.joinPeopleNum}"
        // For example peopleNum 5 and joinPeopleNum 3 fill three fifths of the bar.
        val progressBar = helper.getView<ProgressBar>(ViewIds.pb)
        progressBar.max = item.peopleNum
        progressBar.progress = item.joinPeopleNum
        val spanText1 = "¥${item.cutPrice}"
        // The original price is always formatted to two decimals, for example 12.5 becomes "
        // 价格:¥12.50", while cutPrice is shown as it is.
        val spanText2 = " 价格:¥${"%.2f".format(item.price)}"
        helper.getView<AppCompatTextView>(ViewIds.price).text = SpanBuilder().apply {
            //拼接文字
            text = SpannableStringBuilder().apply {
                append(spanText1)
                append(spanText2)
            }
            //文字样式
            applyDpStyle(0, spanText1.length, 14, ColorRes.cut_price, true)
            // The second style starts where the first text ends, so the two ranges cover the
            // joined string without overlap.
            applyStyleFlags(
                spanText1.length, spanText1.length + spanText2.length,
                8, ColorRes.origin_price, false, true, false
            )
        }.text

        //设置按钮状态
        when (buttonMode) {
            1 -> {
                helper.getView<AppCompatImageView>(ViewIds.iv_take).setImageResource(DrawableRes.ic_take_active)
                helper.getView<AppCompatImageView>(ViewIds.iv_finish).visibility = View.VISIBLE
            }
            2 -> {
                helper.getView<AppCompatImageView>(ViewIds.iv_take).setImageResource(DrawableRes.ic_take_inactive)
                helper.getView<AppCompatImageView>(ViewIds.iv_finish).visibility = View.INVISIBLE
            }
            3 -> {
                helper.getView<AppCompatImageView>(ViewIds.iv_take).setImageResource(DrawableRes.ic_take_inactive)
                helper.getView<AppCompatImageView>(ViewIds.iv_finish).visibility = View.INVISIBLE
            }
        }

        //设置点击事件
        helper.getView<AppCompatImageView>(ViewIds.iv_take).setOnClickListener {
            onTakeAction?.invoke(item.id,item.goodsID,item)
        }

        //判断是否完成一元购
        if (item.isTake){
            helper.getView<LinearLayout>(ViewIds.ll_notice).visibility = View.VISIBLE
            helper.getView<RoundNewTextView>(ViewIds.tv_notice).text = item.remark
        }else {
            helper.getView<LinearLayout>(ViewIds.ll_notice).visibility = View.GONE
        }

        //头像
        val adapter = UserAdapter()
        helper.getView<RecyclerView>(ViewIds.rlv).apply {
            layoutManager = GridLayoutManager(mContext,5)
            isNestedScrollingEnabled = false
            this.adapter = adapter
            adapter.setNewData(item.users)
        }

        //在线购买
        helper.getView<ConstraintLayout>(ViewIds.cl_buy).setOnClickListener(ShopDetailClickListener(item))
    }

    /**
     * Opens the shop detail route and passes goodsID widened to a long under the key "id".
     */
    class ShopDetailClickListener(val bean: OnePayBean):View.OnClickListener{
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/mall/shopdetailactivity")
                .withLong("id",bean.goodsID.toLong())
                .navigation()
        }
    }
}
