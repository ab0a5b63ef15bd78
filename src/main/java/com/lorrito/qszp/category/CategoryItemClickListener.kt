/*
 * Handles taps in the nested sub-category grid. The tapped position indexes bean.children, and the
 * title and id of that child go to CategoryListActivity, the same as a top-level category tap.
 */
package com.lorrito.qszp.category

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.GoodCategoryBean

class CategoryItemClickListener(private val bean: GoodCategoryBean) :BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
        view: View?,
        position: Int
    ) {
        ARouter.getInstance().build("/category/categorylistactivity")
            .withString("title",bean.children[position].name)
            .withInt("categoryId",bean.children[position].id)
            .navigation()
    }
}
