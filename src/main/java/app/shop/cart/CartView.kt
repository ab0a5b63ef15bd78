/*
 * Declares the callbacks CartPresenter uses to push cart contents, spec choices, deletions,
 * banners and suggested goods onto the screen.
 */
package app.shop.cart

import h.q.a.n.mvp.MvpView
import com.velterio.commonlibrary.appdataservice.bean.CarListBean
import com.velterio.commonlibrary.appdataservice.bean.EcommerceItemBean
import com.velterio.commonlibrary.appdataservice.bean.GoodsListBean
import com.velterio.commonlibrary.appdataservice.bean.SpecDataBean

interface CartView : MvpView {

    fun showCartList(carListBean: CarListBean)

    /**
     * Receives the spec together with the caller's indexes and counts, passed through unchanged.
     */
    fun showSpec(spec: SpecDataBean, id: Long, count: Int, stoke: Int, position: Int, parentPos: Int)

    fun removeItem(position: Int)

    fun showBanners(data: java.util.ArrayList<EcommerceItemBean>)

    fun removeInvalidItem(position: Int)

    fun showLikeGoods(data: GoodsListBean)
}
