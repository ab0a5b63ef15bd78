/*
 * Binds the two-level category list, with one row per top-level category. Each row shows the
 * category's image and name, and tapping the image opens CategoryListActivity for that category.
 * Inside the row, a fresh CategoryItemAdapter fills a two-column grid with item.children. Taps on
 * that grid go to CategoryItemClickListener, which looks up the same children list by position, so
 * the grid and the listener always index one list.
 */
package com.lorrito.qszp.category

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.GoodCategory2Bean
import com.velterio.commonlibrary.appdataservice.bean.GoodCategoryBean
import com.velterio.commonlibrary.view.RoundImageRadiusView
import com.velterio.commonlibrary.view.RoundNewTextView
import com.lorrito.qszp.R

class CategoryAdapter : BaseQuickAdapter<GoodCategoryBean, BaseViewHolder>(R.layout.item_cattegory_adapter) {
    override fun convert(helper: BaseViewHolder, item: GoodCategoryBean) {
        val rivCategory = helper.getView<RoundImageRadiusView>(R.id.riv_category)
        val rtvCategory = helper.getView<RoundNewTextView>(R.id.type_name)
        Glide.with(mContext).load(item.imageUrl).into(rivCategory)
        rtvCategory.text = item.name
        // A new listener is created on every bind, so a recycled view always routes to the
        // category it currently shows.
        rivCategory.setOnClickListener(CategoryClickListener(item))
        val adapter: BaseQuickAdapter<GoodCategory2Bean, BaseViewHolder> = CategoryItemAdapter()
        val rlvCategoryItem = helper.getView<RecyclerView>(R.id.rlv_category_item)
        rlvCategoryItem.layoutManager=GridLayoutManager(mContext,2)
        // Turning off nested scrolling lets the inner grid take its full height and scroll along
        // with the outer list.
        rlvCategoryItem.isNestedScrollingEnabled=false
        rlvCategoryItem.adapter=adapter
        adapter.setNewData(item.children)
        // The listener resolves the tapped position against item.children, the list set just
        // above.
        adapter.setOnItemClickListener(CategoryItemClickListener(item))
    }

}
