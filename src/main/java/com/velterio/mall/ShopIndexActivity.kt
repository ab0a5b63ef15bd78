/*
 * Shows one mall goods item with a paged three-column grid of its related videos, and lets the
 * user share the item or return to the caller. The goods id from the launching intent drives
 * loadGoodInfo. Only a successful loadGoodInfo fills the header and then starts loadVideoList.
 * Later pages come through load-more, with offset and loadingMore shared between the listener and
 * the request callbacks. Sharing waits until both mGood and videoList are set, and the image-share
 * paths download the cover off the main thread before passing a shrunken bitmap or saved file to a
 * share helper.
 */
package com.velterio.mall

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.Good
import com.velterio.commonlibrary.appdataservice.bean.ZhiYuGoodsListBean
import app.base.UrlConstants
import app.base2.BaseActivity
import app.dialog.FavoriteDialog
import app.network.ApiService
import app.network.NetRequest
import app.common.RequestParams
import app.statusbar.StatusBarUtil
import app.auth.ui.BitmapCompressor
import app.auth.ui.DensityUtils
import app.auth.ui.MiscUtils
import app.auth.ui.QqShareHelper
import app.auth.ui.ToastHelper
import app.auth.ui.WeChatShareHelper
import app.auth.ui.WeiboShareHelper
import app.article.adapter.ZhiYuGoodAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_shopindex.*
import okhttp3.ResponseBody

@Route(path = "/mall/shopindexactivity")
class ShopIndexActivity : BaseActivity() {
    /**
     * Goods to show, read from the "id" extra in initTitle; it is 0 when the extra is absent and
     * is sent as-is to both requests.
     */
    var goodsId = 0L
    /**
     * Set only by a successful loadGoodInfo; the share listener checks isInitialized before any
     * read.
     */
    lateinit var mGood : Good
    /**
     * Id from the "praiseid" extra whose praise state onBackPressed hands back to the caller.
     */
    private var praiseId = 0L
    /**
     * Holds the bean of the latest page only, since each successful page replaces it. It stays
     * null until the first page arrives, so sharing is blocked until then.
     */
    var videoList : ZhiYuGoodsListBean? = null
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * False for the first page and true once the load-more listener fires; it picks which progress
     * indicator to close and whether items are appended or replace the list.
     */
    var loadingMore = false

    /**
     * Index of the next item to request, advanced by each page's size: with pageSize 20, two full
     * pages give requests at offset 0, 20 and then 40.
     */
    var offset = 0
    var pageSize = 20
    /**
     * Last accepted item-click time, seeded in initView so clicks in the first second are ignored
     * too.
     */
    var lastClickTime = 0L
    /**
     * Sends the praise state of the item whose id equals praiseId back to the launcher with result
     * code 201; if no loaded item matches, the flag sent is false.
     */
    override fun onBackPressed() {
        var ispraise = false
        for (item in videoAdapter.zhiYuGoods) {
            if (item.id == praiseId) {
                ispraise = item.isPraise
                break
            }
        }
        val intent = Intent()
        intent.putExtra("praiseid",praiseId)
        intent.putExtra("ispase",ispraise)
        setResult(201,intent)
        finish()
    }

    override fun initView() {
        StatusBarUtil.setStatusBar(this,false)
        lastClickTime = System.currentTimeMillis()

    }

    override fun initEvent() {

        loadGoodInfo()
    }

    /**
     * Fetches one page of videos for goodsId from offset as a POST JSON body. The full-screen
     * loading is shown only for the first page, while load-more relies on the refresh layout's
     * footer; each callback closes whichever one was opened.
     */
    fun loadVideoList(){
        if (!loadingMore) {
            showLoading()
        }
        val jsonObject = RequestParams.createJsonObject()
        jsonObject.addProperty("offset",offset)
        jsonObject.addProperty("length",pageSize)
        jsonObject.addProperty("goodsID",goodsId)
        val request = NetRequest(ZhiYuGoodsListBean::class.java,false)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccess {
            if (loadingMore) {
                smartrefreshlayout.finishLoadMore()
            } else {
                dismissLoading()
            }
            if (it.status == 1) {
                // Load-more stays enabled only while the server reports another page, so the
                // footer stops after the last one.
                smartrefreshlayout.setEnableLoadMore(it.data.hasNextPage)
                videoList = it.data
                offset += it.data.list.size
                if (loadingMore) {
                    videoAdapter.appendGoods(it.data.list)
                } else {
                    videoAdapter.replaceGoods(it.data.list)
                }
                // The count shows every item held by the adapter, not just this page.
                tv_video_num.text = "相关视频（${videoAdapter.zhiYuGoods.size}）"
            } else {
                showToast(it.message)
            }
        }
        // Failures only close the indicator; offset is unchanged, so the next load-more asks for
        // the same page.
        request.setOnError { call, msg ->
            if (loadingMore) {
                smartrefreshlayout.finishLoadMore()
            } else {
                dismissLoading()
            }
        }
        request.requestPostJson(this,"Video","GetGoodsVideoList",jsonObject.toString())
    }

    /**
     * Requests the goods details with the id in the query string. On success the loading indicator
     * stays on because loadVideoList runs next and closes it; on any failure it is closed here and
     * a toast shows the message.
     */
    fun loadGoodInfo(){
        showLoading()
        val request = NetRequest(Good::class.java,false)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccess {
            if (it.status == 1) {

                mGood = it.data
                Glide.with(this).load(it.data.mainImg).into(good_cover)
                tv_des.text = it.data.name
                tv_sell_number.text = "已销售  ${MiscUtils.formatCount(it.data.sellCount)}"
                loadVideoList()
            } else {
                dismissLoading()
                showToast(it.message)
            }
        }
        request.setOnError { call, msg ->
            dismissLoading()
            showToast(msg)
        }
        request.requestGetRaw(this,"Goods","GetInfo?goodsId=${goodsId}")
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_shopindex
    }

    val videoAdapter = ZhiYuGoodAdapter()

    /**
     * Reads the launch extras and wires the grid; load-more starts disabled and is turned on only
     * by a page whose hasNextPage is true.
     */
    override fun initTitle() {
        goodsId = intent.getLongExtra("id",0)
        praiseId = intent.getLongExtra("praiseid",0)

        smartrefreshlayout.setEnableRefresh(false)
        smartrefreshlayout.setEnableLoadMore(false)
        smartrefreshlayout.setOnLoadMoreListener {
            loadingMore = true
            loadVideoList()
        }

        val layoutManager = GridLayoutManager(this, 3)
        video_list.layoutManager = layoutManager
        video_list.adapter = videoAdapter
        video_list.isNestedScrollingEnabled = false

        // three columns across the screen width minus 58dp of margins
        val item_width =
            (resources.displayMetrics.widthPixels - DensityUtils.dp2px(this, 58f)) / 3

        // For example, a 1080 px wide screen where 58dp is 174 px gives (1080 - 174) / 3 = 302 px
        // per item.
        videoAdapter.setItemSize(item_width)
    }

    /**
     * Shares the goods page link to WeChat, to a friend for shareType 1 and the timeline
     * otherwise, with the cover as the thumbnail. The cover is downloaded on the io scheduler and
     * decoded on the main thread.
     */
    fun shareGoodPoster(data: Good,shareType :Int) {
        showLoading()
        val imgUrl = data.mainImg
        // drop the query string from the image url
        val urlEndIndex = if (imgUrl.indexOf("?") == -1) imgUrl.length else imgUrl.indexOf("?")
        val disposable = ApiService.ApiServiceFactory.create()
            .getRawBody(data.mainImg.substring(0, urlEndIndex))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<ResponseBody?> {
                    dismissLoading()
                    if (it != null) {
                        val options = BitmapFactory.Options()
                        options.inPreferredConfig = Bitmap.Config.RGB_565
                        // Sampling by 4 keeps a quarter of the width and height, a sixteenth of
                        // the pixels. RGB_565 uses two bytes per pixel, so the decoded bitmap is
                        // small before compressToSize works on it.
                        options.inSampleSize = 4
                        val bitmap = BitmapCompressor.compressToSize(
                            BitmapFactory.decodeStream(
                                it.byteStream(),
                                null,
                                options
                            ), 30
                        )
                        it.close()

                        // If decoding or compression yields null, nothing is shared and no message
                        // is shown.
                        bitmap?.run {
                            // videoList is non-null here because the share button returns early
                            // while it is null.
                            val shareDes = "这件商品有${videoList!!.list.size}个视频介绍内容，快来pick吧～"
                            if (shareType == 1) {
                                WeChatShareHelper.getInstance().shareWebpageToFriend(UrlConstants.HOST_H5 + "#/goods/" + data.id,data.name,shareDes,this)
                            } else {
                                WeChatShareHelper.getInstance().shareWebpageToTimeline(UrlConstants.HOST_H5 + "#/goods/" + data.id,data.name,shareDes,this)
                            }
                        }
                    } else {
                        ToastHelper.showMessage("image get failed")
                    }
                },
                Consumer<Throwable?> {
                    dismissLoading()
                    ToastHelper.showMessage("image get failed")
                })
        disposables.add(disposable)
        disposable.isDisposed

    }

    /**
     * Same download and decode as shareGoodPoster. Here the bitmap is saved as a timestamp-named
     * jpg through saveBitmapToPictures, and that path goes to QQ for shareType 1 or Qzone
     * otherwise.
     */
    private fun shareGoodToPlatform(good: Good,shareType :Int) {
        showLoading()
        val imgUrl = good.mainImg
        // drop the query string from the image url
        val urlEndIndex = if (imgUrl.indexOf("?") == -1) imgUrl.length else imgUrl.indexOf("?")
        val disposable = ApiService.ApiServiceFactory.create()
            .getRawBody(good.mainImg.substring(0, urlEndIndex))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<ResponseBody?> {
                    dismissLoading()
                    if (it != null) {
                        val options = BitmapFactory.Options()
                        options.inPreferredConfig = Bitmap.Config.RGB_565
                        options.inSampleSize = 4
                        val bitmap = BitmapCompressor.compressToSize(
                            BitmapFactory.decodeStream(
                                it.byteStream(),
                                null,
                                options
                            ), 30
                        )
                        it.close()

                        bitmap?.run {
                            val path = MiscUtils.saveBitmapToPictures("${System.currentTimeMillis()}.jpg", this)
                            val shareDes = "这件商品有${videoList!!.list.size}个视频介绍内容，快来pick吧～"
                            if (shareType == 1) {
                                QqShareHelper.getInstance().shareToQq(true,this@ShopIndexActivity,good.name,shareDes, UrlConstants.HOST_H5 + "#/goods/" + good.id,path)
                            } else {
                                QqShareHelper.getInstance().shareToQzone(true,this@ShopIndexActivity,good.name,shareDes, UrlConstants.HOST_H5 + "#/goods/" + good.id,path)
                            }
                        }
                    } else {
                        ToastHelper.showMessage("image get failed")
                    }
                },
                Consumer<Throwable?> {
                    dismissLoading()
                    ToastHelper.showMessage("image get failed")
                })
        disposables.add(disposable)
        disposable.isDisposed

    }

    override fun initDataLoad() {
        tv_buy.setOnClickListener {
            ARouter.getInstance()
                .build("/mall/shopdetailactivity").withLong("id", goodsId)
                .navigation()
        }
        rl_back.setOnClickListener {
            onBackPressed()
        }
        rl_share.setOnClickListener {
            // Sharing needs both the goods details and a loaded page; until then the tap does
            // nothing.
            if (!::mGood.isInitialized || videoList == null) return@setOnClickListener
            FavoriteDialog.createDialog(this, false,false,false,object: FavoriteDialog.FavoriteListener{
                override fun OnSelectType(type: Int, view: View) {
                    // Types 1 and 2 go to WeChat friend and timeline, 3 and 4 to QQ and Qzone, and
                    // 5 to Weibo, which is initialised with this activity before each share.
                    when(type) {
                        //微信朋友
                        1 -> {
                            shareGoodPoster(mGood,1)
                        }
                        2 -> {
                            shareGoodPoster(mGood,2)
                        }
                        3 -> {
                            shareGoodToPlatform(mGood,1)
                        }
                        4 -> {
                            shareGoodToPlatform(mGood,2)
                        }
                        5 -> {
                            val content = "这件商品有${videoList!!.list.size}个视频介绍内容，快来pick吧～"
                            WeiboShareHelper.getInstance().init(this@ShopIndexActivity)
                            WeiboShareHelper.getInstance().shareWebpage(
                                UrlConstants.HOST_H5 + "#/goods/" + mGood.id,
                                mGood.name,
                                content,
                                true
                            )
                        }
                    }
                }
            }).show()

        }

        videoAdapter.setOnItemClick {
            val curTime = System.currentTimeMillis()
            // Clicks less than 1000 ms after the last accepted one are dropped; a click 500 ms
            // after an accepted one is ignored and does not move lastClickTime.
            if (curTime - lastClickTime > 1000) {
                lastClickTime = curTime

                // Copies the adapter's full item list into videoList, so its size then counts
                // every loaded item rather than the last page.
                videoList!!.list = videoAdapter.zhiYuGoods
            }
        }

    }


}
