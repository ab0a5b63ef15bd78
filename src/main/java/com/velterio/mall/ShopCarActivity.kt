/*
 * Drives the shopping-cart screen: the presenter loads the cart, a recommendation feed and
 * banners, and its callbacks (showCartList, showLikeGoods, showBanners, showSpec) render them.
 * Adapter listeners and the bottom-bar buttons change check, count and spec state directly in
 * carListBean, then recompute the totals through refreshPriceInfo. One list serves two modes:
 * normal mode shows the pay bar with ck_all1, and manage mode shows the collect/delete bar with
 * ck_all2 and sets isManage on every line. The flags refreshing and selectAllPending each make a
 * listener skip one callback, after a reload or after code unchecks a select-all box. Removals
 * post event 1105 on EventBus, which this activity receives to reload the cart; registration
 * starts in initView and ends in onDestroy.
 */
package com.velterio.mall

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.flyco.roundview.RoundTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import com.velterio.commonlibrary.appdataservice.bean.CarListBean
import com.velterio.commonlibrary.appdataservice.bean.EcommerceItemBean
import com.velterio.commonlibrary.appdataservice.bean.GoodCar
import com.velterio.commonlibrary.appdataservice.bean.GoodsListBean
import com.velterio.commonlibrary.appdataservice.bean.SpecDataBean
import com.velterio.commonlibrary.appdataservice.bean.SpecDetail
import com.velterio.commonlibrary.appdataservice.bean.SpecInfo
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.RoundNewTextView
import com.velterio.mall.adapter.ListCarAdapter

import h.q.a.n.mvp.BaseMvpActivity
import app.ui.toolbar.item.ItemType
import app.ui.dialog.TwoButtonDialog
import app.core.common.event.EventMessage
import app.auth.ui.DensityUtils
import app.auth.ui.LinkRouter
import app.auth.ui.MiscUtils.setStrokeText
import app.article.adapter.HomeGoodsAdapter
import app.shop.cart.CartPresenter
import app.shop.cart.CartView
import app.mall.spec.QuantityDialog
import app.mall.spec.SpecDialog2
import app.ui.dialog2.WidthDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/mall/shopcaractivity")
class ShopCarActivity : BaseMvpActivity<CartView, CartPresenter>(),CartView{
    /**
     * Set only by showCartList; reading it earlier throws UninitializedPropertyAccessException,
     * which is why the ck_all1 and pay handlers test ::carListBean.isInitialized first. Checkout,
     * the select-all boxes and the adapter callbacks all edit its lines in place.
     */
    lateinit var carListBean: CarListBean
    /**
     * True once the load-more listener has requested a page; showLikeGoods then appends instead of
     * replacing.
     */
    var loadingMore: Boolean = false
    /**
     * Number of recommendation items received so far, used as the offset of the next loadLikeGoods
     * request; e.g. after two full pages of 20 it is 40.
     */
    var loadedCount: Int = 0

    /**
     * True while the manage bar (collect, delete, ck_all2) replaces the pay bar; it also makes
     * isAllChecked count lines of every status.
     */
    private var manageMode: Boolean = false
    /**
     * Set just before code unchecks a select-all box, so that the box's change listener skips that
     * one callback instead of unchecking every line.
     */
    var selectAllPending: Boolean = false
    /**
     * Set by the removal callbacks; cleared 200 ms after showCartList, or earlier by the first
     * store check callback, which it causes to be ignored.
     */
    var refreshing: Boolean = false
    /**
     * Reused for every checkout: cleared and refilled with the orderable checked lines before
     * being passed to the order screen.
     */
    var payCarListBean = CarListBean()
    var carAdapter = ListCarAdapter()
    private var recommendAdapter= HomeGoodsAdapter()

    /**
     * Page size of each recommendation request.
     */
    var pageSize=20
    override fun createView(): CartView {
        return this
    }

    override fun createPresenter(): CartPresenter {
        return CartPresenter()
    }
    /**
     * Sets the manage flag on every line of every store; rows redraw only after the adapter is
     * notified, as onItemClick2 does next.
     */
    fun setAllManage(allManage: Boolean){
        carListBean.storeCartList.forEach {
          it.goodsList.forEach {
              it.isManage= allManage
          }
        }
    }
    /**
     * Replaces the cached cart and rebinds the list; the empty view and totals both read
     * carListBean, so the assignment has to come first.
     */
    override fun showCartList(carListBean: CarListBean) {
        this.carListBean = carListBean
        carAdapter.setNewData(carListBean.storeCartList)
        // Clears refreshing 200 ms after the rebind, unless a store check callback has already
        // cleared it.
        Handler().postDelayed(Runnable { refreshing = false }, 200)
        refreshEmptyView()
        refreshPriceInfo()
    }
    /**
     * Gives false once any counted line in any store is unchecked. Outside manage mode lines with
     * status 5 or 3 are not counted, and an empty cart gives true.
     */
    fun isAllChecked():Boolean{
        var ischeck=true
        carListBean.storeCartList.forEach {
            it.goodsList.forEach {
                // In manage mode every line counts, matching ck_all2, which checks all lines;
                // otherwise lines of status 5 and 3 are skipped, matching ck_all1, which leaves
                // them alone.
                if (!it.ischeck&&(manageMode||(it.status!=5&&it.status!=3))){
                    ischeck=false
                    return@forEach
                }
            }
        }
        return ischeck
    }
    /**
     * Swaps the list for the empty layout when no store is left and hides both bottom bars; the
     * non-empty branch shows no bar, that is left to refreshPriceInfo and onItemClick2.
     */
    fun refreshEmptyView(){
        if (carListBean.storeCartList.size==0){
            findViewById<LinearLayout>(R.id.ll_empty).visibility=View.VISIBLE
            findViewById<RecyclerView>(R.id.car_list).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ll_account).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ll_manage).visibility=View.GONE
            (toolBarLayout.findRightViewByTag("manage") as RoundNewTextView).apply {
                manageMode=false
               this.setText("管理")
            }
        }else{
            findViewById<LinearLayout>(R.id.ll_empty).visibility=View.GONE
            findViewById<RecyclerView>(R.id.car_list).visibility=View.VISIBLE
        }
    }
    /**
     * Recomputes the total and the number of checked orderable lines, writes them into the pay
     * bar, then syncs the select-all box of the current mode.
     */
    fun refreshPriceInfo(){
        if (carListBean.storeCartList.size>0&& !manageMode){
            findViewById<LinearLayout>(R.id.ll_account).visibility=View.VISIBLE
        }
        var totalPrice=0f
        var goodNumber=0
        carListBean.storeCartList.forEach { it.goodsList.forEach { goodscar ->
            if (goodscar.ischeck&& goodscar.status!=5&&goodscar.status!=3){
                totalPrice += goodscar.price * goodscar.count
                goodNumber += 1
            }
            } }
        if (goodNumber>0){
            findViewById<TextView>(R.id.rtv_pay).text="去结算($goodNumber)"
        }else{
            findViewById<TextView>(R.id.rtv_pay).text="去结算"
        }
        // String.format without a Locale uses the device's default locale for the decimal
        // separator.
        findViewById<TextView>(R.id.tv_price_all).text=String.format("%.2f",totalPrice)
        if (manageMode){
            // If the box was unchecked, setting it fires its listener, which checks the same lines
            // again and runs this method once more; an already checked box fires nothing.
            if (isAllChecked())
                findViewById<CheckBox>(R.id.ck_all2).isChecked=isAllChecked()
            else {
                // Some counted line is unchecked but the box still shows checked: selectAllPending
                // makes the listener skip the change, so only the box flips and no line is
                // unchecked.
                findViewById<CheckBox>(R.id.ck_all2).let {
                    if (it.isChecked){
                        selectAllPending=true
                        it.isChecked=false
                    }
                }
            }
        }
        else{
            if (isAllChecked())
                findViewById<CheckBox>(R.id.ck_all1).isChecked=isAllChecked()
            else {
                findViewById<CheckBox>(R.id.ck_all1).let {
                    if (it.isChecked){
                        selectAllPending=true
                        it.isChecked=false
                    }
                }
            }
        }
    }
    /**
     * Marks as checked every spec option whose id appears in specIDs of the detail matching
     * selectedId; showSpec calls it before opening SpecDialog2 on the same specData. specIDs is
     * one id or a comma-separated list, e.g. "4,9" marks options 4 and 9 in whichever group holds
     * them, and a piece that is not an integer makes toInt throw NumberFormatException. Nothing is
     * unchecked here, so options already flagged stay flagged.
     */
    fun markSelectedSpecs(specData: SpecDataBean, selectedId: Int) {
        specData.specDetails.filter { it.id == selectedId }.forEach {
            with(it.specIDs){
                if (contains(",")) {
                    split(",").forEach { s1 ->
                        specData.specs.forEach { s ->
                            s.specList.filter { s1.toInt() == it.id }.forEach {
                                    it.isCheck = true
                            }
                        }
                    }
                } else {
                    specData.specs.forEach { s ->
                        s.specList.filter { this.toInt() == it.id }.forEach {
                            it.isCheck = true
                        }
                    }
                }
            }
        }
    }
    /**
     * Only the manage tag acts, and only with a non-empty cart. Each toggle swaps the bottom bars,
     * flips isManage on every line, redraws the list and recomputes totals, which also resyncs the
     * select-all box of the mode just entered.
     */
    override fun onItemClick2(p: Int, tag: String, mView: View) {
        if (carListBean.storeCartList.size>0&&tag == "manage") {
            val tvRight = mView as RoundNewTextView
            if (manageMode) {
                manageMode = false
                tvRight.text = "管理"
                if (isAllChecked())
                    findViewById<CheckBox>(R.id.ck_all1).isChecked=true
                findViewById<LinearLayout>(R.id.ll_account).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_manage).visibility=View.GONE
                setAllManage(false)
            } else {
                manageMode = true
                tvRight.text = "完成"
                if (isAllChecked())
                    findViewById<CheckBox>(R.id.ck_all2).isChecked=true
                findViewById<LinearLayout>(R.id.ll_account).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ll_manage).visibility=View.VISIBLE
                setAllManage(true)
            }
            carAdapter.notifyDataSetChanged()
            refreshPriceInfo()
        }
    }


    /**
     * The two positions come from the adapter holders in the viewType 2 branch and must still
     * index the current carListBean, both for pre-marking the line's spec and when the dialog
     * returns.
     */
    override fun showSpec(
        specData: SpecDataBean,
        selectedId: Long,
        id: Int,
        min: Int,
        positionStore: Int,
        position: Int
    ) {
        specData.enbaleSelectCount=true
        markSelectedSpecs(specData, carListBean.storeCartList[positionStore].goodsList[position].specDetailID.toInt())
        SpecDialog2.createDialog(this,specData, SpecInfo(false, min), object : SpecDialog2.OnSpecSelectListener {
            override fun onSpecSelected(
                    specDetail: SpecDetail?,
                    count: Int,
                    specTip: String?,
                    selectedPosition: Int
            ) {
                // A selectedPosition of -1 leaves the line and the server untouched.
                if (selectedPosition != -1) {
                    // The line is updated locally before the requests, so the list and totals show
                    // the new price and count at once.
                    val goodCar= carListBean.storeCartList[positionStore].goodsList[position]
                    goodCar.specDetailID = specDetail!!.id.toLong()
                    goodCar.payPrice = specDetail.payPrice
                    goodCar.price = specDetail!!.price
                    goodCar.specDetailInfos=specDetail!!.specInfos
                    goodCar.count = count
                    // Two requests follow: addToCart with the id parameter and the new count, then
                    // updateCart with the line id and the chosen spec detail id.
                    presenter.addToCart(this@ShopCarActivity,id.toLong(),count)
                    presenter.updateCart(this@ShopCarActivity,goodCar.id,specDetail.id.toLong())
                    carAdapter.notifyDataSetChanged()
                    refreshPriceInfo()
                }
            }
        }
        ).show()
    }

    /**
     * p is not used: the 1105 event reaches onEventMsg, which reloads the whole cart, and
     * refreshing makes the first store check callback after this ignored.
     */
    override fun removeItem(p: Int) {
        refreshing = true
        EventBus.getDefault().post(EventMessage<Any>(1105))

    }

    /**
     * An empty list hides the banner frame; otherwise the image URLs feed the carousel, which
     * auto-plays every 4000 ms without the library's indicator.
     */
    override fun showBanners(bannerList: ArrayList<EcommerceItemBean>) {
        if (bannerList.size==0){
            findViewById<FrameLayout>(R.id.fl_banner).visibility=View.GONE
            return
        }else{
            findViewById<FrameLayout>(R.id.fl_banner).visibility=View.VISIBLE
        }
        val banners= ArrayList<String>()
        bannerList.forEach {
            banners.add(it.mediaTypeUrl)
        }
        findViewById<Banner>(R.id.banner).setOnBannerListener(BannerClickListener(bannerList))
        findViewById<Banner>(R.id.banner).setBannerStyle(BannerConfig.NOT_INDICATOR)
        findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
        findViewById<Banner>(R.id.banner).setImages(banners)
        findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.Default)
        findViewById<Banner>(R.id.banner).setDelayTime(4000)
        findViewById<Banner>(R.id.banner).isAutoPlay(true)
        findViewById<Banner>(R.id.banner).setIndicatorGravity(BannerConfig.CENTER).start()
        // With more than one banner, view_pro acts as a progress bar: a 150 dp track split by the
        // banner count, shifted one segment per selected page. Division is on integers: where 150
        // dp is 450 px, 4 banners give 112 px segments and page 3 sits at a 336 px margin.
        if (bannerList.size>1){
            findViewById<View>(R.id.view_pro).let {
                val layoutParams =it.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width=DensityUtils.dp2px(this,150f)/bannerList.size
                it.layoutParams=layoutParams
            }
            findViewById<Banner>(R.id.banner).setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    findViewById<View>(R.id.view_pro).let {
                        val layoutParams=it.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.leftMargin=(DensityUtils.dp2px(this@ShopCarActivity,150f)/bannerList.size)*position
                        it.layoutParams=layoutParams
                    }
                }

            })
        }
    }
    /**
     * Positions index the same list that built the image URLs, so a click opens the link of the
     * banner shown.
     */
    class BannerClickListener(private val banners: ArrayList<EcommerceItemBean>) : OnBannerListener {
        override fun OnBannerClick(position: Int) {
            LinkRouter.openLink(banners[position].linkTypeNo, banners[position].linkCont)
        }
    }
    /**
     * Loads each image as a bitmap, center-cropped with 10 dp rounded corners; being inner lets it
     * convert dp through the activity.
     */
    inner class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            val options = RequestOptions().transform(CenterCrop(), RoundedCorners(DensityUtils.dp2px(this@ShopCarActivity, 10f)))
            Glide.with(context).asBitmap()
                .apply(options).load(path).into(imageView)
        }
    }
    /**
     * Same as removeItem: p is not used and the cart is reloaded through event 1105.
     */
    override fun removeInvalidItem(p: Int) {
        refreshing = true
        EventBus.getDefault().post(EventMessage<Any>(1105))
    }

    /**
     * Unregisters before the base teardown, pairing with the register call in initView.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread: 1105 reloads the cart, 1104 closes the screen, and other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        when (eventMessage.code) {
            1105 -> presenter.loadCartList(this)
            1104 -> finish()
        }
    }
    /**
     * Reloads the cart when the running activity receives a new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        presenter.loadCartList(this)
    }
    /**
     * Both branches advance loadedCount and keep load-more enabled only while the server reports
     * another page; the load-more branch also ends the footer animation and appends, the other
     * replaces.
     */
    override fun showLikeGoods(data: GoodsListBean) {
        if (loadingMore) {
            findViewById<SmartRefreshLayout>(R.id.fl_refresh).finishLoadMore()
            loadedCount += data.list.size
            findViewById<SmartRefreshLayout>(R.id.fl_refresh).setEnableLoadMore(data.hasNextPage)
            recommendAdapter.appendGoods(data.list)
        } else {
            loadedCount += data.list.size
            findViewById<SmartRefreshLayout>(R.id.fl_refresh).setEnableLoadMore(data.hasNextPage)
            recommendAdapter.replaceGoods(data.list)
        }
    }
    /**
     * Registration here is what lets the removal callbacks get their 1105 reload.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
    }

    /**
     * Adjusts the recommendation list's margins, shows the pay bar and starts three loads: the
     * cart, the first recommendation page from offset loadedCount (0 at start), and the banners.
     */
    override fun initEvent() {
        (findViewById<RecyclerView>(R.id.recommend_list).layoutParams as LinearLayout.LayoutParams).apply {
            leftMargin=DensityUtils.dp2px(this@ShopCarActivity,15f)
            bottomMargin=DensityUtils.dp2px(this@ShopCarActivity,50f)
        }
        findViewById<LinearLayout>(R.id.ll_account).visibility=View.VISIBLE
        presenter.loadCartList(this)
        presenter.loadLikeGoods(this,loadedCount,pageSize)
        presenter.loadBanners(this)
    }

    override fun initDataLoad() {
        // Store-level check: a callback arriving while refreshing is set only clears the flag.
        // Otherwise, 500 ms later every line of the store with the matching storeID takes the new
        // state, then rows and totals refresh.
        carAdapter.setCheckListener { isChecked, goodCar ->
            if (refreshing) {
                refreshing = false
                return@setCheckListener
            }
            Handler().postDelayed({
                carListBean.storeCartList.forEach {
                    if (it.storeID == goodCar.storeID) {
                        it.goodsList.forEach {
                            it.ischeck = isChecked
                        }
                    }
                }
                carAdapter.notifyDataSetChanged()
                refreshPriceInfo()
            }, 500)
        }
        // Line-level actions, dispatched on viewType; holder1 and holder2 supply the store and
        // line positions passed on to showSpec.
        carAdapter.setItemCheckListener { _, num, viewType, goodItem, holder1, holder2 ->
            when(viewType){
                1-> refreshPriceInfo()
                // Requests the spec data; showSpec gets the line id, num and both adapter
                // positions to find the line again.
                2-> presenter.loadGoodsSpec(this@ShopCarActivity,goodItem.goodsID,goodItem.id.toInt(),num.toInt(),holder1.adapterPosition,holder2.adapterPosition)
                // Asks for confirmation, then sends this single line id to deleteInvalidItems with
                // -1.
                3->{
                    val list = arrayListOf(goodItem.id)
                    var twoButtonDialog = TwoButtonDialog(this@ShopCarActivity)
                    var mBottomDialog = WidthDialog(this@ShopCarActivity, .82f, Gravity.CENTER,
                            twoButtonDialog,true)

                    twoButtonDialog.setDialog(mBottomDialog)
                    twoButtonDialog.setListener(object :TwoButtonDialog.OnDialogClickListener{
                        override fun onDialogLeftOnclickListener() {
                        }

                        override fun onDialogRightOnclickListener() {
                            presenter.deleteInvalidItems(this@ShopCarActivity,list,-1)
                        }

                    })
                    twoButtonDialog.setContent("移入收藏夹", "您确定要将这件商品移入收藏吗？", "取消", "确认收藏")
                    mBottomDialog.show()
                }
                // Recomputes totals first, then sends num as the line's new count.
                4->{
                    refreshPriceInfo()
                    presenter.addToCart(this@ShopCarActivity,goodItem.id,num.toInt())
                }
                5->{
                    // The picker receives num and the line's inventoryCount.
                    QuantityDialog.createQuantityDialog(this@ShopCarActivity,num,goodItem.inventoryCount,object : QuantityDialog.OnQuantitySelectedListener{
                        override fun OnSelectType(count1: Int) {
                            // Only a changed count is sent; the row's number view is set directly
                            // instead of rebinding the whole list.
                            if (count1 != num.toInt()) {
                                //加入购物车
                                presenter.addToCart(this@ShopCarActivity,goodItem.id,count1)
                                goodItem.count = count1
                                val textView = holder2.getView<TextView>(R.id.num)
                                textView.setText("" + count1)
                                refreshPriceInfo()
                            }
                        }

                        override fun onShow2(editText: EditText?) {

                        }

                    }).show()
                }
                6->{
                    refreshPriceInfo()
                    presenter.addToCart(this@ShopCarActivity,goodItem.id,num.toInt())
                }
                7->{
                    // Opens the detail page by goodsID.
                    ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id",goodItem.goodsID).navigation()
                }
            }
        }
        // Normal-mode select-all. It only clears selectAllPending when code unchecked the box or
        // the cart has not loaded yet; otherwise it applies the state to every line except status
        // 5 and 3, the same lines isAllChecked and the total count.
        findViewById<CheckBox>(R.id.ck_all1).setOnCheckedChangeListener { _, isChecked -> if (selectAllPending || !::carListBean.isInitialized) {
            selectAllPending = false
        } else {
            carListBean.storeCartList.forEach {
                it.goodsList.forEach {
                    if (it.status!=5&&it.status!=3) {
                        it.ischeck = isChecked
                    }
                }
            }
            carAdapter.notifyDataSetChanged()
            refreshPriceInfo()
            //判断是否全选状态
            if (isAllChecked()) {
                // Setting the box again fires no callback when it is already checked.
                findViewById<CheckBox>(R.id.ck_all1).isChecked=true
            }
        }
        }


        // Manage-mode select-all: applies the state to every line whatever its status, as
        // isAllChecked counts every line in this mode.
        findViewById<CheckBox>(R.id.ck_all2).setOnCheckedChangeListener { _, isChecked -> if (selectAllPending) {
            selectAllPending = false
        } else {
            carListBean.storeCartList.forEach {
                it.goodsList.forEach {
                    it.ischeck = isChecked
                }
            }
            carAdapter.notifyDataSetChanged()
            refreshPriceInfo()
            //判断是否全选状态
            if (isAllChecked()) {
                findViewById<CheckBox>(R.id.ck_all2).isChecked=true
            }
        }
        }
        // Gathers ids of all checked lines whatever their status, then asks for confirmation
        // before sending them to deleteInvalidItems with -1; the prompt names the count only when
        // more than one is chosen.
        findViewById<TextView>(R.id.collect).setOnClickListener {
           val ids=ArrayList<Long>()
            carListBean.storeCartList.forEach { it.goodsList.forEach {
                if (it.ischeck){
                    ids.add(it.id)
                }
            } }
            if (ids.size>0){
                var twoButtonDialog = TwoButtonDialog(this@ShopCarActivity)
                var wm = WidthDialog(this@ShopCarActivity, .82f, Gravity.CENTER,
                        twoButtonDialog,true)
                twoButtonDialog.setDialog(wm)
                twoButtonDialog.setListener(object :TwoButtonDialog.OnDialogClickListener{
                    override fun onDialogLeftOnclickListener() {
                    }
                    override fun onDialogRightOnclickListener() {
                        presenter.deleteInvalidItems(this@ShopCarActivity, ids, -1)
                    }
                })
                var str=""
                if (ids.size>1){
                    str="您确定要将这 ${ids.size} 种商品移入收藏吗？"
                }else{
                    str="您确定要将这件商品移入收藏吗？"
                }
                twoButtonDialog.setContent("移入收藏夹",str, "取消", "确认收藏")
                wm.show()
            }else{
                showToast("您还没有选择商品哦")
            }
        }
        // Same gathering and prompt as collect, but confirmation sends the ids to deleteCartItems.
        findViewById<TextView>(R.id.delete).setOnClickListener {
            var ids=ArrayList<Long>()
            carListBean.storeCartList.forEach { it.goodsList.forEach {
                if (it.ischeck){
                    ids.add(it.id)
                }
            } }
            if (ids.size>0){
                var twoButtonDialog = TwoButtonDialog(this@ShopCarActivity)
                var wm = WidthDialog(this@ShopCarActivity, .82f, Gravity.CENTER,
                        twoButtonDialog,true)
                twoButtonDialog.setDialog(wm)
                twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener{
                    override fun onDialogLeftOnclickListener() {

                    }

                    override fun onDialogRightOnclickListener() {
                        presenter.deleteCartItems(this@ShopCarActivity,ids,-1)
                    }

                })
                var str=""
                if (ids.size>1){
                    str="您确定要删除这 ${ids.size} 种商品吗？"
                }else{
                    str="您确定要删除这件种商品吗？"
                }
                twoButtonDialog.setContent("删除商品", str, "取消", "确认删除")
                wm.show()
            }else{
                showToast("您还没有选择商品哦")
            }
        }
        // Opens the favorites list and closes the cart.
        findViewById<RoundTextView>(R.id.myCollected).setOnClickListener {
            ARouter.getInstance()
                .build("/mall/myCollectActivity").navigation()
            finish()
        }
        findViewById<TextView>(R.id.rtv_pay).setOnClickListener {
            // With no checked line that can be ordered, the toast is shown. Lines with status 5,
            // 3 or 7 never reach the order.
            if (::carListBean.isInitialized&&carListBean.storeCartList.any { s -> s.goodsList.any { it.ischeck&&it.status!=5&&it.status!=3&&it.status!=7 } }){
                // Rebuilds the order payload: each store gets a new GoodCar copying its id, logo
                // and name, holding the same line objects that pass the filter; stores left empty
                // are dropped. E.g. a store with one checked line of status 1 and one of status 5
                // appears with only the first.
                payCarListBean.storeCartList.clear()
                carListBean.storeCartList.forEach { it1 ->
                    var storeItem= GoodCar()
                    storeItem.storeID=it1.storeID
                    storeItem.storeLogo=it1.storeLogo
                    storeItem.storeName=it1.storeName
                    it1.goodsList.forEach { good->
                       if (good.ischeck&&good.status!=5&&good.status!=3&&good.status!=7)
                            storeItem.goodsList.add(good)
                    }
                    if (storeItem.goodsList.size>0)
                        payCarListBean.storeCartList.add(storeItem)

                }
                // The payload travels as a Serializable extra, so its classes must implement
                // Serializable.
                ARouter.getInstance()
                    .build("/mall/orderpayactivity")
                    .withSerializable("carListBean",payCarListBean).navigation()
            }else{
                showToast("请选择结算商品")
            }
        }
        // Load more: marks the append path and requests the next page from offset loadedCount.
        findViewById<SmartRefreshLayout>(R.id.fl_refresh).setOnLoadMoreListener {
            loadingMore=true
            presenter.loadLikeGoods(this,loadedCount,pageSize)
        }
        // Tapping a recommendation opens its detail page by id.
        recommendAdapter?.setOnItemClickListener { _, good ->
            ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id",good.id).navigation()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_car
    }

    /**
     * Builds the toolbar with one text item tagged manage; onItemClick2 compares that tag and
     * refreshEmptyView and initTitle look the view up by it, and this activity receives the item
     * clicks.
     */
    override fun onLayoutReady() {
        val toolBarRightItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        val manage = BaseToolBarLayout.ToolBarRightItem(ItemType.TEXT, "manage")
        manage.text = "管理"
        manage.iconResId = R.color.text_gray_color
        toolBarRightItems.add(manage)
        toolBarLayout.setTitleConfig("购物车", 16f, app.core.common.R.color.white, Gravity.LEFT)
        toolBarLayout.setRightItems(toolBarRightItems)
        toolBarLayout.setBackgroundRes(R.color.color_eeeeee)
        toolBarLayout?.setItemClickListener(this)
    }

    override fun initTitle() {
        // Pull-to-refresh is off, leaving only load-more; both lists have nested scrolling
        // disabled and recommendations use a two-column staggered grid.
        findViewById<SmartRefreshLayout>(R.id.fl_refresh).setEnableRefresh(false)
        findViewById<RecyclerView>(R.id.car_list).let {
            it.layoutManager=LinearLayoutManager(this)
            it.adapter=carAdapter
           it.isNestedScrollingEnabled=false
        }
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.recommend_list).let {
            it.layoutManager=layoutManager
            it.adapter=recommendAdapter
            it.setHasFixedSize(true)
            it.isNestedScrollingEnabled=false
        }
        setStrokeText(findViewById<RoundTextView>(R.id.myCollected),1f)
        setStrokeText(findViewById<TextView>(R.id.collect_text),1f)
        setStrokeText(findViewById<TextView>(R.id.rtv_pay),1f)
        setStrokeText(findViewById<TextView>(R.id.collect2),1f)
        setStrokeText(findViewById<TextView>(R.id.delete_text),1f)
        setStrokeText(toolBarLayout.findRightViewByTag("manage") as TextView,1f)
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

}
