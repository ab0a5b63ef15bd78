/*
 * Binds each shopping-cart row from a GoodItem and reports every user action through the single
 * actionListener callback. On each bind, convert resets the image, name, spec, price, checkbox and
 * count text, then uses item.status to choose the badge text and whether the count controls show.
 * It then sets the minus and plus icons from the count and the stock. Every click handler passes a
 * type code (1 to 7) to actionListener, together with the count string read from the num TextView.
 * The plus and minus handlers change item.count and the displayed number directly before calling
 * back.
 */
package com.velterio.mall.adapter

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.auth.ui.MiscUtils
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundRelativeLayout
import com.velterio.commonlibrary.appdataservice.bean.GoodItem
import com.velterio.commonlibrary.view.RoundImageRadiusView
import com.velterio.commonlibrary.view.RoundNewTextView
import com.bumptech.glide.Glide

//购物车cart
class ListCarItemAdapter :
    BaseQuickAdapter<GoodItem, BaseViewHolder>(LayoutRes.item_list_car) {
    /**
     * Receives the new checked state as isCancle for type 1 and false for every other type, the
     * count taken from the num TextView's text, a type code naming which view fired, the bound
     * item and its holder; when it is null, clicks only update the row.
     */
    var actionListener: ((isCancle: Boolean, countStr: String, type: Int, item: GoodItem, helper: BaseViewHolder) -> Unit)? =
        null

    /**
     * Rows are recycled, so every view state and listener set here is overwritten on each bind
     * rather than being left from the item that used the holder before.
     */
    override fun convert(helper: BaseViewHolder, item: GoodItem) {
        Glide.with(mContext).load(item.mainImg).into(helper.getView<ImageView>(ViewIds.iv_goods))
        helper.getView<TextView>(ViewIds.des).text = item.goodsName
        // A null spec string is shown as empty text rather than passed straight to the view.
        helper.getView<TextView>(ViewIds.tv_type).text = if(item.specDetailInfos==null) "" else item.specDetailInfos
        MiscUtils.setStrokeText(helper.getView(ViewIds.tv_type),1.0f)
        helper.getView<TextView>(ViewIds.tv_price).text = "¥${item.price}"
        // The old listener is removed before isChecked is restored; otherwise setting the recycled
        // checkbox would fire the previous item's listener and send a stray type 1 callback.
        helper.getView<CheckBox>(ViewIds.ck).setOnCheckedChangeListener(null)
        helper.getView<CheckBox>(ViewIds.ck).isChecked = item.ischeck
        helper.getView<TextView>(ViewIds.num).text = "${item.count}"
        MiscUtils.setStrokeText(helper.getView(ViewIds.num),1.0f)
        //[3 已售罄, 5goodsdown 商品下架, 6inventoryCount 下, 7当前规格失效]
        if (item.status == 3 || item.status == 5 || item.status == 7) {
            if (!item.isManage) {
                helper.getView<CheckBox>(ViewIds.ck).visibility = View.INVISIBLE
            } else {
                helper.getView<CheckBox>(ViewIds.ck).visibility = View.VISIBLE
            }
        } else {
            helper.getView<CheckBox>(ViewIds.ck).visibility = View.VISIBLE
        }
        //控制售罄和可以加减状态
        when (item.status) {
            3 -> {//商品已售罄
                helper.getView<RoundNewTextView>(ViewIds.rtv_topimg)
                    .setText("已售罄")
                helper.getView<RoundNewTextView>(ViewIds.rtv_topimg)
                    .setBackColor(Color.parseColor("#40000000"))
                helper.getView<RoundNewTextView>(ViewIds.rtv_topimg).visibility = View.VISIBLE
                helper.getView<LinearLayout>(ViewIds.ll_count).visibility = View.GONE
            }
            5 ->{ //goodsdown
                helper.getView<RoundNewTextView>(ViewIds.rtv_topimg)
                    .setText("已下架")
                helper.getView<RoundNewTextView>(ViewIds.rtv_topimg).visibility = View.VISIBLE
                helper.getView<RoundNewTextView>(ViewIds.rtv_topimg)
                    .setBackColor(Color.parseColor("#40000000"))
                helper.getView<LinearLayout>(ViewIds.ll_count).visibility = View.GONE

            }
            6 -> { //inventoryCount 小于设置的数量
                helper.getView<RoundNewTextView>(ViewIds.rtv_topimg)
                    .setText("仅剩" + item.inventoryCount + "件")
                helper.getView<RoundNewTextView>(ViewIds.rtv_topimg).visibility = View.VISIBLE
                helper.getView<RoundNewTextView>(ViewIds.rtv_topimg)
                    .setBackColor(Color.parseColor("#016d6a"))
                helper.getView<LinearLayout>(ViewIds.ll_count).visibility = View.VISIBLE

            }
            7 -> {//当前规格失效
                helper.getView<RoundNewTextView>(ViewIds.rtv_topimg).setText("规格失效")
                helper.getView<RoundNewTextView>(ViewIds.rtv_topimg).visibility = View.VISIBLE
                helper.getView<RoundNewTextView>(ViewIds.rtv_topimg)
                    .setBackColor(Color.parseColor("#40000000"))
                helper.getView<LinearLayout>(ViewIds.ll_count).visibility = View.GONE
            }
            else -> {
                helper.getView<RoundNewTextView>(ViewIds.rtv_topimg).visibility = View.INVISIBLE
                helper.getView<LinearLayout>(ViewIds.ll_count).visibility = View.VISIBLE
            }
        }
        // Minus is drawn enabled only above 1, so a count of 1 shows it disabled.
        if (item.count > 1) {
            helper.getView<ImageView>(ViewIds.iv_minus)
                .setImageResource(DrawableRes.ic_minus_enabled)
        } else {
            helper.getView<ImageView>(ViewIds.iv_minus)
                .setImageResource(DrawableRes.ic_minus_disabled)
        }
        // Plus needs both limits, for example count 5 with inventoryCount 5 shows it disabled even
        // though 5 is under 100.
        if (item.count < 100 && item.count < item.inventoryCount) {
            helper.getView<ImageView>(ViewIds.iv_plus)
                .setImageResource(DrawableRes.ic_plus_enabled)
        } else {
            helper.getView<ImageView>(ViewIds.iv_plus)
                .setImageResource(DrawableRes.ic_plus_disabled)
        }
        helper.getView<CheckBox>(ViewIds.ck)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    item.ischeck = isChecked
                    actionListener?.invoke(isChecked,
                        helper.getView<TextView>(
                            ViewIds.num
                        ).text.toString(), 1, item, helper)
                }
            })
        // A tap on the whole row sends type 2.
        helper.getView<RoundLinearLayout>(ViewIds.rll_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    actionListener?.invoke(
                        false,
                        helper.getView<TextView>(
                            ViewIds.num
                        ).text.toString(), 2, item, helper
                    )
                }
            })
        // The delete icon sends type 3.
        helper.getView<ImageView>(ViewIds.iv_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.invoke(
                    false,
                    helper.getView<TextView>(
                        ViewIds.num
                    ).text.toString(), 3, item, helper
                )
            }

        })
        helper.getView<RoundRelativeLayout>(ViewIds.rrl_minus)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The count is parsed from the displayed text, not from item.count, so the
                    // TextView holds the working value between taps.
                    val countSize =
                        helper.getView<TextView>(ViewIds.num).text.toString().toInt()
                    // For example "3" becomes 2, the num text is updated and type 4 is sent with
                    // "2"; at "1" no callback is sent and only the minus icon is set disabled.
                    if (countSize > 1) {
                        item.count = countSize - 1  //大于1件时允许减1，最少1件
                        helper.getView<TextView>(ViewIds.num).text = item.count.toString()
                        helper.getView<ImageView>(ViewIds.iv_minus)
                            .setImageResource(DrawableRes.ic_minus_enabled)
                        // After a decrement, plus is re-enabled whenever the new count is below
                        // 100.
                        if (item.count < 100) {
                            helper.getView<ImageView>(ViewIds.iv_plus)
                                .setImageResource(DrawableRes.ic_plus_enabled)
                        }
                        // Reaching the floor of 1 disables minus again after it was enabled just
                        // above.
                        if (item.count == 1) {
                            helper.getView<ImageView>(ViewIds.iv_minus)
                                .setImageResource(DrawableRes.ic_minus_disabled)
                        }
                        actionListener?.invoke(
                            false,
                            helper.getView<TextView>(ViewIds.num).text.toString(),
                            4,
                            item,
                            helper
                        )
                    } else {

                        helper.getView<ImageView>(ViewIds.iv_minus)
                            .setImageResource(DrawableRes.ic_minus_disabled)

                    }

                }

            })
        // A tap on the spec area sends type 5.
        helper.getView<RoundRelativeLayout>(ViewIds.rrl_spec)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    actionListener?.invoke(
                        false,
                        helper.getView<TextView>(
                            ViewIds.num
                        ).text.toString(), 5, item, helper
                    )
                }

            })

        helper.getView<RoundRelativeLayout>(ViewIds.rrl_plus)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val countSize =
                        helper.getView<TextView>(ViewIds.num).text.toString().toInt()
                    // Uses the same two limits as the bind, for example "4" with inventoryCount 10
                    // becomes 5 and sends type 6 with "5"; when a limit is hit, only the plus icon
                    // is set disabled.
                    if (countSize < 100 && countSize < item.inventoryCount) {
                        item.count = countSize + 1
                        helper.getView<TextView>(ViewIds.num).text = item.count.toString()
                        helper.getView<ImageView>(ViewIds.iv_plus)
                            .setImageResource(DrawableRes.ic_plus_enabled)
                        if (item.count > 1) {
                            helper.getView<ImageView>(ViewIds.iv_minus)
                                .setImageResource(DrawableRes.ic_minus_enabled)
                        }
                        // Only the cap of 100 is checked again after the increment when deciding
                        // whether to disable plus.
                        if (item.count == 100) {
                            helper.getView<ImageView>(ViewIds.iv_plus)
                                .setImageResource(DrawableRes.ic_plus_disabled)
                        }
                        actionListener?.invoke(
                            false, helper.getView<TextView>(ViewIds.num).text.toString(), 6, item, helper
                        )
                    } else {

                        helper.getView<ImageView>(ViewIds.iv_plus)
                            .setImageResource(DrawableRes.ic_plus_disabled)
                    }
                }

            })
        // A tap on the goods image sends type 7.
        helper.getView<RoundImageRadiusView>(ViewIds.iv_goods)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    actionListener?.invoke(
                        false, helper.getView<TextView>(ViewIds.num).text.toString(), 7, item, helper
                    )
                }

            })

    }
}
