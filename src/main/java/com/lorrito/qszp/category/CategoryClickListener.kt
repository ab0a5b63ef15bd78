/*
 * Opens CategoryListActivity through its ARouter path. It passes the category name as title and
 * the id as categoryId, the two extras that activity reads.
 */
package com.lorrito.qszp.category

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.velterio.commonlibrary.appdataservice.bean.GoodCategoryBean

class CategoryClickListener(private val bean: GoodCategoryBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/category/categorylistactivity")
            .withString("title",bean.name)
            .withInt("categoryId",bean.id)
            .navigation()
    }
}
