/*
 * Shows a QR scanner screen that reads codes from the live camera or, through the toolbar's album
 * icon, from a picked image. Both paths end in onScannerCompletion, which parses the decoded text
 * as a JSON SqrCodeBean and passes its link fields to LinkRouter. The album path runs from
 * onLayoutReady's "OpenCam" item to onItemClick2, which checks or requests permissions and opens
 * EasyPhotos with request code 23, and then to onActivityResult, which decodes the first photo.
 * The presenter is attached in initTitle and detached in onDestroy. Its "GetVideoDetail" result
 * builds a one-item goods bean and closes the screen.
 */
package com.velterio.mall

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import app.base2.BaseActivity
import app.ui.toolbar.item.ItemType
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.storage.SpCache
import app.auth.ui.DateUtils
import app.auth.ui.GlideImageLoader
import app.auth.ui.LinkRouter
import app.auth.ui.PermissionConstants
import app.auth.ui.ToastHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.mylhyl.zxing.scanner.OnScannerCompletionListener
import com.mylhyl.zxing.scanner.ScannerOptions
import com.mylhyl.zxing.scanner.ScannerView
import com.mylhyl.zxing.scanner.decode.QRDecode
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.appdataservice.bean.SqrCodeBean
import com.velterio.commonlibrary.appdataservice.bean.ZhiYuGood
import com.velterio.commonlibrary.appdataservice.bean.ZhiYuGoodsListBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.utils.permission.PermissionUtils
import androidx.core.content.ContextCompat
import java.util.ArrayList

/**
 * Registered with ARouter under this path, so the screen is opened through the router by path.
 */
@Route(path = "/scan/sqrCodeActivity")
class SqrCodeActivity  : BaseActivity(), OnScannerCompletionListener, MallView {
    override fun isTopMarginEnabled(): Boolean = false

    /**
     * Created on first use; initTitle attaches this activity as its view and onDestroy detaches
     * it.
     */
    val presenter by lazy {
        MallPresenter(
            this
        )
    }

    override fun onMallResult(
        type: String,
        mallDataBean: MallDataBean?,
        mallDataBeanList: MallDataBeanList?,
        mallDataStrBean: MallDataStrBean?,
        newMallDataBean: NewMallDataBean?,
        newMallDataStrBean: MallNewDataStrBean?,
        view: View?
    ) {
        // Only the "GetVideoDetail" result type is handled; every other type falls through with no
        // effect.
        when (type) {
            "GetVideoDetail" -> {
                // The !! makes a null mallDataBean throw for this type. The avatar falls back to
                // an empty string when goodsDes or its avatarUrl is null. describe is copied only
                // when non-empty; otherwise the ZhiYuGood keeps its own value.
                val data = mallDataBean!!.data
                val good = ZhiYuGood(data.id.toLong())
                good.coverUrl = data.coverUrl + ""
                good.avatarUrl = data?.goodsDes?.avatarUrl ?: ""
                good.reviewCount = data.reviewCount
                good.praiseCount = data.praiseCount
                good.readCount = data.readCount
                good.videoUrl = data.videoUrl
                good.isPraise = data.isPraise
                if (!TextUtils.isEmpty(data.describe)) good.describe = data.describe + ""
                good.title = data.title

                good.data = data
                // Wraps the single good in a list bean with 0 and false as its other arguments,
                // then finishes the activity.
                val goods: ArrayList<ZhiYuGood> = ArrayList()
                goods.clear()
                goods.add(good)
                val goodbean = ZhiYuGoodsListBean(goods, 0, false)
                finish()
            }
        }

    }

    override fun initView() {
    }

    override fun initEvent() {
    }

    override fun onItemClick2(position: Int, tag: String, view: View) {
        // "OpenCam" is the tag given to the toolbar's album icon in onLayoutReady.
        when (tag) {
            "OpenCam" -> {
                // With the storage group and camera both granted, the album opens at once; request
                // code 23 is matched in onActivityResult.
                if (PermissionUtils.isGrantedArray(PermissionConstants.Group.STORAGE) && PermissionUtils.isGranted(
                        Manifest.permission.CAMERA
                    )
                ) {
                    EasyPhotos.createAlbum(this, false, false, GlideImageLoader.getInstance()).start(23)
                } else {
                    val sp = SpCache

                    // Time of the last permission prompt, kept as a millisecond string under slot
                    // 2 of SpCache.
                    val lastTime = sp.getTime(2)

                    // Only ask again if never asked before or the last request is old enough
                    if (lastTime.isEmpty() || lastTime.isNotEmpty() && DateUtils.hoursBetween(
                            System.currentTimeMillis().toString(),
                            lastTime
                        ) > 48
                    ) {
                        // The time is saved before the request, so the 48-hour wait starts even
                        // when the user refuses.
                        sp.saveTime(2, System.currentTimeMillis().toString())

                        // Asks for camera plus read and write storage; RxPermissions emits true
                        // only when all of them are granted.
                        RxPermissions(this).request(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                            .subscribe { aBoolean ->
                                if (aBoolean) {
                                    EasyPhotos.createAlbum(
                                        this@SqrCodeActivity,
                                        false,
                                        false,
                                        GlideImageLoader.getInstance()
                                    ).start(23)
                                } else {
                                    // Reached when any of the three is refused; the toast asks the
                                    // user to enable the permissions in settings.
                                    ToastHelper.showMessage("请在设置开启权限")
                                }
                            }

                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 0 (Activity.RESULT_CANCELED) means the picker closed without a choice.
        if (resultCode == 0) return
        if (resultCode == Activity.RESULT_OK && requestCode == 23 && data != null) {
            val photos =
                data.getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS)
            // Only the first picked photo is decoded. This activity is passed as the completion
            // listener, so an image result reaches onScannerCompletion just like a live scan.
            QRDecode.decodeQR(photos[0].path, this)
        }
    }

    override fun initDataLoad() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_sqr_code
    }

    override fun onDestroy() {
        // Pairs with attachView in initTitle, and runs before the base class teardown.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onPause() {
        // Pause and resume are forwarded to the scanner view so its camera follows the activity
        // lifecycle.
        findViewById<ScannerView>(R.id.scanner_view).onPause()
        super.onPause()
    }

    override fun initTitle() {
        // Attaching here ties the presenter to the title setup step. The scanner view then gets
        // this activity as the receiver of decoded codes.
        presenter.attachView(this)
        findViewById<ScannerView>(R.id.scanner_view).setOnScannerCompletionListener(this)
        // Sets a 279 by 279 white frame with accent corners, QR-only scanning and a 2.0 camera
        // zoom ratio. The tip text asks the user to aim at a QR or bar code.
        val options: ScannerOptions = ScannerOptions.Builder()
            .setFrameStrokeColor(Color.WHITE)
            .setFrameStrokeWidth(1f)
            .setFrameSize(279, 279)
            .setFrameCornerLength(24)
            .setFrameCornerWidth(2)
            .setFrameCornerColor(ContextCompat.getColor(this, R.color.scan_accent))
            .setScanMode(BarcodeFormat.QR_CODE)
            .setTipText("对准二维码/条形码进行识别")
            .setTipTextSize(13)
            .setTipTextColor(ContextCompat.getColor(this, R.color.scan_accent))
            .setCameraZoomRatio(2.0).build()
        findViewById<ScannerView>(R.id.scanner_view).setScannerOptions(options)
    }

    override fun onResume() {
        findViewById<ScannerView>(R.id.scanner_view).onResume()
        super.onResume()
    }

    override fun onScannerCompletion(
        rawResult: Result?,
        parsedResult: ParsedResult?,
        barcode: Bitmap?
    ) {
        try {
            // The decoded text must be JSON for SqrCodeBean, and its linkTypeNo and linkCont go to
            // LinkRouter.openLink. A null parse result opens nothing.
            val code = parsedResult.toString()
            val qrDto = Gson().fromJson(code, SqrCodeBean::class.java)
            if (qrDto != null) {
                LinkRouter.openLink(qrDto.linkTypeNo, qrDto.linkCont)
            }
        } catch (e: Exception) {
            // Any exception, such as text that is not a JSON object, shows a "parameter error"
            // toast and closes the scanner.
            ToastHelper.showMessage("参数错误")
            finish()
            e.printStackTrace()
        }
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun onLayoutReady() {
        // The icon's "OpenCam" tag is what onItemClick2 matches, and this activity is set as the
        // toolbar's click listener.
        val openCam = BaseToolBarLayout.ToolBarRightItem(ItemType.ICON, "OpenCam")
        openCam.iconResId = R.drawable.icon_open_album
        val rightItems: ArrayList<BaseToolBarLayout.ToolBarRightItem> = ArrayList()
        rightItems.add(openCam)
        val layout = toolBarLayout
        layout.setTitleConfig("", 16f, R.color.toolbar_title, 3)
        layout.setRightItems(rightItems)
        layout.setBackgroundRes(R.color.toolbar_background)
        layout.setDefaultBackIcon(R.drawable.icon_back)
        layout.setItemClickListener(this)
    }
    override fun onMallError(errorMsg: String, errorCode: Int) {

    }
}
