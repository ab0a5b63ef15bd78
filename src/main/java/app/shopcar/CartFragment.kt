/*
 * Shows the shopping cart grouped by store, with a banner on top and a paged recommendation list
 * below, and keeps a running checkout total. Cart, recommendation and banner responses come from
 * ShopCarViewModel as LiveData, are parsed with ResponseHelper, and are fed into cartAdapter,
 * recommendAdapter and the banner view. Every selection, quantity or spec change mutates cartData
 * in place, sends the change to the server where needed, and then calls updateAmount to redraw the
 * total and the two check-all boxes. Deletes and moves to collection post an EventBus message with
 * code 1105, which onEventMsg answers by reloading the cart. The isNormalUpdate and isHiddenChange
 * flags each swallow one listener callback while the code itself changes check state.
 */
package app.shopcar

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.appdataservice.bean.CarListBean
import com.velterio.commonlibrary.appdataservice.bean.EcommerceItemBean
import com.velterio.commonlibrary.appdataservice.bean.GoodCar
import com.velterio.commonlibrary.appdataservice.bean.GoodsListBean
import com.velterio.commonlibrary.appdataservice.bean.SpecDataBean
import com.velterio.commonlibrary.appdataservice.bean.SpecDetail
import com.velterio.commonlibrary.appdataservice.bean.SpecInfo
import com.velterio.mall.adapter.ListCarAdapter
import androidx.lifecycle.Observer
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.article.adapter.HomeGoodsAdapter
import app.auth.ui.DensityUtils
import app.auth.ui.LinkRouter
import app.auth.ui.MiscUtils
import app.core.common.event.EventMessage
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmFragment
import app.mall.spec.QuantityDialog
import app.mall.spec.SpecDialog2
import app.network.ResponseHelper
import app.storage.SpCache
import app.ui.dialog.TwoButtonDialog
import app.ui.dialog2.WidthDialog
import kotlinx.android.synthetic.main.fragment_shop_car.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Response
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class CartFragment : MvvmFragment() {
    /**
     * Null until showCart stores a successful response. Most methods dereference it with !!, so
     * they may only run after a cart has loaded.
     */
    var cartData: CarListBean? = null
    val cartAdapter = ListCarAdapter()
    private val recommendAdapter = HomeGoodsAdapter()
    /**
     * True while the cart is in manage mode, where ll_manage (collect and delete) replaces the
     * checkout bar ll_account. updateAmount and the check-all boxes behave differently in each
     * mode.
     */
    private var isManage = false
    /**
     * Reused checkout payload: rtv_pay clears it and refills it with only checked, payable goods
     * before handing it to the order screen.
     */
    val orderCart = CarListBean()
    /**
     * Page size and next start index for the recommendation list. showLikeList advances offset by
     * each page's item count, so a full first page moves it from 0 to 20.
     */
    val size = 20
    var offset = 0
    /**
     * Lets onResume skip the first resume; only later resumes refetch the cart.
     */
    private var firstResume = true
    /**
     * When true, the next store check callback from cartAdapter is swallowed instead of changing
     * every item of that store. Set before reloads and cleared 200 ms after showCart.
     */
    var isNormalUpdate = false
    /**
     * Set once the user pulls to load more; from then on showLikeList appends pages instead of
     * replacing the list.
     */
    var loadMore = false
    /**
     * Set just before the code unchecks a check-all box itself, so that box's listener returns
     * early instead of unchecking every item.
     */
    var isHiddenChange = false
    /**
     * Created on first use; getViewModel hands this same instance to the base class.
     */
    private val shopCarViewModel by lazy { ShopCarViewModel() }

    override fun getViewModel(): BaseViewModel {
        return shopCarViewModel
    }

    override fun releaseResources() {
    }

    override fun getLayoutId(): Int {
        return 2131558684
    }

    override fun initView() {
        // Paired with unregister in onDestroy; without it onEventMsg never receives the reload and
        // empty-cart messages.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        // Both bars get handlers whose onClick is empty.
        ll_manage.setOnClickListener(ManageClickListener)
        ll_account.setOnClickListener(AccountClickListener)
        // Does nothing until a non-empty cart has loaded; otherwise flips between manage mode and
        // normal mode. mannage and mannageSelect already set isManage, and the assignment here
        // stores the same value.
        manage.setOnClickListener {
            if (cartData != null) {
                if (cartData?.storeCartList!!.size > 0) {
                    isManage = if (isManage) {
                        mannageSelect()
                        false
                    } else {
                        mannage()
                        true
                    }
                }
            }
        }
        // Store-level check box. Unless a reload swallows it, it copies the store's new state onto
        // every item of that store.
        cartAdapter.setCheckListener { isCheck, item ->
            if (isNormalUpdate) {
                isNormalUpdate = false
            } else {
                // The work runs 500 ms later, then redraws the list and the total.
                Handler().postDelayed({
                    cartData!!.storeCartList.forEach {
                        if (it.storeID == item.storeID) {
                            it.goodsList.forEach {
                                it.ischeck = isCheck
                            }
                        }
                    }
                    cartAdapter.notifyDataSetChanged()
                    updateAmount()
                }, 500)
            }
        }
        // itemView is an action code from the adapter: 1 recalculates, 2 edits the spec, 3 moves
        // one item to the collection, 4 and 6 recalculate and save the count, 5 opens the quantity
        // picker, 7 opens the goods detail.
        cartAdapter.setItemCheckListener { _, num, itemView, good, checkHolder, dataHolder ->
            when (itemView) {
                1 -> updateAmount()
                // Fetches the goods' specs, then opens the spec dialog with the current count. The
                // two holder positions index the store and the goods inside cartData.
                2 -> shopCarViewModel.getSpec(good.goodsID).observe(this@CartFragment,
                        Observer {
                            val specDataBean = ResponseHelper.parseSingleResponse(SpecDataBean::class.java, it, activity!!)
                            if (specDataBean.isSuccess) {
                                updateChoose(specDataBean.data as SpecDataBean, num.toInt(), good.id, checkHolder.adapterPosition, dataHolder.adapterPosition)
                            }
                        })
                3 -> {
                    // A one-element id list; -1 is passed as the store id, as for the bulk
                    // actions.
                    val ids = arrayListOf<Long>(good.id)
                    val twoButtonDialog = TwoButtonDialog(activity!!)
                    val dialog = WidthDialog(activity!!, 0.82f, Gravity.CENTER, twoButtonDialog, true)
                    twoButtonDialog.setDialog(dialog)
                    twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                        override fun onDialogLeftOnclickListener() {

                        }

                        override fun onDialogRightOnclickListener() {
                            removeToCollection(ids, -1)
                        }
                    })
                    twoButtonDialog.setContent("移入收藏夹", "您确定要将这件商品移入收藏吗？", "取消", "确认收藏")
                    dialog.show()
                }
                4 -> {
                    updateAmount()
                    setCollectionCount(good.id, num.toInt())
                }
                // The picker starts at the current count and takes the goods' inventoryCount as
                // its stock.
                5 -> QuantityDialog.createQuantityDialog(activity, num, good.inventoryCount, object : QuantityDialog.OnQuantitySelectedListener {
                    override fun onShow2(editText: EditText) {
                    }

                    override fun OnSelectType(itemView: Int) {
                        // Only a changed value is saved; it is written to the server, the goods
                        // object and the row's num TextView before the total is recomputed.
                        if (itemView != num.toInt()) {
                            setCollectionCount(good.id, itemView)

                            good.count = itemView
                            val textView = dataHolder.getView<TextView>(com.velterio.mallmodule.R.id.num)
                            textView.setText("" + itemView)
                            updateAmount()
                        }
                    }

                }).show()
                6 -> {
                    updateAmount()
                    setCollectionCount(good.id, num.toInt())
                }
                7 -> ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id", good.goodsID).navigation()
            }
        }
        // Check-all for normal mode. It only touches items whose status is not 5 or 3; other items
        // keep their state.
        ck_all1.setOnCheckedChangeListener { _, isChecked ->
            if (isHiddenChange) {
                isHiddenChange = false
                return@setOnCheckedChangeListener
            }
            //全选按钮改变自动更新文本
            cartData!!.storeCartList.forEach {
                it.goodsList.forEach {
                    if ((it.status != 5 && it.status != 3) || it.status == 7)
                        it.ischeck = isChecked
                }
            }
            cartAdapter.notifyDataSetChanged()
            updateAmount()
            // isAllCheck counts every item, so the box is forced on here only when nothing was
            // left out.
            if (isAllCheck()) {
                ck_all1.isChecked = true
            }
        }
        // Check-all for manage mode. It covers every item whatever its status, so any item can be
        // chosen for delete or collect.
        ck_all2.setOnCheckedChangeListener { _, isChecked ->
            if (isHiddenChange) {
                isHiddenChange = false
                return@setOnCheckedChangeListener
            }
            //全选按钮改变自动更新文本
            cartData!!.storeCartList.forEach {
                it.goodsList.forEach {
                    it.ischeck = isChecked
                }
            }
            cartAdapter.notifyDataSetChanged()
            updateAmount()
            if (isAllCheck()) {
                ck_all2.isChecked = true
            }
        }
        tv_collection_all.setOnClickListener {
            //添加到收藏所有选中的商品
            val ids = ArrayList<Long>()
            cartData!!.storeCartList.forEach {
                it.goodsList.forEach {
                    if (it.ischeck)
                        ids.add(it.id)
                }
            }
            if (ids.size > 0) {
                // One id uses the single-item wording; more ids use a message that includes the
                // count, e.g. 3 ids give a message containing "这 3 种".
                var content = "您确定要将这件商品移入收藏吗？"
                if (ids.size > 1) {
                    content = "您确定要将这 " + ids.size + " 种商品移入收藏吗？"
                }
                val twoButtonDialog = TwoButtonDialog(activity!!)
                val dialog = WidthDialog(activity!!, 0.82f, Gravity.CENTER, twoButtonDialog, true)
                twoButtonDialog.setDialog(dialog)
                twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                    override fun onDialogLeftOnclickListener() {

                    }

                    override fun onDialogRightOnclickListener() {
                        removeToCollection(ids, -1)
                    }
                })
                twoButtonDialog.setContent("移入收藏夹", content, "取消", "确认收藏")
                dialog.show()
            } else {
                showToast("您还没有选择商品哦")
            }
        }
        // Same flow as the collect button, but the confirm button deletes the checked items.
        tv_dell_all.setOnClickListener {
            //删除所有选中的商品
            val ids = ArrayList<Long>()
            cartData!!.storeCartList.forEach {
                it.goodsList.forEach {
                    if (it.ischeck)
                        ids.add(it.id)
                }
            }
            if (ids.size > 0) {
                var content = "您确定要删除这件商品吗？"
                if (ids.size > 1) {
                    content = "您确定要删除这 " + ids.size + " 种商品吗？"
                }
                val twoButtonDialog = TwoButtonDialog(activity!!)
                val dialog = WidthDialog(activity!!, 0.82f, Gravity.CENTER, twoButtonDialog, true)
                twoButtonDialog.setDialog(dialog)
                twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                    override fun onDialogLeftOnclickListener() {

                    }

                    override fun onDialogRightOnclickListener() {
                        deleteCarListByIds(ids, -1)
                    }
                })
                twoButtonDialog.setContent("删除商品", content, "取消", "确认删除")
                dialog.show()
            } else {
                showToast("您还没有选择商品哦")
            }
        }
        rtv_mall.setOnClickListener(CollectClickListener)
        // tv_price_all is always written by updateAmount with Locale.US and two decimals, so
        // toFloat parses it; a total of 0.00 means nothing payable is selected.
        rtv_pay.setOnClickListener {
            //结算按钮，需要跳转至订单界面并将购物车数据传送至订单界面
            if (tv_price_all.text.toString().toFloat() != 0f) {
                orderCart.storeCartList.clear()
                cartData!!.storeCartList.forEach {
                    val good = GoodCar()
                    good.storeID = it.storeID
                    good.storeLogo = it.storeLogo
                    good.storeName = it.storeName
                    it.goodsList.forEach {
                        // Only checked items whose status is not 5, 3 or 7 go to the order, the
                        // same filter updateAmount uses for the total.
                        if (it.ischeck && it.status != 5 && it.status != 3 && it.status != 7) {
                            good.goodsList.add(it)
                        }
                    }
                    // Stores with no qualifying goods are left out of the order.
                    if (good.goodsList.size > 0) {
                        orderCart.storeCartList.add(good)
                    }
                }
                ARouter.getInstance().build("/mall/orderpayactivity").withSerializable("carListBean", orderCart).navigation()
            } else {
                showToast("请选择结算商品")
            }
        }
        // Requests the next page from offset; showLikeList appends it and stops the loading
        // indicator.
        srl.setOnLoadMoreListener {
            loadMore = true
            shopCarViewModel.getLikeList(offset, size).observe(this@CartFragment, Observer {
                val goodData = ResponseHelper.parseSingleResponse(GoodsListBean::class.java, it, activity!!)
                if (goodData.isSuccess) {
                    showLikeList(goodData.data as GoodsListBean)
                }
            })
        }
        recommendAdapter.setOnItemClickListener { _, item ->
            ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id", item.id).navigation()
        }
    }

    override fun initListener() {
        // Pull-to-refresh is off; the layout is only used for loading more recommendations.
        srl.setEnableRefresh(false)
        car_list.layoutManager = LinearLayoutManager(activity)
        car_list.adapter = cartAdapter
        // Nested scrolling is off for both lists, so scroll gestures are handled by the enclosing
        // layout rather than by the lists themselves.
        car_list.isNestedScrollingEnabled = false
        // Recommendations are shown as a two-column staggered grid.
        recommend_list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recommend_list.adapter = recommendAdapter
        recommend_list.setHasFixedSize(true)
        recommend_list.isNestedScrollingEnabled = false
        // The cast requires recommend_list's parent to be a LinearLayout.
        val layoutParams = recommend_list.layoutParams as LinearLayout.LayoutParams
        layoutParams.leftMargin = DensityUtils.dip2px(activity, 15f)
        layoutParams.bottomMargin = DensityUtils.dip2px(activity, 50f)
        ll_account.visibility = View.VISIBLE
        MiscUtils.setStrokeText(rtv_mall, 1f)
        MiscUtils.setStrokeText(tv_empty_str, 1f)
        MiscUtils.setStrokeText(rtv_pay, 1f)
        MiscUtils.setStrokeText(tv_checkall1, 1f)
        MiscUtils.setStrokeText(tv_checkall2, 1f)
    }

    /**
     * 移除购物车商品到收藏
     */
    fun removeToCollection(ids: ArrayList<Long>, storeId: Int) {
        // The 1105 reload that follows rebinds the adapter, which may fire a store check callback;
        // this flag swallows it.
        isNormalUpdate = true
        val shopCarViewModel1 = shopCarViewModel
        shopCarViewModel1.removeToCollection(ids, storeId).observe(this@CartFragment, Observer {
            val r = ResponseHelper.parseSingleResponse(String::class.java, it, activity!!)
            if (r.isSuccess) {
                // Code 1105 is handled by onEventMsg, which refetches the cart and redraws it.
                EventBus.getDefault().post(EventMessage(1105))
            }
        })
    }

    /**
     * 删除购物车商品
     */
    fun deleteCarListByIds(ids: ArrayList<Long>, storeId: Int) {
        isNormalUpdate = true
        shopCarViewModel.deleteCarListByIds(ids, storeId).observe(this, Observer {
            val r = ResponseHelper.parseSingleResponse(String::class.java, it, activity!!)
            if (r.isSuccess) {
                EventBus.getDefault().post(EventMessage(1105))
            }
        })
    }

    /**
     * 编辑状态
     */
    private fun mannage(){
        // isManage is set before updateAmount runs, so the total and the manage-mode check-all box
        // follow the new mode.
        isManage = true
        manage.text = "完成"
        if (isAllCheck()) {
            ck_all2.isChecked = true
        }
        ll_account.visibility = View.GONE
        ll_manage.visibility = View.VISIBLE
        mannageAll(true)
        cartAdapter.notifyDataSetChanged()
        updateAmount()
    }

    /**
     * 是否全选(编辑状态和非编辑状态)
     */
    fun isAllCheck(): Boolean {
        // Counts every item whatever its status, and returns true for an empty cart.
        var isAllCheck = true
        cartData!!.storeCartList.forEach {
            it.goodsList.forEach {
                if (!it.ischeck)
                    isAllCheck = false
            }
        }
        return isAllCheck
    }

    /**
     * 设置所有商品的编辑状态
     */
    fun mannageAll(manage: Boolean) {
        // Sets the per-item flag that the adapter reads when rows are redrawn; callers call
        // notifyDataSetChanged afterwards.
        cartData!!.storeCartList.forEach {
            it.goodsList.forEach {
                it.isManage = manage
            }
        }
    }

    /**
     * 更新选中商品结算价格
     */
    fun updateAmount() {
        // Shows the checkout bar again after an empty state, but only outside manage mode.
        if (cartData!!.storeCartList.size > 0 && !isManage) {
            ll_account.visibility = View.VISIBLE
        }
        var money = 0f
        var count = 0
        cartData!!.storeCartList.forEach {
            it.goodsList.forEach {
                // Skips unchecked items and statuses 5, 3 and 7. Two checked items at count 2 ×
                // 9.5 and 1 × 3 give count 2, money 22.0, button "去结算(2)" and total "22.00".
                if (it.ischeck && (it.status != 5) && it.status != 3 && it.status != 7) {
                    count++
                    money += it.count * it.price
                }
            }
        }
        if (count > 0) {
            rtv_pay.text = "去结算($count)"
        } else {
            rtv_pay.text = "去结算"
        }
        // Locale.US keeps a dot as the decimal mark, which rtv_pay needs when it parses this text
        // back with toFloat.
        tv_price_all.text = String.format(Locale.US, "%.2f", money)
        // Keeps the current mode's check-all box in step with the items.
        if (isManage) {
            if (isAllCheck()) {
                ck_all2.isChecked = isAllCheck()
            } else if (ck_all2.isChecked) {
                // Unchecking the box from code would otherwise run its listener and clear every
                // item's check.
                isHiddenChange = true
                ck_all2.isChecked = false
            }
        } else if (isAllCheck()) {
            ck_all1.isChecked = isAllCheck()
        } else if (ck_all1.isChecked) {
            isHiddenChange = true
            ck_all1.isChecked = false
        }
    }

    fun updateChoose(specData: SpecDataBean, count: Int, id: Long, add: Int, position: Int) {
        //比对已选规格的id，然后在弹框中选中这个规格
        specData.enbaleSelectCount = true
        // The spec detail currently stored on the cart item; its spec ids are pre-selected in the
        // dialog.
        val specDetailId = cartData!!.storeCartList[add].goodsList[position].specDetailID.toInt()
        val specIds = specData.specDetails
        specIds.forEach {
            if (it.id == specDetailId) {
                val sids = it.specIDs
                // specIDs may hold several ids joined by commas, e.g. "12,34" marks the specs with
                // ids 12 and 34 as checked; a single id such as "12" marks only that spec.
                if (sids.contains(",")) {
                    sids.split(",").forEach { sid ->
                        specData.specs.forEach {
                            it.specList.forEach {
                                if (sid.toInt() == it.id) it.isCheck = true
                            }
                        }
                    }
                } else {
                    specData.specs.forEach {
                        it.specList.forEach {
                            if (sids.toInt() == it.id) it.isCheck = true
                        }
                    }
                }
            }
        }
        // The dialog opens with the current count; its callback receives the chosen detail and
        // count.
        SpecDialog2.createDialog(activity, specData, SpecInfo(false, count), object : SpecDialog2.OnSpecSelectListener {
            override fun onSpecSelected(specDetail: SpecDetail?, itemView: Int, good_availableCount: String, tvc: Int) {
                // A tvc of -1 leaves the cart untouched; any other value applies the chosen spec
                // and count.
                if (tvc != -1) {
                    cartData!!.storeCartList[add].goodsList[position].specDetailID = specDetail!!.id.toLong()
                    cartData!!.storeCartList[add].goodsList[position].payPrice = specDetail.payPrice
                    cartData!!.storeCartList[add].goodsList[position].price = specDetail.price
                    cartData!!.storeCartList[add].goodsList[position].specDetailInfos = specDetail.specInfos
                    cartData!!.storeCartList[add].goodsList[position].count = itemView
                    // Two server calls follow the local change: one saves the count, the other
                    // stores the new spec detail id for this cart entry.
                    setCollectionCount(id, itemView)
                    updateInfo(cartData!!.storeCartList[add].goodsList[position].id, specDetail.id.toLong())
                    cartAdapter.notifyDataSetChanged()
                    updateAmount()
                }
            }
        }).show()
    }

    /**
     * Reverse of mannage: isManage is cleared before updateAmount so the normal-mode box and the
     * payable total are used.
     */
    private fun mannageSelect(){
        isManage = false
        manage.text = "管理"
        if (isAllCheck()) {
            ck_all1.isChecked = true
        }
        ll_account.visibility = View.VISIBLE
        ll_manage.visibility = View.GONE
        mannageAll(false)
        cartAdapter.notifyDataSetChanged()
        updateAmount()
    }

    /**
     * 显示猜你喜欢的商品
     */
    fun showLikeList(data: GoodsListBean) {
        // Both branches advance offset and enable load-more only while the server reports another
        // page.
        if (loadMore) {
            srl.finishLoadMore()
            offset += data.list.size
            srl.setEnableLoadMore(data.hasNextPage)
            recommendAdapter.appendGoods(data.list)
        } else {
            offset += data.list.size
            srl.setEnableLoadMore(data.hasNextPage)
            recommendAdapter.replaceGoods(data.list)
        }
    }

    override fun lazyInit() {
        // Subscribes to the cart, the first recommendation page and the banner. A failed cart
        // response shows the empty state.
        shopCarViewModel.carList.observe(this@CartFragment, Observer {
            val carData = ResponseHelper.parseSingleResponse(CarListBean::class.java, it!!, activity!!)
            if (carData.isSuccess) {
                showCart(carData.data as CarListBean)
            } else {
                showEmptyCart()
            }
        })
        shopCarViewModel.getLikeList(offset, size).observe(this@CartFragment, Observer {
            val respose = ResponseHelper.parseSingleResponse(GoodsListBean::class.java, it!!, activity!!)
            if (respose.isSuccess) {
                showLikeList(respose.data as GoodsListBean)
            }
        })
        shopCarViewModel.getBanner().observe(this@CartFragment,
            Observer {
                val baseModel = ResponseHelper.parseListResponse(EcommerceItemBean::class.java, it!!, activity!!)
                if (baseModel.isSuccess) {
                    // Banner images and click targets come from the same list, so position i of
                    // the banner matches dataList[i].
                    val dataList = baseModel.data as ArrayList<EcommerceItemBean>
                    val imageList = dataList
                            .map {
                                it.mediaTypeUrl
                            } as ArrayList<String>
                    // With one image the indicator line is hidden but the banner stays; with none
                    // the whole banner frame is hidden.
                    if (imageList.size <= 1) {
                        card_banner_line.visibility = View.GONE
                        if (imageList.size == 0) {
                            fl_banner.visibility = View.GONE
                        } else {
                            fl_banner.visibility = View.VISIBLE
                        }
                    } else {
                        card_banner_line.visibility = View.VISIBLE
                    }
                    shaop_card_banner.setOnBannerListener(BannerClickListener(baseModel))
                    // Auto-plays, changing page every 4000 ms.
                    shaop_card_banner.setBannerStyle(0)
                            .setImageLoader(BannerImageLoader())
                            .setImages(imageList)
                            .setBannerAnimation(Transformer.Default)
                            .setDelayTime(4000)
                            .isAutoPlay(true)
                            .setIndicatorGravity(6)
                            .start()

                    // This local size shadows the page-size field; inside the page listener it
                    // means the banner count.
                    val size = dataList.size
                    if (size > 1) {
                        val layoutParams = view_pro.layoutParams as RelativeLayout.LayoutParams
                        // view_pro is a slider taking 1/size of a 150 dp track. If 150 dp is 450
                        // px and there are 3 images, its width is 150 px and page 2 moves it to a
                        // left margin of 300 px.
                        layoutParams.width = DensityUtils.dip2px(activity, 150f) / size
                        view_pro.layoutParams = layoutParams
                        shaop_card_banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

                            }

                            override fun onPageSelected(i: Int) {
                                // view_pro can be null once the fragment's view is gone while the
                                // banner still pages.
                                if(view_pro != null) {
                                    val layoutParams = view_pro.layoutParams as RelativeLayout.LayoutParams
                                    layoutParams.leftMargin = i * (DensityUtils.dip2px(activity, 150f) / size)
                                    view_pro.layoutParams = layoutParams
                                }
                            }

                            override fun onPageScrollStateChanged(i: Int) {

                            }
                        })
                    }
                }
            }
        )
    }

    /**
     * Holds the parsed banner response and opens the link of the clicked entry by its index.
     */
    private class BannerClickListener(val baseEntity: BaseEntity<*>) : OnBannerListener {
        override fun OnBannerClick(i: Int) {
            LinkRouter.openLink((baseEntity.data as ArrayList<EcommerceItemBean>)[i].linkTypeNo,
                    (baseEntity.data as ArrayList<EcommerceItemBean>)[i].linkCont)
        }
    }

    /**
     * Inner so it can reach the fragment's activity when converting the 10 dp corner radius.
     * Images are center-cropped before rounding.
     */
    inner class BannerImageLoader : ImageLoader(){
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            Glide.with(context).asDrawable().apply(RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(DensityUtils.dip2px(activity,10f)))).load(path).into(imageView)
        }
    }

    /**
     * Also leaves manage mode. When a cart was loaded, its list is cleared and rebound, so
     * updateEmptyCar takes its empty branch.
     */
    fun showEmptyCart() {
        ll_empty.visibility = View.VISIBLE
        car_list.visibility = View.GONE
        ll_account.visibility = View.GONE
        ll_manage.visibility = View.GONE
        isManage = false
        manage.text = "管理"
        if (cartData != null) {
            cartData!!.storeCartList.clear()
            cartAdapter.setNewData(cartData!!.storeCartList)
            updateEmptyCar()
        }
    }

    /**
     * The non-empty branch does not restore the checkout bar; updateAmount does that outside
     * manage mode.
     */
    fun updateEmptyCar() {
        if (cartData!!.storeCartList.size == 0) {
            ll_empty.visibility = View.VISIBLE
            car_list.visibility = View.GONE
            ll_account.visibility = View.GONE
            ll_manage.visibility = View.GONE
            isManage = false
            manage.text = "管理"
        } else {
            ll_empty.visibility = View.GONE
            car_list.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the new count for one cart entry; the parsed result is not used.
     */
    fun setCollectionCount(id: Long, count: Int) {
        shopCarViewModel.setCollectionCount(id, count).observe(this@CartFragment, Observer {
            ResponseHelper.parseSingleResponse(String::class.java, it!!, activity!!)
        })
    }

    /**
     * The response is discarded by NoopObserver.
     */
    fun updateInfo(cartId: Long, detailID: Long) {
        shopCarViewModel.updateInfo(cartId, detailID).observe(this, NoopObserver())
    }

    /**
     * cartData is replaced before updateEmptyCar and updateAmount, which both read it.
     */
    fun showCart(carListBean: CarListBean) {
        cartData = carListBean
        cartAdapter.setNewData(carListBean.storeCartList)
        // Clears the swallow flag 200 ms later, after rebinding has had time to fire its
        // callbacks.
        Handler().postDelayed({ isNormalUpdate = false }, 200)
        updateEmptyCar()
        updateAmount()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        // 1105 reloads the cart; 1008 shows the empty cart without a request.
        if (eventMessage.code == 1105) {
            shopCarViewModel.carList.observe(this@CartFragment, Observer {
                val response = ResponseHelper.parseSingleResponse(CarListBean::class.java, it!!, activity!!)

                if (response.isSuccess) {
                    showCart(response.data as CarListBean)
                }
            })
        } else if (eventMessage.code == 1008) {
            showEmptyCart()
        }
    }

    /**
     * Each time the fragment is shown again, the cart is refetched when a session exists;
     * otherwise the empty state is shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            //非隐藏重新获取购物车
            if (SpCache.getSession() != null) {
                isNormalUpdate = true
                shopCarViewModel.carList.observe(this@CartFragment, Observer {
                    val response = ResponseHelper.parseSingleResponse(CarListBean::class.java, it!!, activity!!)

                    if (response.isSuccess) {
                        showCart(response.data as CarListBean)
                        // If a box was checked, unchecking it runs its listener, which clears the
                        // checks of the items it covers.
                        ck_all1.isChecked = false
                        ck_all2.isChecked = false
                    }
                    Handler().postDelayed({ isNormalUpdate = false }, 200)
                })
            } else {
                showEmptyCart()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume does not refetch; every later resume reloads the cart.
        if (firstResume) {
            firstResume = false
            return
        }
        //获取购物车
        isNormalUpdate = true
        shopCarViewModel.carList.observe(this@CartFragment, Observer {
            val response = ResponseHelper.parseSingleResponse(CarListBean::class.java, it!!, activity!!)

            if (response.isSuccess) {
                showCart(response.data as CarListBean)
            }
        })
    }

    /**
     * Opens the collection screen when a session exists, otherwise the login screen.
     */
    private object CollectClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (SpCache.getSession() != null) {
                ARouter.getInstance().build("/mall/myCollectActivity").navigation()
            } else {
                ARouter.getInstance().build("/login/loginactivity").navigation()
            }
        }
    }

    /**
     * Its empty handler still makes the view clickable, so taps on the bar are consumed by it.
     */
    private object AccountClickListener : View.OnClickListener {
        override fun onClick(view: View) {

        }
    }
    private object ManageClickListener : View.OnClickListener {
        override fun onClick(view: View) {

        }
    }

    /**
     * Observes updateInfo's response without reading it.
     */
    private class NoopObserver : Observer<Response<ResponseBody>> {
        override fun onChanged(value: Response<ResponseBody>) {
            // Ignore
        }
    }

}
