/*
 * Hosts a web page in an AgentWeb container and links it to native features through a JavaScript
 * bridge object and a prompt hook. onLayoutReady sets up the toolbar from intent extras, and
 * initTitle builds the web view. Building the web view creates the bridge first, so the bridge can
 * be registered under the name WebViewJavascriptBridge. Calls from the page arrive as bridge
 * callbacks. These navigate with ARouter, show share popups, save a screenshot, or download and
 * compress a goods image for a share helper, and they request a share reward. The reloadOnResume
 * flag is set when the bridge sends the user to login. On the next resume it either reloads the
 * page or closes the activity.
 */
package com.velterio.commonlibrary

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.MiddlewareWebClientBase
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.appdataservice.bean.Good
import com.velterio.commonlibrary.appdataservice.bean.PersonInfoBean
import com.velterio.commonlibrary.appdataservice.bean.SessionBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.RoundImageRadiusView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.lorrito.qszp.R
import app.base.ShareQrViewModel
import app.base.UrlConstants
import app.base.WebJsBridge
import app.base2.BaseActivity
import app.network.ApiService
import app.network.NetRequest
import app.network.ResponseHelper
import app.device.DeviceUtils2
import app.storage.SpCache
import share.dialog.SharePopupView
import app.auth.ui.BitmapCompressor
import app.auth.ui.BannerImageLoader2
import app.auth.ui.MiscUtils
import app.auth.ui.QqShareHelper
import app.auth.ui.ToastHelper
import app.auth.ui.ScreenshotUtils
import app.auth.ui.WeChatShareHelper
import app.auth.ui.WeiboShareHelper
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import java.lang.ref.WeakReference

@Route(path = "/webview/deepwebviewactivity")
open class DeepWebViewActivity : BaseActivity() {
    /**
     * Read from the isAutoTitle extra in createWebView. When true, titles reported by the loaded
     * page replace the toolbar title.
     */
    private var isAutoTitle = false
    /**
     * Null until createWebView runs. onBackPressed and onResume dereference it with !!, so both
     * assume the web view has already been built.
     */
    private var agentWeb: AgentWeb? = null
    private var jsBridge: WebJsBridge? = null
    /**
     * Set by setReloadOnResume when loginCallback opens the login screen. onResume reads it once
     * and clears it.
     */
    private var reloadOnResume: Boolean = false
    /**
     * Holds the time of the last accepted poster tap in detailCallback target 2. For example, a
     * tap at 10000 ms stores 10000. A tap at 11500 gives a difference of 1500 and is dropped. A
     * tap at 12100 gives 2100 and goes ahead.
     */
    private var lastClickTime: Long = 0
    /**
     * Bound to this activity when the activity is constructed. Here it is used by the
     * screenshot-saving branch of shareCallback.
     */
    val permissions = RxPermissions(this)
    /**
     * Created on the first poster request. It supplies the LiveData that carries the QR code
     * response.
     */
    private val apiService: ShareQrViewModel by lazy { ShareQrViewModel() }
    override fun getLayoutResId(): Int = R.layout.deep_web_view

    /**
     * setupJsBridge runs first so that jsBridge is non-null when addJavaObject registers it. The
     * urlpath extra loaded here is also the origin that isSameOrigin compares prompt URLs against.
     */
    private fun createWebView() {
        setupJsBridge()
        isAutoTitle = intent.getBooleanExtra("isAutoTitle", false)
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<LinearLayout>(R.id.viewroot),
                LinearLayout.LayoutParams(-1, -1)
            ) //传入AgentWeb的父控件。
            .useDefaultIndicator(Color.parseColor("#84DE84"), 1) //使用默认进度条
            .useMiddlewareWebChrome(createChromeClient())
            .useMiddlewareWebClient(createWebClient())
            .createAgentWeb()
            .ready()
            .go(intent.getStringExtra("urlpath"))
        agentWeb!!.webCreator.webView.overScrollMode = WebView.OVER_SCROLL_NEVER
        // The user agent is replaced entirely with DeviceUtils2's value, so pages see that string
        // instead of the WebView default.
        val webSettings = agentWeb!!.agentWebSettings.webSettings
        //设置User-Agent
        webSettings.userAgentString = DeviceUtils2.getUserAgent()
        //和js交互
        agentWeb!!.jsInterfaceHolder.addJavaObject("WebViewJavascriptBridge", jsBridge)
    }

    /**
     * Kept so backImgColorCallback can re-apply the same title when it rebuilds the toolbar. Only
     * onLayoutReady writes it.
     */
    var titleText: String = ""
        private set

    override fun onLayoutReady() {
        // The title extra is required: if it is missing, !! throws a NullPointerException.
        titleText = intent.getStringExtra("title")!!
        getToolBarLayout().setTitleConfig(titleText, 16f, R.color.title_text, 3)
        // The list is empty, so the toolbar shows no right-hand items.
        val rightItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        getToolBarLayout().setRightItems(rightItems)
        getToolBarLayout().setBackgroundRes(R.color.toolbar_bg)
        getToolBarLayout().setItemClickListener(this)
    }

    override fun hasToolbar(): Boolean = true

    override fun initTitle() {
        createWebView()
    }

    override fun isTopMarginEnabled(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean = false

    /**
     * Subclasses that override this replace both the getNativeClient prompt handshake and the
     * auto-title behaviour.
     */
    open fun createChromeClient(): MiddlewareWebChromeBase {
        return object : MiddlewareWebChromeBase() {

            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {
                // Pages ask for credentials by calling prompt with the message getNativeClient.
                // The answer comes back as the prompt's result string: a JSON object with
                // ClientType "App", ClientSecret, ClientId and token.
                if (message == "getNativeClient") {
                    // Only pages on the same scheme, host and port as the initial urlpath receive
                    // the client id, secret and token. Other pages get the prompt cancelled.
                    // Returning true in both cases stops the default prompt dialog.
                    if (!isSameOrigin(url)) {
                        result?.cancel()
                        return true
                    }
                    val client = JsonObject()
                    client.addProperty("ClientType", "App")
                    client.addProperty("ClientSecret", DeviceUtils2.getClientSecret())
                    client.addProperty("ClientId", DeviceUtils2.getClientId())
                    if (SpCache.getSession() == null) {
                        // With no stored session the page receives an empty token rather than a
                        // missing field.
                        client.addProperty("token", "")
                    } else {
                        val session: SessionBean? = SpCache.getSession()
                        client.addProperty("token", session?.token)
                    }
                    result?.confirm(client.toString())
                    return true
                }
                // Any other prompt message falls through to the default handling.
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (isAutoTitleEnabled()) {
                    // title!! throws if the page reports a null title while auto-title is on.
                    getToolBarLayout().setTitleText(title!!)
                }
            }
        }
    }

    /**
     * DeepWebViewClient overrides nothing. Subclasses can return their own middleware client here.
     */
    open fun createWebClient(): MiddlewareWebClientBase {
        return DeepWebViewClient()
    }

    /**
     * The bridge holds this activity only through a WeakReference. Each callback assigned below
     * handles one kind of request from the page.
     */
    fun setupJsBridge() {
        val bridge = WebJsBridge(WeakReference(this))
        jsBridge = bridge
        // Target 200 saves a screenshot, and data is not parsed. Every other target parses data as
        // Good JSON before the when. This includes target 0, which ignores the result, so
        // malformed data throws before any branch runs.
        bridge.shareCallback = { data, target ->
            if (target == 200) {
                runOnUiThread {
                    // RxPermissions emits true only when both storage permissions are granted.
                    // Otherwise the user only gets a toast.
                    permissions.request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).subscribe { aBoolean ->
                        if (!aBoolean) {
                            showToast("请设置权限。")
                        } else {
                            //保存照片
                            val bitmap = ScreenshotUtils.captureView(rootLayout, Bitmap.Config.ARGB_4444)
                            val filePath = MiscUtils.saveBitmapToTempDir("invice.png", bitmap)
                            MiscUtils.scanMediaFile(this, filePath)
                            bitmap.recycle()
                            showToast("保存成功")
                        }
                    }
                }
            } else {
                val good: Good = Gson().fromJson(data, Good::class.java)
                // Targets 1 and 2 share a poster to friend or timeline. Targets 3 and 4 share a
                // link to QQ or Qzone, and 5 shares to Weibo. Each share branch calls
                // receiveSharedReward right after starting the share. Because shareGoodsPoster and
                // shareGoodsLink download the image asynchronously, the reward request goes out
                // before that download finishes.
                when (target) {
                    0 -> { //登录
                        ARouter.getInstance().build("/login/loginactivity").navigation()
                    }

                    1 -> {
                        shareGoodsPoster(good, 1)
                        receiveSharedReward(good)
                    }

                    2 -> {
                        shareGoodsPoster(good, 2)
                        receiveSharedReward(good)
                    }

                    3 -> {
                        shareGoodsLink(good, 1)
                        receiveSharedReward(good)
                    }

                    4 -> {
                        shareGoodsLink(good, 2)
                        receiveSharedReward(good)
                    }

                    5 -> {
                        val host = UrlConstants.HOST_SHOP
                        // The Weibo helper is initialised with this activity before every share.
                        WeiboShareHelper.getInstance().init(this)
                        WeiboShareHelper.getInstance().shareWebpage(
                            host + "#/goods-detail/" + good.id,
                            good.name,
                            "我在青禾优选发现了一个不错的商品，赶快来看看吧～",
                            true
                        )
                        receiveSharedReward(good)
                    }
                }
            }
        }
        // activityId is converted to a Long for the detail screen. This web activity then
        // finishes, so going back from the detail screen skips it.
        jsBridge?.selectTypeCallback = { activityId ->
            ARouter.getInstance()
                .build("/mall/shopdetailactivity")
                .withLong("id", activityId.toLong())
                .navigation()
            finish()
        }
        jsBridge?.detailCallback = { data, target ->
            if (target == 1) {
                // Expects JSON with integer activeId and id fields. Any parsing failure is
                // swallowed and nothing opens.
                try {
                    val o = JSONObject(data)
                    val activeId = o.getInt("activeId")
                    val id = o.getInt("id")
                    ARouter.getInstance()
                        .build("/mall/shopdetailactivity")
                        .withLong("id", id.toLong())
                        .withInt("lotteryID", activeId)
                        .navigation()
                } catch (ignored: Exception) {
                }
            } else if (target == 2) {
                runOnUiThread {
                    try {
                        val o = JSONObject(data)
                        // The price text on the card comes from the JSON field "name".
                        val price = o.getString("name")
                        val goodName = o.getString("goodsName")
                        val goodImg = o.getString("activeImg")
                        // ignore repeated taps within two seconds
                        if (System.currentTimeMillis() - lastClickTime > 2000) {
                            // The timestamp is stored before the request is made. A tap that sends
                            // no request, or whose request fails, still blocks further taps for
                            // two seconds.
                            lastClickTime = System.currentTimeMillis()
                            val info: PersonInfoBean? = SpCache.getPersonInfo()
                            val recommendCode = info?.recommendCode
                            // Without stored person info carrying a recommendCode, no QR request
                            // is made.
                            if (recommendCode != null) {
                                // Each accepted tap calls getShareQrCode and attaches a new
                                // observer with this activity as lifecycle owner. The card is
                                // built only after the response arrives on the main thread.
                                apiService.getShareQrCode(2, recommendCode).observe(this, Observer<Response<ResponseBody>> {
                                    val iBaseResultEntity =
                                        ResponseHelper.parseSingleResponse(String::class.java, it, this)
                                    if (iBaseResultEntity.isSuccess) {
                                        val shopCard: View =
                                            LayoutInflater.from(this).inflate(R.layout.share_shop_card, null)
                                        Glide.with(this)
                                            .load(goodImg)
                                            .apply(BannerImageLoader2.centerCropOptions())
                                            .into(shopCard.findViewById<ImageView>(R.id.share_goods_image))
                                        val session: SessionBean? = SpCache.getSession()
                                        Glide.with(this)
                                            .load(session?.avatarUrl)
                                            .apply(BannerImageLoader2.centerCropOptions())
                                            .into(shopCard.findViewById<ImageView>(R.id.share_avatar))
                                        shopCard.findViewById<AppCompatTextView>(R.id.share_shop_title).setText(
                                            goodName
                                        )
                                        val poster: AppCompatTextView =
                                            shopCard.findViewById<AppCompatTextView>(R.id.share_shop_goods_price)
                                        poster.setText(price)
                                        val nickName: AppCompatTextView =
                                            shopCard.findViewById<AppCompatTextView>(R.id.share_user_name)
                                        val qr: RoundImageRadiusView =
                                            shopCard.findViewById<RoundImageRadiusView>(R.id.share_qr_code)
                                        Glide.with(this)
                                            .load(iBaseResultEntity.data)
                                            .apply(BannerImageLoader2.centerCropOptions())
                                            .into(qr)
                                        // With no session, the null-safe call followed by
                                        // toString() produces the text "null".
                                        nickName.setText(SpCache.getSession()?.nickName.toString())
                                        val popupView = SharePopupView(this)
                                        popupView.setContentView(shopCard, this)
                                        popupView.showDialog()
                                    }
                                })
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
        // Rebuilds the toolbar the same way onLayoutReady does, then picks the back icon. A true
        // value gives the light icon and false gives the dark one.
        jsBridge?.backImgColorCallback = {
            runOnUiThread {
                val rightItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
                getToolBarLayout().setTitleConfig(titleText, 16f, R.color.title_text, 3)
                getToolBarLayout().setRightItems(rightItems)
                getToolBarLayout().setBackgroundRes(R.color.toolbar_bg)
                getToolBarLayout().setItemClickListener(this)
                if (it) {
                    getToolBarLayout().setBackIconResource(R.drawable.back_icon_light)
                } else {
                    getToolBarLayout().setBackIconResource(R.drawable.back_icon_dark)
                }
            }
        }
        // Acts only when the page asks for login and no session is stored. The reload flag makes
        // the return from the login screen decide between reloading and closing.
        jsBridge?.loginCallback = {
            if (it && SpCache.getSession() == null) {
                ARouter.getInstance().build("/login/loginactivity").navigation()
                setReloadOnResume(true)
            }
        }
    }

    fun isAutoTitleEnabled(): Boolean = isAutoTitle

    private fun isSameOrigin(url: String?): Boolean {
        // Returns false when either URL is missing or the start URL has no host. Uri.getPort gives
        // -1 when no port is written. So a prompt URL that spells out a port differs from a start
        // URL that omits it, even if the port is the scheme's default.
        val start = Uri.parse(intent.getStringExtra("urlpath") ?: return false)
        val current = Uri.parse(url ?: return false)
        return start.host != null && start.scheme == current.scheme &&
                start.host == current.host && start.port == current.port
    }

    override fun initView() {}

    override fun initEvent() {}

    override fun initDataLoad() {}

    /**
     * Called by loginCallback. onResume consumes the flag on the next resume after the first one.
     */
    fun setReloadOnResume(reloadOnResume: Boolean) {
        this.reloadOnResume = reloadOnResume
    }

    //分享商品到朋友圈和好友
    fun shareGoodsPoster(data: Good, what: Int) {
        // The query string is cut from mainImg before download. For example, "a.jpg?w=100" has "?"
        // at index 5, giving "a.jpg". A URL without "?" is used whole.
        showLoading()
        val p = data.mainImg.indexOf("?")
        val index = if (p == -1) data.mainImg.length else p
        val subscribe = ApiService.ApiServiceFactory.create().getRawBody(
            data.mainImg.substring(
                0,
                index
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer(fun(response: ResponseBody?) {
                    // Loading is dismissed in both the success and the error consumer, so the
                    // indicator clears either way.
                    dismissLoading()
                    if (response != null) {
                        val options = BitmapFactory.Options()
                        options.inPreferredConfig = Bitmap.Config.RGB_565
                        // Decoding at inSampleSize 4 keeps a quarter of the width and height, one
                        // sixteenth of the pixels. RGB_565 stores each pixel in 2 bytes.
                        options.inSampleSize = 4
                        // use closes the response body after decoding, even if decoding throws.
                        val compressedBitmap = response.use {
                            BitmapCompressor.compressToSize(
                                BitmapFactory.decodeStream(it.byteStream(), null, options), 30
                            )
                        }
                        // If compression returns null, nothing is shared and no message is shown.
                        if (compressedBitmap != null) {
                            val host: String = UrlConstants.HOST_SHOP
                            // A what value of 1 shares to a friend. Any other value goes to the
                            // timeline.
                            if (what == 1) {
                                WeChatShareHelper.getInstance().shareWebpageToFriend(
                                    host + "#/goods-detail/" + data.id,
                                    data.name,
                                    "我在青禾优选发现了一个不错的商品，赶快来看看吧～",
                                    compressedBitmap
                                )
                            } else {
                                WeChatShareHelper.getInstance().shareWebpageToTimeline(
                                    host + "#/goods-detail/" + data.id,
                                    data.name,
                                    "我在青禾优选发现了一个不错的商品，赶快来看看吧～",
                                    compressedBitmap
                                )
                            }
                        }
                    } else {
                        ToastHelper.showMessage("image get failed")
                    }
                }),
                Consumer(fun(throwable: Throwable) {
                    dismissLoading()
                })
            )
        subscribe.isDisposed
    }

    //分享商品弹窗点击
    fun shareGoodsLink(data: Good, what: Int) {
        // Downloads and shrinks the image the same way as shareGoodsPoster. The result is saved to
        // the pictures directory under a millisecond timestamp name, and the saved image is handed
        // to the QQ helper. The shared link is built from HOST_HOTEL, not HOST_SHOP.
        showLoading()
        val p = data.mainImg.indexOf("?")
        val index: Int = if (p == -1) data.mainImg.length else p
        val disposable = ApiService.ApiServiceFactory.create().getRawBody(
            data.mainImg.substring(
                0,
                index
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer(fun(response: ResponseBody?) {
                    dismissLoading()
                    if (response != null) {
                        val options = BitmapFactory.Options()
                        options.inPreferredConfig = Bitmap.Config.RGB_565
                        options.inSampleSize = 4
                        val compressedBitmap = response.use {
                            BitmapCompressor.compressToSize(
                                BitmapFactory.decodeStream(it.byteStream(), null, options), 30
                            )
                        }
                        if (compressedBitmap != null) {
                            val imageSource = MiscUtils.saveBitmapToPictures(
                                System.currentTimeMillis().toString() + ".jpg", compressedBitmap
                            )
                            // A what value of 1 shares to QQ. Any other value shares to Qzone.
                            if (what == 1) {
                                QqShareHelper.getInstance().shareToQq(
                                    true,
                                    this,
                                    data.name,
                                    "我在青禾优选发现了一个不错的商品，赶快来看看吧～",
                                    UrlConstants.HOST_HOTEL + "hotel/index.html" + "#/goods-detail/" + data.id,
                                    imageSource
                                )
                            } else {
                                QqShareHelper.getInstance().shareToQzone(
                                    true,
                                    this,
                                    data.name,
                                    "我在青禾优选发现了一个不错的商品，赶快来看看吧～",
                                    UrlConstants.HOST_HOTEL + "hotel/index.html" + "#/goods-detail/" + data.id,
                                    imageSource
                                )
                            }
                        }
                    } else {
                        ToastHelper.showMessage("image get failed")
                    }
                }),
                Consumer(fun(throwable: Throwable) {
                    dismissLoading()
                })
            )
        disposable.isDisposed
    }

    //领取商品转发积分
    fun receiveSharedReward(data: Good) {
        // Sends a GET to the Goods path on HOST_MALL with goodsId as the query parameter. A status
        // of 1 shows the success text, and any other status shows the server's message. Request
        // errors are ignored.
        val request: NetRequest<String> = NetRequest<String>(String::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccess { it: BaseEntity<String> ->
            if (it.status == 1) {
                showMessage("领券成功")
            } else {
                showMessage(it.message)
            }
        }
        request.setOnError { _: Int, _: String -> }
        request.requestGetRaw(this, "Goods", "ReceiveGoodsSharedReward?goodsId=" + data.id)
    }

    override fun onBackPressed() {
        // Web history is walked first, and the activity finishes only when AgentWeb reports
        // nothing to go back to. The !! throws if the web view was never built.
        if (!agentWeb?.back()!!) {
            finish()
        }
    }

    override fun onDestroy() {
        // The AgentWeb disk cache is cleared on every destroy, before the base class teardown
        // runs.
        AgentWebConfig.clearDiskCache(this)
        super.onDestroy()
    }

    /**
     * The first onResume follows creation and has nothing to reload, so it is skipped once.
     */
    private var skipFirstResume = true

    override fun onResume() {
        super.onResume()
        if (skipFirstResume) {
            skipFirstResume = false
            return
        }
        // After returning from login: with no session, the user did not log in and the page
        // closes. Otherwise the page reloads, so a later getNativeClient prompt returns the new
        // token.
        if (reloadOnResume) {
            reloadOnResume = false
            if (SpCache.getSession() == null) {
                finish()
            } else {
                agentWeb!!.webCreator.webView.reload()
            }
        }
    }

    /**
     * Looked up on every access. It is the same view that hosts AgentWeb and that the screenshot
     * captures.
     */
    val rootLayout: View
        get() = findViewById<LinearLayout>(R.id.viewroot)

    fun showMessage(s: String) {}
}
