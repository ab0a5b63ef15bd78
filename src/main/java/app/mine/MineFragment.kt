/*
 * Builds the user's "mine" screen in a fragment: profile header, a grid of tool shortcuts, order
 * and coupon entry points, and a rotating banner. Profile and banner data come from MineViewModel
 * as raw Retrofit responses, are parsed by ResponseHelper, and the parsed person is written to
 * SpCache before fillUserInfo redraws the header and rebuilds the tool list. Clicks on views, grid
 * items and banners route to other screens through ARouter paths. The fragment registers with
 * EventBus in initView and unregisters in onDestroy, so the two calls must stay paired.
 * Login-related events, becoming visible and resuming all trigger a fresh profile load.
 */
package app.mine

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import com.alibaba.android.arouter.launcher.ARouter

import com.tbruyelle.rxpermissions2.RxPermissions
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import com.velterio.commonlibrary.appdataservice.bean.EcommerceItemBean
import com.velterio.commonlibrary.appdataservice.bean.PersonInfoBean
import com.velterio.commonlibrary.appdataservice.bean.ToolItemBean
import com.velterio.commonlibrary.utils.permission.PermissionUtils
import com.lorrito.qszp.R
import com.lorrito.qszp.ToolItemAdapter

import app.base.UrlConstants
import app.storage.SpCache
import app.network.ResponseHelper
import app.dialog.BottomDialog
import app.core.common.event.EventMessage
import app.base.mvvm.MvvmFragment
import app.auth.ui.DateUtils
import app.auth.ui.DensityUtils
import app.auth.ui.LinkRouter
import app.ui.dialog.TwoButtonDialog
import app.ui.dialog2.WidthDialog

import kotlinx.android.synthetic.main.mine_fragment.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Response

import org.greenrobot.eventbus.ThreadMode

class MineFragment : MvvmFragment(),View.OnClickListener{

    /**
     * Single adapter instance shared by the grid, fillUserInfo and the item-click handler, which
     * reads items back through getToolAdapter.
     */
    private var adapter: ToolItemAdapter = ToolItemAdapter()
    /**
     * Backing list for the grid; it is cleared and fully rebuilt on every fillUserInfo call, so
     * entries never accumulate across reloads.
     */
    private var toolItems: ArrayList<ToolItemBean> = ArrayList()
    /**
     * Renames the generated JVM getter so the private property cannot clash with the getViewModel
     * override further down.
     */
    @get:JvmName("mineViewModel")
    private val viewModel: MineViewModel by lazy {
        MineViewModel()
    }

    /**
     * Shows a bottom sheet for calling support and, when its type-2 option is picked, dials
     * directly with ACTION_CALL, which is why CALL_PHONE must already be granted before the dialog
     * opens.
     */
    @SuppressLint("CheckResult")
    fun callService() {
        if (PermissionUtils.isGranted(Manifest.permission.CALL_PHONE)) {
            BottomDialog.createBottomDialog(activity, "10000000000",
                    object : BottomDialog.OnTypeSelectedListener {
                        override fun OnSelectType(selectType: Int) {
                            if (selectType == 2) {
                                val intent = Intent(Intent.ACTION_CALL)
                                val data = Uri.parse("tel: 10000000000")
                                intent.data = data
                                startActivity(intent)
                            }
                        }
                    }).show()
        } else {
            val cache = SpCache.accessor
            // Only ask again when no request time is stored or the last one is more than 48 hours ago
            val last_time: String = cache.getTime(4)
            if ("" == last_time || last_time.isNotEmpty() && DateUtils.hoursBetween(System.currentTimeMillis().toString(), last_time) > 48) {
                cache.saveTime(4, System.currentTimeMillis().toString() + "")
            } else {
                showToast("请在设置开启电话权限")
                return
            }
            // If the user denies the runtime prompt, the subscriber does nothing; the stored time
            // already blocks another prompt for the next 48 hours.
            val rxPermission = RxPermissions(this)
            rxPermission
                    .request(Manifest.permission.CALL_PHONE)
                    .subscribe { granted ->
                        if (granted) {
                            BottomDialog.createBottomDialog(activity, "10000000000",
                                    object : BottomDialog.OnTypeSelectedListener {
                                        override fun OnSelectType(selectType: Int) {
                                            if (selectType == 2) {
                                                val intent = Intent(Intent.ACTION_CALL)
                                                val data = Uri.parse("tel: 10000000000")
                                                intent.data = data
                                                startActivity(intent)
                                            }
                                        }
                                    }).show()
                        }
                    }
        }

    }

    /**
     * Redraws the header counters and avatar from the profile and rebuilds the grid in a fixed
     * order. The bank-card, relation, service and feedback items come first, the agent item is
     * added for agents or alliance members, level 1 drops the bank card, and the QR item always
     * comes last. A level-1 non-agent therefore gets relation, service, feedback and QR, while a
     * level-3 agent gets all six items.
     */
    fun fillUserInfo(person: PersonInfoBean?) {
        toolItems.clear()
        toolItems!!.add(ToolItemBean("银行卡", R.drawable.icon_card))
        toolItems!!.add(ToolItemBean("关系",R.drawable.icon_relation))
        toolItems!!.add(ToolItemBean("客服",R.drawable.icon_server))
        toolItems!!.add(ToolItemBean("反馈",R.drawable.icon_feed_back))
        this@MineFragment.name.text = person?.nickName
        // Prefixing with an empty string turns the nullable counts into text; a null value shows
        // as the word null.
        jifen_num.text = "" + person?.integral
        shoucang_num.text = "" + person?.collectCount
        quan_num.text = "" + person?.couponCount
        // The non-null assertion here means a null profile throws, even though the lines above
        // tolerate null.
        if(person!!.isAgent||person.isAlliance) {
            toolItems!!.add(ToolItemBean("代理",R.drawable.icon_daili))
        } else {
            toolItems!!.remove(ToolItemBean("代理",R.drawable.icon_daili))
        }

        Glide.with(
                this@MineFragment)
                .load(person.avatarUrl)
                .placeholder(R.drawable.default_head_icon).into(this@MineFragment.head)
        // Only levels 1 to 3 change the badge and label; any other level leaves whatever badge and
        // label the views already show.
        when (person.levelID.toInt()) {
            1 -> {
                toolItems!!.remove(ToolItemBean("银行卡", R.drawable.icon_card))
                quanyi_type.text = "普通权益"
                vip_img.setImageResource(R.drawable.icon_pthy)
            }
            2 -> {
                quanyi_type.text = "白银权益"
                vip_img.setImageResource(R.drawable.icon_byhy)
            }
            3 -> {
                quanyi_type.text = "黄金权益"
                vip_img.setImageResource(R.drawable.icon_hjhy)
            }
            else -> {
            }
        }

        toolItems!!.add(ToolItemBean("二维码",R.drawable.icon_erweima))
        // Hands the rebuilt list to the adapter; the item-click handler reads names back from the
        // adapter data, so labels here must match the names in initListener.
        adapter.setNewData(toolItems)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    override fun initView() {
        // Registration must be undone in onDestroy; registering twice on the same instance would
        // make EventBus throw.
        EventBus.getDefault().register(this)
    }

    override fun getViewModel()  = viewModel

    override fun releaseResources() {
    }

    /**
     * A stored session decides whether to load the profile or open login. Banners load in either
     * case because they do not depend on the user.
     */
    override fun lazyInit() {
        if (SpCache.accessor.getSession() != null) {
            loadPersonInfo()
        } else {
            navigateToLogin()
        }
        loadBanners()
    }

    override fun initData() {
        // Every clickable header and order view shares this fragment as its listener, and onClick
        // separates them by view id.
        info.setOnClickListener(this)
        app_setting.setOnClickListener(this)
        ll_shoucang.setOnClickListener(this)
        ll_jifen.setOnClickListener(this)
        ll_wait_pay.setOnClickListener(this)
        ll_wait_send.setOnClickListener(this)
        ll_wait_get.setOnClickListener(this)
        ll_order_all.setOnClickListener(this)
        order_all.setOnClickListener(this)
        iv_gwk.setOnClickListener(this)
        iv_quanyi.setOnClickListener(this)
        ll_quan.setOnClickListener(this)
    }

    override fun initListener() {
        // The refresh layout is kept only as a container; pull-to-refresh and load-more are both
        // switched off.
        srl.setEnableRefresh(false)
        srl.setEnableLoadMore(false)
        // Four columns; GridLayoutManager extends LinearLayoutManager, so the vertical orientation
        // applies to the grid.
        val manager: LinearLayoutManager = GridLayoutManager(activity, 4)
        manager.orientation = OrientationHelper.VERTICAL
        rlv_server.layoutManager = manager
        // Nested scrolling is off so the grid scrolls with the outer layout rather than on its
        // own.
        rlv_server.isNestedScrollingEnabled = false
        rlv_server.adapter = adapter
        // Dispatches on the item's label text rather than its position, because the position of
        // each item shifts as fillUserInfo adds or drops entries.
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            when ((getToolAdapter().data.get(position) as ToolItemBean).name) {
                "代理" -> {
                    ARouter.getInstance()
                                .build("/webview/webviewactivity")
                                .withString("urlpath",  UrlConstants.baseUrl + "#/me")
                                .withString("title", "")
                                .withBoolean("isAutoTitle", true)
                                .navigation()

                }
                "银行卡" -> {
                    val cache = SpCache.accessor
                    val person = cache.getPerson()
                    // Uses the cached profile saved by loadPersonInfo. An unverified or missing
                    // profile gets a confirm dialog instead of the bank-card screen.
                    if (person?.verified == true) {
                        ARouter.getInstance().build("/mall/memberBankCardActivity").navigation()
                    } else {
                        val twoButtonDialog = TwoButtonDialog(activity!!)
                        val show: Dialog = WidthDialog(activity!!,0.82f, 17, twoButtonDialog, true)
                        // The content view is given its wrapping dialog before the listener and
                        // text are set and the dialog is shown.
                        twoButtonDialog.setDialog(show)
                        twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                            // Only the right button acts, opening real-name verification; the left
                            // button just leaves the dialog to its own handling.
                            override fun onDialogRightOnclickListener() {
                                ARouter.getInstance().build("/personal/authen1activity").navigation()
                            }

                            override fun onDialogLeftOnclickListener() {
                            }
                        })
                        twoButtonDialog.setContent("提现需实名认证","为保证您的资金安全，提现前须先完成您的实名认证。","取消","去认证")
                        show.show()
                    }
                }
                "关系" -> {
                    ARouter.getInstance().build("/personal/relationactivity").navigation()

                }
                "反馈" -> {
                    ARouter.getInstance().build("/personal/feedbackactivity").navigation()
                }
                "客服" -> {
                    callService()
                }
                "二维码" -> {
                    ARouter.getInstance()
                            .build("/webview/deepwebviewactivity")
                            .withString("urlpath",  UrlConstants.baseUrl + "#/share")
                            .withString("title", "")
                            .withBoolean("isAutoTitle", false)
                            .navigation()
                }

            }
        }
    }

    /**
     * The order views all open the same order screen and differ only in currentItem: 0 for all
     * orders, then 1, 2 and 3 for the three waiting states.
     */
    override fun onClick(p0: View) {
        when (p0.id) {
            R.id.info -> {
                ARouter.getInstance()
                        .build("/personal/personalinfoactivity")
                        .navigation()
            }
            R.id.app_setting -> {
                ARouter.getInstance()
                        .build("/personal/settingactivity")
                        .navigation()
            }
            R.id.iv_gwk -> {
                ARouter.getInstance()
                        .build("/personal/shopcardactivity2")
                        .navigation()
            }
            R.id.iv_quanyi->{
                val cache = SpCache.accessor
                val person = cache.getPerson()
                // Members at level 2 or higher see their member info; a missing cached profile or
                // level 1 leads to the join screen.
                if (person != null && person.levelID>=2) {
                    ARouter.getInstance().build("/personal/memerinfoactivity").navigation()
                } else {
                    ARouter.getInstance().build("/personal/memerjoinactivity").navigation()
                }
            }
            R.id.ll_jifen->{
                showToast("积分商城暂未开放，敬请期待")
            }
            R.id.ll_wait_pay -> {
                ARouter.getInstance()
                        .build("/order/manage")
                        .withInt("currentItem",1)
                        .navigation()
            }
            R.id.ll_wait_send -> {
                ARouter.getInstance()
                        .build("/order/manage")
                        .withInt("currentItem",2)
                        .navigation()
            }
            R.id.ll_wait_get -> {
                ARouter.getInstance()
                        .build("/order/manage")
                        .withInt("currentItem",3)
                        .navigation()
            }
            R.id.ll_shoucang->{
                ARouter.getInstance()
                        .build("/mall/myCollectActivity")
                        .navigation()
            }
            R.id.ll_order_all -> {
                ARouter.getInstance()
                        .build("/order/manage")
                        .withInt("currentItem",0)
                        .navigation()
            }
            R.id.ll_quan -> {

                ARouter.getInstance()
                        .build("/mall/couponactivity")
                        .navigation()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so the bus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because both branches touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        when (eventMessage.code) {
            1004, 50000 -> {
                val cache = SpCache.accessor
                val config = cache.getConfig()
                // The non-null assertion means a missing stored config throws here. The flag is
                // saved before the profile reload starts.
                config!!.isLogin = true
                cache.saveConfig(config)
                loadPersonInfo()
            }
            1008 -> {
                // Resets the header to the default avatar and zero counts without touching the
                // name, level badge or tool grid.
                Glide.with(this)
                        .load(R.drawable.default_head_icon)
                        .placeholder(R.drawable.default_head_icon).into(this.head)
                this.jifen_num.text = "0"
                this.shoucang_num.text = "0"
                this.quan_num.text = "0"
            }

            else -> {
            }
        }
    }

    /**
     * Runs when the fragment is shown again; the session check mirrors lazyInit, but the banner is
     * not reloaded.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            if (SpCache.accessor.getSession() != null) {
                loadPersonInfo()
                onVisibleRefresh()
            } else {
                navigateToLogin()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Checks the cached profile rather than the session, so a resume before any profile has
        // been saved does not load.
        if (SpCache.accessor.getPerson() != null) {
            loadPersonInfo()
        }
    }

    fun navigateToLogin() {
        ARouter.getInstance().build("/login/loginactivity").navigation()
    }

    /**
     * ===========================服务器数据===========================
     */

    fun loadPersonInfo() {
        // Each call observes a new LiveData from the view model, bound to this fragment's
        // lifecycle.
        viewModel.getPersonerInfo().observe(this, Observer<Response<ResponseBody>> {
            response ->
            val result = ResponseHelper.parseSingleResponse(PersonInfoBean::class.java, response, activity!!)
            // Both the transport success flag and a status of 1 are required; anything else shows
            // the server message.
            if (result.isSuccess && result.status == 1) {
                SpCache.accessor.savePerson(result.data as PersonInfoBean)
                // The profile is cached even when hidden, but views are only redrawn while
                // visible. A hidden fragment catches up through onHiddenChanged.
                if (isVisible) {
                    fillUserInfo(result.data as PersonInfoBean)
                }
            } else {
                showToast(result.message)
            }
        })
    }

    fun getToolAdapter(): ToolItemAdapter {
        return adapter
    }


    fun loadBanners() {
        viewModel.getBanner().observe(this, Observer<Response<ResponseBody>> {
            response ->
            val parseListResponse = ResponseHelper.parseListResponse(EcommerceItemBean::class.java, response, activity!!)
            if (parseListResponse.isSuccess&&parseListResponse.status==1){
                // An empty list hides the whole banner block; a failed response leaves visibility
                // unchanged.
                if (parseListResponse.data.size>0) {
                    fl_banner.visibility = View.VISIBLE
                    mine_banner.visibility = View.VISIBLE
                    val banners = ArrayList<String>()
                    // Only each item's media URL goes to the banner. The full items stay in
                    // parseListResponse for click routing by position.
                    for (item in parseListResponse.data as ArrayList<EcommerceItemBean>) {
                        banners.add(item.mediaTypeUrl)
                    }
                    // The indicator line is shown only when there is more than one image to page
                    // through.
                    if (banners.size <=1) {
                        banner_line.visibility=View.GONE
                    } else {
                        banner_line.visibility=View.VISIBLE
                    }
                    mine_banner.setOnBannerListener(object : OnBannerListener {
                        override fun OnBannerClick(position: Int) {
                            // The banner position indexes the same list the images were built
                            // from, so image and link stay aligned.
                            LinkRouter.openLink(parseListResponse.data.get(position).linkTypeNo, parseListResponse.data.get(position).linkCont)
                        }
                    })
                    mine_banner.setBannerStyle(0)
                    //设置图片加载器
                    mine_banner.setImageLoader(BannerImageLoader())
                    //设置图片集合
                    mine_banner.setImages(banners)
                    //设置banner动画效果
                    mine_banner.setBannerAnimation(Transformer.Default)
                    mine_banner.setDelayTime(4000)
                    //设置是否自动轮播
                    mine_banner.isAutoPlay(true)
                    //设置指示器的位置，小点的位置
                    mine_banner.setIndicatorGravity(6).start()
                    // The progress bar is sized to 150dp split evenly among the pages. For
                    // example, if 150dp is 450px and there are 3 banners, each segment is 150px
                    // wide.
                    if (parseListResponse.data.size>1){
                        val layoutParams = view_pro.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.width= DensityUtils.dip2px(activity,150f)/parseListResponse.data.size
                        view_pro.layoutParams= layoutParams
                        mine_banner.setOnPageChangeListener(object :
                                ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(position: Int, v: Float, i1: Int) {

                            }

                            override fun onPageSelected(position: Int) {
                                // Guards against a page callback arriving after the fragment's
                                // view is gone.
                                if (null!=view_pro){
                                    val viewProParam = view_pro.layoutParams as RelativeLayout.LayoutParams
                                    // Shifts the segment to the selected page; with the 150px
                                    // segments above, page 2 gets a 300px left margin.
                                    viewProParam.leftMargin= position*(DensityUtils.dip2px(activity,150f)/parseListResponse.data.size)
                                    view_pro.layoutParams= viewProParam
                                }
                            }

                            override fun onPageScrollStateChanged(i: Int) {
                            }
                        })
                    }
                }else {
                   mine_banner.visibility = View.GONE
                    fl_banner.visibility = View.GONE
                }
            }
        })
    }
    /**
     * Inner class so it can read the fragment's activity for the 2dp corner radius. Images are
     * center-cropped and then rounded.
     */
    inner class BannerImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            //Glide
            val options = RequestOptions().transforms(CenterCrop(), RoundedCorners(DensityUtils.dip2px(activity,2f)))
            Glide.with(context)
                    .asDrawable()
                    .apply(options)
                    .load(path)
                    .into(imageView)
        }
    }

    fun onVisibleRefresh() {}
}
