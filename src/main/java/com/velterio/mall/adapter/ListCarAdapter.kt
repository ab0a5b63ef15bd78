/*
 * Binds cart groups (GoodCar) to rows showing the store logo and name, a store checkbox, and a
 * nested ListCarItemAdapter for the group's goodsList. The store checkbox is kept equal to "every
 * good is checked", both on bind and after item actions. User toggles of the store box go to
 * checkChangedListener. Item actions are forwarded to itemCheckListener with both the store holder
 * and the item holder. Changes made by code are marked with tag 1 so they are not reported.
 */
package com.velterio.mall.adapter

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.GoodCar
import com.velterio.commonlibrary.appdataservice.bean.GoodItem
import com.velterio.mall.R

class ListCarAdapter : BaseQuickAdapter<GoodCar, BaseViewHolder>(R.layout.item_list_car) {

    /**
     * Receives the nested adapter's four action values plus this row's holder, inserted before the
     * item holder.
     */
    private var itemCheckListener: ((Boolean, String, Int, GoodItem, BaseViewHolder, BaseViewHolder) -> Unit)? = null

    fun setItemCheckListener(listener: ((Boolean, String, Int, GoodItem, BaseViewHolder, BaseViewHolder) -> Unit)?) {
        this.itemCheckListener = listener
    }

    private var checkChangedListener: ((Boolean, GoodCar) -> Unit)? = null

    fun setCheckListener(listener: ((Boolean, GoodCar) -> Unit)?) {
        this.checkChangedListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: GoodCar) {
        Glide.with(mContext).load(item.storeLogo).into(helper.getView<ImageView>(R.id.mall_logo))
        helper.getView<TextView>(R.id.mall_name).text = item.storeName

        // The old listener, possibly bound to another GoodCar on a recycled view, is cleared
        // before isChecked is set so it does not fire for this bind.
        helper.getView<CheckBox>(R.id.ck).setOnCheckedChangeListener(null)
        helper.getView<CheckBox>(R.id.ck).isChecked = item.ischeck

        // A tag of 1 marks a programmatic change that must not be reported
        helper.getView<CheckBox>(R.id.ck).setOnCheckedChangeListener { buttonView, isChecked ->
            item.ischeck = isChecked
            // The tag is reset to 0 so only the one marked change is skipped.
            if (buttonView.tag == 1) {
                buttonView.tag = 0
            } else {
                checkChangedListener?.invoke(item.ischeck, item)
            }
        }

        val rvList = helper.getView<RecyclerView>(R.id.rlv_caritem)
        // A fresh nested adapter is built on every bind of the row.
        val listCarItemAdapter = ListCarItemAdapter()
        listCarItemAdapter.setNewData(item.goodsList)
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.adapter = listCarItemAdapter
        rvList.setHasFixedSize(true)
        rvList.isNestedScrollingEnabled = false
        // On an action whose pos is 1, the store's state is recomputed from its goods. A drop from
        // checked to unchecked is marked with tag 1 and not reported. A rise to all-checked
        // reaches checkChangedListener with true.
        listCarItemAdapter.actionListener = { b, s, pos, good, holder ->
            if (pos == 1) {
                val ischeck = isAllChecked(item)
                item.ischeck = ischeck
                if (!ischeck && helper.getView<CheckBox>(R.id.ck).isChecked)
                    helper.getView<CheckBox>(R.id.ck).tag = 1
                helper.getView<CheckBox>(R.id.ck).isChecked = ischeck
            }
            itemCheckListener?.invoke(b, s, pos, good, helper, holder)
        }
        // Corrects the box after binding. With two goods and one unchecked, ischeck is false; if
        // the box showed checked, tag 1 makes the correction silent.
        val ischeck = isAllChecked(item)
        item.ischeck = ischeck
        if (ischeck != helper.getView<CheckBox>(R.id.ck).isChecked) {
            helper.getView<CheckBox>(R.id.ck).tag = 1

            helper.getView<CheckBox>(R.id.ck).isChecked = ischeck
        }
    }

    /**
     * Scans every good without stopping early, so an empty goodsList yields true.
     */
    fun isAllChecked(item: GoodCar): Boolean {
        var chekced = true
        for (item in item.goodsList) {
            if (!item.ischeck) {
                chekced = false
            }
        }
        return chekced
    }
}
