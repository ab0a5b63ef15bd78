/*
 * Declares screen callbacks for selection, selected count, total price, select-all state and
 * showing goods details with a URL.
 */
package app.shop.cart

import h.q.a.n.mvp.MvpView
import com.velterio.commonlibrary.appdataservice.bean.GoodDetailBean

interface GoodsDetailView : MvpView {

    fun clearSelection()

    fun setSelectedCount(num: Int)

    fun setTotalPrice(money: Float)

    fun setAllChecked(checked: Boolean)

    fun showGoodDetail(data: GoodDetailBean,url :String)
}
