/*
 * Hosts a web page in an AgentWeb view and connects its scripts to native features through a
 * WebJsBridge object and a prompt handler. initTitle builds the bridge first, then loads the
 * "urlpath" extra and registers the bridge as WebViewJavascriptBridge, so the callbacks set in
 * setupJsBridge exist before any page script can reach them. Bridge callbacks lead to a screenshot
 * save, goods sharing by poster, link or QR dialog, ARouter detail screens and login. The
 * needsReload flag, set when the page asks for login, links the login screen to onResume, which
 * then reloads the page or closes the activity.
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
import com.velterio.commonlibrary.appdataservice.bean.Good
import com.velterio.commonlibrary.view.RoundImageRadiusView

import app.base.ShareQrViewModel
import app.base.UrlConstants
import app.base.WebJsBridge
import app.base2.BaseActivity
import app.device.DeviceUtils2
import app.network.ApiService
import app.network.NetRequest
import app.network.ResponseHelper
import app.storage.SpCache
import app.auth.ui.BitmapCompressor
import app.auth.ui.MiscUtils
import app.auth.ui.QqShareHelper
import app.auth.ui.ToastHelper
import app.auth.ui.ScreenshotUtils
import app.auth.ui.WeChatShareHelper
import app.auth.ui.WeiboShareHelper
import app.auth.ui.BannerImageLoader2
import share.dialog.SharePopupView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_webview.*

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * ARouter opens this screen by this path; callers pass "title", "urlpath" and optionally
 * "isAutoTitle" as extras.
 */
@Route(path = "/webview/webviewactivity")
class WebViewActivity : BaseActivity() {
    /**
     * Null until initTitle builds it; the !! uses in onBackPressed and onResume rely on initTitle
     * having run first.
     */
    private var mAgentWeb: AgentWeb? = null
    val isAutoTitle: Boolean
        get() = autotitle
    /**
     * Read from the "isAutoTitle" extra in initTitle, false by default; when true, page titles
     * replace the text from the "title" extra.
     */
    private var autotitle: Boolean = false
    /**
     * Created in setupJsBridge with a weak reference to this activity and handed to the page in
     * initTitle.
     */
    private var js: WebJsBridge? = null
    /**
     * Set by loginCallback when the page asks for login while no session exists; onResume reads
     * and clears it.
     */
    var needsReload = false
    /**
     * Holds the result text of the last reward request made by receiveSharedReward.
     */
    var showMessage = ""
    val permissions= RxPermissions(this)
    /**
     * Millisecond time of the last accepted QR share in detailCallback type 2, used for its
     * two-second throttle.
     */
    private var lastShareTime = 0L // 缓存上一次点击的时间
    /**
     * Created on first use, only by the QR share in detailCallback.
     */
    private val api by lazy { ShareQrViewModel() }
    /**
     * Adds nothing to MiddlewareWebClientBase, so page loading keeps AgentWeb's default client
     * behaviour.
     */
    class WebClient : MiddlewareWebClientBase()

    override fun getLayoutResId(): Int {
        return R.layout.activity_webview
    }

    override fun initDataLoad() {
        // The back icon goes through onBackPressed, so it steps back in web history before
        // closing.
        ivBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initEvent() {

    }

    override fun initView() {

    }

    override fun initTitle() {
        // Must run before addJavaObject below, which hands the js object to the page.
        setupJsBridge()
        tv_title.text = intent.getStringExtra("title")
        autotitle = intent.getBooleanExtra("isAutoTitle", false)
        // Fills viewroot with the web view, shows a one-pixel green progress bar and loads the
        // start URL; the same extra is the origin isSameOrigin compares against.
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(viewroot, LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Color.parseColor("#84DE84"), 1)
                .useMiddlewareWebChrome(createChromeClient())
                .useMiddlewareWebClient(createWebClient())
                .createAgentWeb()
                .ready()
                .go(intent.getStringExtra("urlpath"))
        mAgentWeb!!.webCreator.webView.overScrollMode = View.OVER_SCROLL_NEVER
        mAgentWeb!!.agentWebSettings.webSettings.userAgentString = DeviceUtils2.getUserAgent()
        // Page scripts reach the bridge object under this name.
        mAgentWeb!!.jsInterfaceHolder.addJavaObject("WebViewJavascriptBridge", js)
    }

    fun createChromeClient(): MiddlewareWebChromeBase {
        return object : MiddlewareWebChromeBase() {
            /**
             * Titles arriving as each page loads replace the header only when isAutoTitle is on.
             */
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (isAutoTitle){
                    tv_title.text = title
                }
            }

            /**
             * A script calling prompt("getNativeClient") gets a JSON string back instead of a
             * dialog; returning true tells the web view the prompt was handled.
             */
            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
                return when (message) {
                    "getNativeClient" -> {
                        // A page from another origin gets a cancelled prompt, so the client id,
                        // secret and token go only to pages matching the start URL.
                        if (!isSameOrigin(url)) {
                            result?.cancel()
                            return true
                        }
                        val data = JsonObject()
                        data.addProperty("ClientType", "App")
                        data.addProperty("ClientSecret", DeviceUtils2.getClientSecret())
                        data.addProperty("ClientId", DeviceUtils2.getClientId())
                        // Without a session the token is an empty string, so the JSON always
                        // carries the same four keys.
                        if (SpCache.session==null) {
                            data.addProperty("token", "")
                        } else {
                            data.addProperty("token", SpCache.session?.token)
                        }
                        result?.confirm(data.toString())
                        true
                    }
                    else -> {
                        // Any other prompt text gets the default handling.
                        super.onJsPrompt(view, url, message, defaultValue, result)
                    }
                }
            }
        }
    }

    fun createWebClient(): MiddlewareWebClientBase {
        return WebClient()
    }

    private fun isSameOrigin(url: String?): Boolean {
        val start = Uri.parse(intent.getStringExtra("urlpath") ?: return false)
        val current = Uri.parse(url ?: return false)
        return start.host != null && start.scheme == current.scheme &&
                start.host == current.host && start.port == current.port
    }

    /**
     * The view captured by the screenshot in shareCallback type 200.
     */
    val layoutRoot: View
        get() = viewroot

    private fun setupJsBridge() {
        js = WebJsBridge(WeakReference(this))
        // The page passes a JSON string and a type code: 200 saves a screenshot, 1 to 5 share the
        // parsed Good and then request the share reward, and 0 opens login; any other code does
        // nothing after parsing.
        js!!.shareCallback = { jsonString, type ->
            if (type == 200) {
                // The permission request runs on the main thread, and the capture happens only
                // when both storage permissions are granted.
                runOnUiThread {
                    permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            if (!granted) {
                                showToast("请设置权限。")
                            }else{
                                val viewToCapture = layoutRoot
                                // The whole layout root is drawn into an ARGB_4444 bitmap, saved,
                                // announced to the media scanner so galleries list it, then
                                // recycled.
                                val bitmap = ScreenshotUtils.captureView(viewToCapture,Bitmap.Config.ARGB_4444)
                                val ss = MiscUtils.saveBitmapToTempDir("invice.png",bitmap)
                                MiscUtils.scanMediaFile(this,ss)
                                bitmap.recycle()
                                showToast("保存成功")
                            }
                        }
                }
            } else {
                val gson = Gson()
                // Every type other than 200 parses the JSON into a Good, including type 0, which
                // does not use it.
                val result = gson.fromJson(jsonString, Good::class.java) as Good
                when (type) {
                    1 -> {
                        shareGoodsPoster(result, 1)
                        receiveSharedReward(result)//领券
                    }
                    2 -> {
                        shareGoodsPoster(result, 2)
                        receiveSharedReward(result)//领券
                    }
                    3 -> {
                        shareGoodsLink(result, 1)
                        receiveSharedReward(result)//领券
                    }
                    4 -> {
                        shareGoodsLink(result, 2)
                        receiveSharedReward(result)//领券
                    }
                    5 -> {
                        // The Weibo helper is initialised with this activity before sharing the
                        // goods detail link under shopHost.
                        WeiboShareHelper.getInstance().init(this)
                        WeiboShareHelper.getInstance().shareWebpage(UrlConstants.shopHost +
                                "#/goods-detail/" + result.id,
                            result.name,
                            "我在星河优选商城发现了一个不错的商品，赶快来看看吧～",
                            true);
                        receiveSharedReward(result)//领券
                    }
                    0 -> { //登录
                        ARouter.getInstance().build("/login/loginactivity").navigation();
                    }
                }
            }
        }
        // Opens the goods detail screen for the given id and finishes this activity, so back does
        // not return to the web page.
        js?.selectTypeCallback={
            ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id",
                it.toLong()).navigation()
            finish()
        }
        js?.detailCallback = { jsonString, type ->
            when(type){
                1->{
                    try {
                        // Type 1 expects integer activeId and id fields; the id opens a goods
                        // detail screen with activeId passed as lotteryID.
                        val jsonObject = JSONObject(jsonString)
                        val activeid = jsonObject.getInt("activeId")
                        val id = jsonObject.getInt("id")
                        ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id",
                            id.toLong()).withInt("lotteryID",
                            activeid).navigation()
                    }catch (e:Exception){

                    }
                }
                2->{
                    try {
                        runOnUiThread {
                            val jsonObject = JSONObject(jsonString)
                            val price = jsonObject.getString("name")
                            val title = jsonObject.getString("goodsName")
                            val mainImg = jsonObject.getString("activeImg")
                            // Accepts a tap only more than 2000 ms after the last accepted one:
                            // with a last share at 10000, a tap at 11500 is ignored and one at
                            // 12001 goes through.
                            if (System.currentTimeMillis() - lastShareTime > 2000){
                                lastShareTime = System.currentTimeMillis()
                                // Nothing is shown without a session; the QR code is requested
                                // with type 2 and the user's recommendCode, and the observer
                                // follows this activity's lifecycle.
                                SpCache.session?.apply {
                                    api.getShareQrCode(2,recommendCode.toString())
                                        .observe(this@WebViewActivity, Observer {
                                            val entity = ResponseHelper.parseSingleResponse(String::class.java,it,this@WebViewActivity)
                                            // The share card is built only on a successful
                                            // response, whose data is loaded as the QR image.
                                            if (entity.isSuccess){
                                                val content =
                                                    LayoutInflater.from(this@WebViewActivity).inflate(R.layout.item_scan_qr_share,
                                                        null)
                                                val goodImage = content.findViewById<ImageView>(R.id.goodimage)
                                                Glide.with(this@WebViewActivity).load(mainImg).apply(BannerImageLoader2.centerCropOptions()).into(goodImage)
                                                val useriamge = content.findViewById<ImageView>(R.id.userimage)
                                                // The avatar comes from the stored person when one
                                                // exists, otherwise from the session.
                                                SpCache.person?.apply {
                                                    Glide.with(this@WebViewActivity)
                                                        .load(this.avatarUrl)
                                                        .apply(BannerImageLoader2.centerCropOptions()).into(useriamge)
                                                }?:run {
                                                    Glide.with(this@WebViewActivity)
                                                        .load(SpCache.session?.avatarUrl)
                                                        .apply(BannerImageLoader2.centerCropOptions()).into(useriamge)
                                                }
                                                val goodTitle =
                                                    content.findViewById<AppCompatTextView>(R.id.share_shop_title)
                                                goodTitle.text = title
                                                val goodPrice =
                                                    content.findViewById<AppCompatTextView>(R.id.share_shop_goods_price)
                                                // The JSON "name" field fills the price slot.
                                                goodPrice.text = price
                                                var userName = content.findViewById<AppCompatTextView>(R.id.username)
                                                var qrCode = content.findViewById<RoundImageRadiusView>(R.id.ivQRCode)
                                                Glide.with(this@WebViewActivity).load(entity.data).apply(BannerImageLoader2.centerCropOptions()).into(qrCode)
                                                userName.text = SpCache.session?.nickName.toString()
                                                // The filled card is shown in a SharePopupView
                                                // dialog.
                                                val ss = SharePopupView(this@WebViewActivity)
                                                ss.setContentView(content,
                                                    this@WebViewActivity)
                                                ss.showDialog()
                                            }
                                        })
                                }
                            }
                        }
                    }catch (e:Exception){

                    }
                }
            }
        }
        js?.loginCallback = {
            if (it && SpCache.session==null){
                ARouter.getInstance().build("/login/loginactivity").navigation();
                needsReload = true
            }
        }
    }

    fun shareGoodsPoster(data: Good, type: Int) {
        showLoading()

        var pos = data.mainImg.indexOf("?")
        if (pos == -1) {
            pos = data.mainImg.length
        }
        var subscribe = ApiService.ApiServiceFactory.create().getRawBody(data.mainImg.substring(0, pos))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissLoading()
                if (it != null) {
                    // inSampleSize 4 decodes a 1200x800 image as 300x200, and RGB_565 keeps two
                    // bytes per pixel, before compressToSize shrinks it further with the argument
                    // 30.
                    val options = BitmapFactory.Options().apply {
                        inPreferredConfig = Bitmap.Config.RGB_565 // 使用更小的颜色配置
                        inSampleSize = 4 // 加载时进行4倍降采样

                    }
                    val bitmap = BitmapCompressor.compressToSize(BitmapFactory.decodeStream(it.byteStream(),
                        null,
                        options),
                        30)
                    // The compressed bitmap is the thumbnail; type 1 shares the detail link to a
                    // friend and any other type to the timeline. A null bitmap shares nothing and
                    // shows no message.
                    bitmap?.apply {
                        if (type == 1) {
                            WeChatShareHelper.getInstance()
                                .shareWebpageToFriend(UrlConstants.shopHost + "#/goods-detail/" + data.id, data.name,
                                    "我在星河优选商城发现了一个不错的商品，赶快来看看吧～",
                                    this);
                        } else {
                            WeChatShareHelper.getInstance()
                                .shareWebpageToTimeline(UrlConstants.shopHost + "#/goods-detail/" + data.id, data.name,
                                    "我在星河优选商城发现了一个不错的商品，赶快来看看吧～",
                                    this);
                        }
                    }
                } else {
                    // Reached only when the response body is null.
                    ToastHelper.showMessage("image get failed")
                }
            }, {
                // A network error just closes the loading indicator, with no message.
                dismissLoading()
            })
        subscribe.isDisposed
        disposables.add(subscribe)
    }

    /**
     * Downloads the image the same way as shareGoodsPoster, but shares through QQ with a saved
     * file and a link under hotelHost instead of shopHost.
     */
    fun shareGoodsLink(data: Good, type: Int) {
        showLoading()

        var pos = data.mainImg.indexOf("?")
        if (pos == -1) {
            pos = data.mainImg.length
        }
        var subscribe = ApiService.ApiServiceFactory.create().getRawBody(data.mainImg.substring(0, pos))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissLoading()
                if (it != null) {
                    val options = BitmapFactory.Options().apply {
                        inPreferredConfig = Bitmap.Config.RGB_565 // 使用更小的颜色配置
                        inSampleSize = 4 // 加载时进行4倍降采样

                    }
                    val bitmap = BitmapCompressor.compressToSize(BitmapFactory.decodeStream(it.byteStream(),
                        null,
                        options),
                        30)
                    if (bitmap != null) {
                        // The file is named by the current millisecond time, so each share writes
                        // a new file.
                        val filePath = MiscUtils.saveBitmapToPictures("${System.currentTimeMillis().toString()}.jpg",bitmap)
                        // Type 1 shares to QQ and any other type to Qzone, both with the saved
                        // image path.
                        if (type == 1) {
                            QqShareHelper.getInstance().shareToQq(true,this@WebViewActivity,data.name,"我在星河优选商城发现了一个不错的商品，赶快来看看吧～",
                                "${UrlConstants.hotelHost}hotel/index.html#/goods-detail/" + data.id,filePath)
                        }else{
                            QqShareHelper.getInstance().shareToQzone(true,this@WebViewActivity,data.name,"我在星河优选商城发现了一个不错的商品，赶快来看看吧～",
                                "${UrlConstants.hotelHost}hotel/index.html#/goods-detail/" + data.id,filePath)
                        }
                    }
                } else {
                    ToastHelper.showMessage("image get failed")
                }
            }, {
                dismissLoading()
            })
        subscribe.isDisposed
        disposables.add(subscribe)
    }

    /**
     * Requests the share reward for the goods id from the mall host; called after share types 1 to
     * 5 whether or not the share completes.
     */
    fun receiveSharedReward(data: Good) {
        val request = NetRequest<String>(String::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccess {
            // Status 1 counts as success; any other status keeps the server's message.
            if (it.status == 1){
                showMessage="领券成功"
            }else{
                showMessage=it.message
            }
        }
        // Errors are ignored, leaving showMessage unchanged.
        request.setOnError { _, _ -> }
        request.requestGetRaw(this, "Goods", "ReceiveGoodsSharedReward?goodsId=" + data.id)
    }

    override fun onBackPressed() {
        // AgentWeb's back returns true when it stepped back in web history; only when it has
        // nothing to go back to does the activity close.
        if (mAgentWeb!!.back()) return;
        finish()
    }

    override fun onDestroy() {
        // The web view is destroyed and AgentWeb's disk cache cleared before the base class
        // cleanup.
        mAgentWeb?.webCreator?.webView?.destroy()
        AgentWebConfig.clearDiskCache(this)
        super.onDestroy()
    }

    /**
     * Marks the resume that follows creation, which must not trigger a reload.
     */
    private var firstResume = true

    /**
     * Later resumes act only when needsReload is set: if login still left no session the activity
     * closes, otherwise the page reloads to pick up the new token.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false  // 仅标记，不刷新
        } else {
            if (needsReload) {
                needsReload = false
                if (SpCache.session == null) {
                    finish()
                } else {
                    mAgentWeb!!.webCreator.webView.reload()
                }
            }
        }
    }

}
