/*
 * Runs the app's bottom-tab shell: each of five tab views switches one fragment inside the
 * frameLayout container through selectTab and showFragment. currentTab holds the selected view id,
 * and currentFragment holds the fragment on screen. initData first decides whether to refresh the
 * session token, then calls initHome, which shows the home tab, routes any push or deep-link
 * intent and checks for a newer version. EventBus messages with numeric codes switch tabs, toggle
 * the rll_login banner, change the push alias, start downloads or finish the activity. The
 * banner's visibility follows whether SpCache holds a session.
 */
package com.lorrito.qszp

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.base2.ActivityStack
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmActivity
import app.network.ResponseHelper
import app.storage.SpCache
import app.dialog.VersionDialog
import app.core.common.event.EventMessage
import app.flags.GlobalFlags
import app.statusbar.StatusBarUtil
import app.auth.ui.AppUtils
import app.auth.ui.DateUtils
import app.auth.ui.LinkRouter
import app.common.core.util.PushRomUtils
import app.mall.data.ApiUrlInitializer
import app.mall.data.MainViewModel
import app.mall.category.ShopClassFragment
import app.home.HomeFragment
import app.membercenter.MemberCenterFragment
import app.mine.MineFragment
import app.shopcar.CartFragment
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.appdataservice.bean.SessionBean
import com.velterio.commonlibrary.appdataservice.bean.TokenReflashBean
import com.velterio.commonlibrary.appdataservice.bean.VersionBean
import com.velterio.commonlibrary.appdataservice.util.UpdataInfoService
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.lorrito.qszp.appupdate.DownloadService
import kotlin.random.Random
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import retrofit2.Response

/**
 * Registers this activity with ARouter under this path, so other modules can navigate to it by
 * path alone.
 */
@Route(path = "/main/mainactivity")
class MainActivity : MvvmActivity(), View.OnClickListener {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows it.
     */
    var lastBackTime: Long = 0
    /**
     * 当前的fragment
     */
    private var currentFragment: Fragment? = null;

    /**
     * Each tab fragment is looked up by its class-name tag, the tag showFragment adds it with, so
     * a restored instance is reused instead of adding a second copy; a new fragment is created
     * only when none is found.
     */
    val mineFragment: MineFragment by lazy { supportFragmentManager.findFragmentByTag(MineFragment::class.java.name) as? MineFragment ?: MineFragment() }
    val categoryFragment: ShopClassFragment by lazy { supportFragmentManager.findFragmentByTag(ShopClassFragment::class.java.name) as? ShopClassFragment ?: ShopClassFragment() }
    val homeFragment: HomeFragment by lazy { supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as? HomeFragment ?: HomeFragment() }
    val discoveryFragment: CartFragment by lazy { supportFragmentManager.findFragmentByTag(CartFragment::class.java.name) as? CartFragment ?: CartFragment() }
    val memberFragment: MemberCenterFragment by lazy { supportFragmentManager.findFragmentByTag(MemberCenterFragment::class.java.name) as? MemberCenterFragment ?: MemberCenterFragment() }
    /**
     * View id of the selected tab; it starts as home because initHome marks home selected without
     * going through selectTab.
     */
    var currentTab = R.id.ll_home

    /**
     * 显示目标fragment，并隐藏当前的fragment
     */
    fun showFragment(to: Fragment) {

        // Add, show and hide are collected in one transaction so the switch takes effect all at
        // once on commit.
        val transaction = supportFragmentManager.beginTransaction()
        // A fragment is added only once, tagged with its class name so the lazy properties above
        // can find it again.
        if (!to.isAdded) {
            transaction.add(R.id.frameLayout, to, to.javaClass.name)
        }
        if (to.isHidden) {
            transaction.show(to)
        }
        // With no fragment shown yet in this instance, every other fragment already in the
        // container is hidden, so fragments restored by the system do not stay visible under the
        // new one.
        if (currentFragment == null) {
            supportFragmentManager.fragments.filter { it !== to && it.id == R.id.frameLayout }.forEach { transaction.hide(it) }
        }
        if (currentFragment != null && currentFragment!!.isVisible) {
            transaction.hide(currentFragment!!)
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, but
        // such a switch can be lost if the activity is later restored.
        currentFragment = to
        transaction.commitAllowingStateLoss()


    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun initView() {
        initPush()
        findViewById<RelativeLayout>(R.id.ll_home).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_category).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_discovery).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_mine).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_member).setOnClickListener(this)
    }


    fun handleImMessage(myaccid: String, yunxintoken: String, accid: String) {


    }

    /**
     * Tapping the current tab again only posts event 1103 with the tab id so listeners can
     * refresh. Otherwise the first when clears the old tab and the second selects the new one, and
     * currentTab is updated last.
     */
    fun selectTab(id: Int) {
        if (currentTab == id) {
            //重复点击进行刷新
            EventBus.getDefault().post(EventMessage<Int>(1103, id));
            return;
        }
        //清除旧的选中下标
        when (currentTab) {
            R.id.ll_home -> {
                findViewById<MediumBoldTextView>(R.id.tv_home).isSelected = false;
                // Leaving home swaps the iv_sy image back for the text label.
                findViewById<AppCompatImageView>(R.id.iv_sy).visibility = View.INVISIBLE;
                findViewById<MediumBoldTextView>(R.id.tv_home).visibility = View.VISIBLE;

                // Leaving home or discovery shows the login banner when no session is stored.
                // Leaving category or mine hides it, and leaving member leaves it as it was.
                if (SpCache.getSession() == null) {        //获取用户Session
                    findViewById<RoundLinearLayout>(R.id.rll_login).visibility = View.VISIBLE
                } else {

                    findViewById<RoundLinearLayout>(R.id.rll_login).visibility = View.GONE

                }
            }
            R.id.ll_category -> {
                findViewById<MediumBoldTextView>(R.id.tv_category).isSelected = false;
                findViewById<RoundLinearLayout>(R.id.rll_login).visibility = View.GONE

            }
            R.id.ll_discovery -> {
                findViewById<MediumBoldTextView>(R.id.tv_discovery).isSelected = false;
                if (SpCache.getSession() == null) {        //获取用户Session
                    //未登录状态
                    findViewById<RoundLinearLayout>(R.id.rll_login).visibility = View.VISIBLE

                } else {
                    findViewById<RoundLinearLayout>(R.id.rll_login).visibility = View.GONE

                }

            }
            R.id.ll_mine -> {
                findViewById<MediumBoldTextView>(R.id.tv_mine).isSelected = false;
                findViewById<RoundLinearLayout>(R.id.rll_login).visibility = View.GONE

            }
            R.id.ll_member -> {
                findViewById<MediumBoldTextView>(R.id.tv_member).isSelected = false;

            }
        }
        //设置新的选中下标
        when (id) {
            R.id.ll_home -> {
                findViewById<MediumBoldTextView>(R.id.tv_home).isSelected = true;
                findViewById<AppCompatImageView>(R.id.iv_sy).visibility = View.VISIBLE;
                findViewById<MediumBoldTextView>(R.id.tv_home).visibility = View.INVISIBLE;
                showFragment(homeFragment);
                // Every tab except mine sets a light status bar; mine keeps whatever mode was set
                // before.
                BarUtils.setStatusBarLightMode(this, true);

            }
            R.id.ll_category -> {
                findViewById<MediumBoldTextView>(R.id.tv_category).isSelected = true;
                showFragment(categoryFragment);
                BarUtils.setStatusBarLightMode(this, true);
            }
            R.id.ll_discovery -> {
                findViewById<MediumBoldTextView>(R.id.tv_discovery).isSelected = true;
                showFragment(discoveryFragment);
                BarUtils.setStatusBarLightMode(this, true);

            }
            R.id.ll_mine -> {
                findViewById<MediumBoldTextView>(R.id.tv_mine).isSelected = true;
                showFragment(mineFragment);
            }
            R.id.ll_member -> {
                findViewById<MediumBoldTextView>(R.id.tv_member).isSelected = true;
                showFragment(memberFragment);
                BarUtils.setStatusBarLightMode(this, true);

            }
        }
        // Set only after both when blocks, because the first block needs the previous id to clear
        // the old tab.
        currentTab = id
    }


    @TargetApi(Build.VERSION_CODES.O)
    fun createChannel(channelId: String, channelName: String, i: Int) {
        val notification = NotificationChannel(channelId, channelName, i)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notification)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun getViewModel(): BaseViewModel {
        // The base class receives the same lazily created MainViewModel that getApi returns.
        return getApi()
    }

    override fun initListener() {
        findViewById<RoundTextView>(R.id.rtv_login).setOnClickListener {
            // showMineTab switches to the mine tab and hides the banner.
            showMineTab()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Closing hides the banner only until a tab change or event 1008 shows it again.
            findViewById<RoundLinearLayout>(R.id.rll_login).visibility = View.GONE
        }
    }

    var dataString: String? = null
    var intentData: Uri? = null
    /**
     * ApiServiceFactory is a () -> MainViewModel, so lazy builds the view model by direct
     * construction on first access and reuses it afterwards.
     */
    private val apiService by lazy(ApiServiceFactory.instance)
    fun getApi(): MainViewModel {
        return apiService
    }

    override fun onClick(view: View?) {
        // Only the five tab containers registered in initView use this listener, so the view is
        // never null here.
        selectTab(view!!.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(event: EventMessage<*>) {

        if (event.code == 1000) {
            selectTab(R.id.ll_home)


        } else if (event.code == 1104) {

            selectTab(R.id.ll_home)

        } else if (event.code == 1008) {
            findViewById<RoundLinearLayout>(R.id.rll_login).visibility = View.VISIBLE
            // The random number is JPush's sequence id for matching the result callback; it is not
            // kept here.
            JPushInterface.deleteAlias(this, Random.nextInt(10000))
        } else if (event.code == 1004) {
            findViewById<RoundLinearLayout>(R.id.rll_login).visibility = View.GONE
            // The alias is the stored session's userId as text.
            JPushInterface.setAlias(this, Random.nextInt(10000), SpCache.getSession()?.userId.toString())
            startService(Intent(this, UpdataInfoService::class.java))

            //登录成功后，去掉登录状态标记
            GlobalFlags.isLoginDialogShowing = false

        } else if (event.code == 50003) {
            val personBean = SpCache.getConfig()
            if (personBean != null)
                // IM credentials are forwarded only when a config is stored and its accid is
                // nonzero; event.data carries the target account.
                if ((personBean.accid != 0)) {
                    handleImMessage(personBean.accid.toString(), personBean.yunxinToken, event.data.toString())
                    return
                }
        } else if (event.code == 1012) {
            showMineTab()
        } else if (event.code == 1013) {
            val intent2 = Intent(this, DownloadService::class.java)
            // event.data must be a String holding the download URL; any other type makes this cast
            // throw.
            intent2.putExtra("url", event.data as String)
            startService(intent2)
        } else if (event.code == 1016) {

            finish();
        }
    }

    fun showMineTab() {
        selectTab(R.id.ll_mine)
        // The explicit hide is needed because leaving home or discovery inside selectTab can make
        // the banner visible again.
        findViewById<RoundLinearLayout>(R.id.rll_login).visibility = View.GONE

    }

    override fun onDestroy() {
        // Matches the register call in initPush, so EventBus drops its reference to this activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first key event of a back press (repeatCount 0) is handled, and it is consumed
        // by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
            if (!isTaskRoot) {
                // When other activities lie below this one in the task, all activities tracked by
                // ActivityStack are finished along with this one.
                ActivityStack.getInstance().finishAll();
                finish();
            } else {
                // Two presses within 3000 ms exit. For example, a press at 10000 shows the toast
                // (10000 - 0 > 3000) and stores 10000; a press at 12000 is only 2000 later, so the
                // activity finishes.
                if ((System.currentTimeMillis() - lastBackTime > 3000)) {
                    showToast("再按一次退出")
                    lastBackTime = System.currentTimeMillis()
                } else {
                    finish()
                }
            }

            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun handleRouteIntent(intent: Intent?) {
        // Dispatches the intent's data URI on its type query parameter: index and detail open shop
        // pages for goodsId, webview opens the urlpath extra, and any other type is ignored.
        if (intent == null) return
        intentData = intent!!.data
        // With no intent data, this becomes the text "null", which parses to a URI without a type
        // parameter, so no route is taken.
        dataString = intentData.toString()
        if (dataString != null) {
            try {

                val uri = Uri.parse(dataString)
                val type = uri.getQueryParameter("type")
                if (type != null) {
                    when (type) {
                        "index" -> {
                            // A missing goodsId fails the !! check and a non-numeric one fails
                            // toLong; both throw into the catch below, so the link is ignored. The
                            // index page also receives praiseid -1.
                            val goodsId = uri.getQueryParameter("goodsId")!!.toLong();

                            ARouter.getInstance().build("/mall/shopindexactivity")
                                    .withLong("id", goodsId)
                                    .withLong("praiseid", -1)
                                    .navigation()
                        }
                        "detail" -> {
                            val goodsId = uri.getQueryParameter("goodsId")!!.toLong();
                            ARouter.getInstance().build("/mall/shopdetailactivity")
                                    .withLong("id", goodsId)
                                    .navigation()
                        }
                        "webview" -> {
                            //直接使用新页面
                            ARouter.getInstance().build("/webview/webviewactivity")
                                    .withString("urlpath", intent.getStringExtra("urlpath"))
                                    .withString("title", "")
                                    .withBoolean("isAutoTitle", true)
                                    .navigation()

                        }
                    }
                }
            } catch (e: Exception) {


            }

        }
    }


    fun handlePushIntent(intent: Intent?) {
        // The push payload arrives differently depending on the ROM: as the intent's data string,
        // or as the JMessageExtra extra on the listed vendor ROMs. Both forms carry n_extras with
        // LinkTypeNo and LinkCont.
        try {
            var realObj: JSONObject? = null;
            var realType = 0;
            var realString = "";
            if (PushRomUtils.isIntentDataRom()) {
                // A null intent or missing data gives the text "null", which is not a JSON object,
                // so JSONObject throws and no link is opened.
                val param = intent?.data.toString()
                realObj = JSONObject(param)
                realObj!!.getJSONObject("n_extras").let {
                    realType = it.getInt("LinkTypeNo");
                    realString = it.getString("LinkCont");
                }

            } else if (PushRomUtils.isHuaweiRom() || PushRomUtils.isOppoRom() || PushRomUtils.isVivoRom() || PushRomUtils.isXiaomiRom()) {
                // A missing extra yields "", which also makes JSONObject throw into the catch.
                val param = intent?.extras?.getString("JMessageExtra") ?: ""
                realObj = JSONObject(param)
                realObj!!.getJSONObject("n_extras").let {
                    realType = it.getInt("LinkTypeNo");
                    realString = it.getString("LinkCont");
                }
            }
            // On ROMs that match neither branch, this still runs with type 0 and an empty string.
            LinkRouter.openLink(realType, realString)
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Reached exactly once from initData on every path, either directly or after the token refresh
     * responds.
     */
    fun initHome() {
        showFragment(homeFragment);
        findViewById<MediumBoldTextView>(R.id.tv_home).let {
            it.isSelected = true
            it.visibility = View.INVISIBLE
        };
        // UpdataInfoService is also started on login event 1004.
        startService(Intent(this, UpdataInfoService::class.java))
        handlePushIntent(intent)
        handleRouteIntent(intent)
        getApi().getAdverData(this)
        getApi().getVersion().observe(this, androidx.lifecycle.Observer<Response<ResponseBody>> { t ->
            //更新界面的数据
            val entity: BaseEntity<VersionBean> = ResponseHelper.parseSingleResponse(VersionBean::class.java, t, this)
            if ((entity.isSuccess)) {
                // The dialog appears only when the server's versionNum is higher than the
                // installed version code: for example, 12 against 11 shows it, while 11 against 11
                // does not.
                if (entity.data.versionNum > AppUtils.getVersionCode(this)) {
                    VersionDialog.createDialog(this, entity.data.version,
                            entity.data.remark, entity.data.isUpdate,
                            object : VersionDialog.UpdateSelectListener {
                                // The selected type is not checked, so every selection starts
                                // DownloadService with the server's download URL.
                                override fun OnSelectType(type: Int) {

                                    val intent = Intent(this@MainActivity, DownloadService::class.java)
                                    intent.putExtra("url", entity.data.dowloadUrl);
                                    startService(intent)
                                }

                            }).show()

                }
            }

        })
    }



    override fun initData() {



        // The banner starts visible only when no session is stored.
        if (SpCache.getSession() == null) {        //获取用户Session

            findViewById<RoundLinearLayout>(R.id.rll_login).visibility = View.VISIBLE
        } else {
            findViewById<RoundLinearLayout>(R.id.rll_login).visibility = View.GONE


        }
        // The refresh record holds millisecond timestamps stored as strings by saveSession; the !!
        // calls require its fields to be present.
        if (SpCache.getTokenReflash() != null) {
            val nowTime = System.currentTimeMillis()
            val updateTime = SpCache.getTokenReflash()?.updateTime!!.toLong()
            val expireTime = SpCache.getTokenReflash()?.expireTime!!.toLong()
            //时间间隔大于12，进行刷新
            if (DateUtils.hoursBetweenTimestamps("" + nowTime, "" + updateTime)
                    > 12) {
                // The loading indicator stays up until the refresh response arrives and is
                // dismissed before the response is parsed.
                showLoading()
                getApi().getRefreshToken().observe(this, androidx.lifecycle.Observer<Response<ResponseBody>> { t ->
                    //更新界面的数据
                    dismissLoading()
                    val entity: BaseEntity<SessionBean> = ResponseHelper.parseSingleResponse(SessionBean::class.java, t, this)
                    // Success requires both isSuccess and status 1. On any other result, the
                    // session and person data are cleared, so the user continues logged out, and
                    // home opens either way.
                    if ((entity.isSuccess) && entity.status == 1) {
                        saveSession(entity.data)
                        initHome();
                    } else {
                        SpCache.clearSession();
                        SpCache.clearPerson();
                        initHome();
                    }
                }
                )
            } else {
                initHome()
            }
        } else {
            initHome()
        }


    }

    /**
     * 更新Session
     */
    fun saveSession(result: SessionBean) {
        // Copies the new expiry, token and refresh token onto the stored session; a session must
        // already be stored, or the !! on save throws.
        val session = SpCache.getSession()
        if (session != null) {
            session?.expireAt = result.expireAt
        }
        if (session != null) {
            session?.token = result.token
        }
        if (session != null) {
            session?.refreshToken = result.refreshToken
        }

        SpCache.saveSession(session!!)

        val currentTime = System.currentTimeMillis()
        // expireAt is read as seconds. For example, expireAt 7200 at time 1,000,000 ms gives
        // 1,000,000 + 7,200,000 = 8,200,000.
        val expireTime = currentTime + result.expireAt * 1000

        // updateTime is set to now, and initData measures its 12-hour window from this value.
        val reflashBean = TokenReflashBean("" + currentTime,
                "" + expireTime)
        SpCache.saveTokenReflash(reflashBean)

    }

    override fun onResume() {
        super.onResume()
        // Announces foreground (1015) and background (1014 in onStop) to other subscribers;
        // onEventMsg here has no branch for either code.
        EventBus.getDefault().post(EventMessage<Any>(1015))
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().post(EventMessage<Any>(1014))
    }

    override fun onNewIntent(intent: Intent?) {
        // Handles push and deep-link data for an intent delivered to this running instance, in the
        // same order initHome uses for the launching intent.
        super.onNewIntent(intent)
        handlePushIntent(intent)
        handleRouteIntent(intent)
    }

    /**
     * Sets up URLs and ARouter injection, registers this activity with EventBus and creates the
     * notification channel; it is called from initView, and onDestroy unregisters from EventBus.
     */
    fun initPush() {
        //初始化所有Url
        ApiUrlInitializer.initUrls(this)
        //初始化arouter路由跳转
        ARouter.getInstance().inject(this);
        StatusBarUtil.setLightMode(this, false)
        EventBus.getDefault().register(this)

        // Notification channels exist only from API 26, so the low-importance "message" channel is
        // created only there.
        if (Build.VERSION.SDK_INT >= 26) {
            createChannel("message", "消息", NotificationManager.IMPORTANCE_LOW)
        }

    }

}
