/*
 * Collects a refund request for an order and submits it through OrderPresenter. The screen is
 * filled in one of two ways, chosen by the "jumpType" extra. With 0 it reads an ApplayBean and
 * works out the maximum refundable amount. With any other value it reads an existing refund Data
 * and prefills the form from it. The user picks a refund method and a reason through
 * RefundReasonDialog, can add photos, and types a description; each of these writes into the
 * shared refundModel, refundType and imageList. On submit, the code either calls
 * RefundRequests.applyRefund at once or first requests an OSS token, uploads the photos and
 * submits once the upload completes. A successful "ApplyRefund" result opens the refund detail
 * screen and finishes this one.
 */
package com.lorrito.order.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import java.util.Locale

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.velterio.commonlibrary.appdataservice.bean.AliOssTokenBean
import com.velterio.commonlibrary.appdataservice.bean.ApplayBean
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.appdataservice.bean.Data
import com.velterio.commonlibrary.appdataservice.bean.GoodsList
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBeanList
import com.velterio.commonlibrary.view.HirTwoTextView
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.velterio.commonlibrary.view.MultiStateView
import com.lorrito.order.bean.OrderInfoObject

import app.base2.ToolbarActivity
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.auth.ui.StringUtils
import app.auth.ui.ToastHelper
import app.auth.ui.GlideImageLoader
import app.order.adapter.ImagePickAdapter
import app.order.adapter.GoodsListAdapter
import app.refund.RefundReasonDialog
import app.model.Metadata
import app.order.refund.RefundRequests
import app.order.presenter.OrderPresenter
import app.order.presenter.OrderView
import app.common.OssUploader
import app.res2.ViewIds
import app.res2.LayoutRes
import app.res2.DrawableRes
import app.res2.ColorRes
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Acts as its own row-click listener, dialog listener, presenter view and image-picker listener,
 * so every user action comes back through the override methods below.
 */
class ApplyForRefundActivity : ToolbarActivity(), HirTwoTextView.OnRightClickListener, RefundReasonDialog.ReasonListener,
    OrderView, ImagePickAdapter.OnImageActionListener {

    /**
     * 0 means the ApplayBean entry with a computed amount; any other value means the prefilled
     * refund-detail entry. onCreate reads it before loadRefundData branches on it.
     */
    private var jumpType=0

    /**
     * Set only on the jumpType 0 path; its lists are copied into goodsList and unRefundGoodsList.
     */
    private var applayBean: ApplayBean? = null

    /**
     * Source of prices, freight and status flags. The showApplyInfo, onRightClick and
     * onReasonSelected methods dereference it with !!, so it must be loaded before any row is
     * tapped.
     */
    private var refundData: Data? = null
    /**
     * Holds the most recently opened dialog; uploadImages reads its selected value when it builds
     * the reason.
     */
    private var reasonDialog: RefundReasonDialog? = null

    /**
     * Counts finished photo picks; once it is above 0, onActivityResult drops the trailing "xxxx"
     * entry before it appends new paths.
     */
    private var photoAddCount = 0

    /**
     * Local photo paths with a trailing "xxxx" entry after each pick. refreshImageAdapter hands
     * this same list instance to the adapter.
     */
    private val imageList = ArrayList<String>()

    /**
     * Goods being refunded; in detail mode it holds one entry built from refundData.
     */
    var goodsList = ArrayList<GoodsList>()

    /**
     * Goods in the order that are not part of this refund; when non-empty, the amount becomes a
     * proportional share instead of the full payment.
     */
    private var unRefundGoodsList = ArrayList<GoodsList>()

    /**
     * Uploaded image URLs, each followed by a comma, for example "u1,u2,". Submit strips the final
     * comma, giving "u1,u2".
     */
    private var imgStr = StringBuffer()

    /**
     * Starts at -1 and is set to 1 when the form is set up, then to the chosen method's index. The
     * reason dialog is opened with reasonType + 1.
     */
    private var reasonType = -1
    /**
     * Stays -1 until a method is chosen. Submit only proceeds for values 1 to 3.
     */
    private var refundType = -1


    /**
     * 申请退款的Model
     */
     val refundModel : Metadata by lazy {
        Metadata()
    }

    /**
     * 图片选择适配器
     */
    private val imageAdapter : ImagePickAdapter by lazy{
        // The adapter's listener is set in initImageRecycler, so add and remove taps reach this
        // activity.
        ImagePickAdapter(this)
    }

    /**
     * 商品列表适配器
     */
    private val goodsAdapter : GoodsListAdapter by lazy{
        GoodsListAdapter(this)
    }

    /**
     * Attached in onCreate and detached in onDestroy; its results arrive in onOrderLoaded.
     */
    private val refundPresenter : OrderPresenter by lazy{
        OrderPresenter(this)
    }
    /**
     * 初始化选择退款图片的RecyclerView
     */
    private fun initImageRecycler(){
        // Without this, onAddImageClick and onImageRemoved would never be called.
        imageAdapter.listener=this
        findViewById<RecyclerView>(ViewIds.updateImageRecyclerView).layoutManager=
            createGridLayoutManager()
        findViewById<RecyclerView>(ViewIds.updateImageRecyclerView).adapter=imageAdapter

        // The adapter starts with a separate list holding only the "xxxx" entry, while imageList
        // stays empty, so a submit made before any pick or removal takes the no-image branch.
        val placeholderList = ArrayList<String>()
        placeholderList.add("xxxx")
        imageAdapter.imageList = placeholderList
    }

    /**
     * 提交退款申请
     */
    private fun bindSubmitButton(){
        // Created once and reused by every click; it is cleared before each refill so earlier
        // clicks leave nothing behind.
        val netImgStrings = ArrayList<String>()
        findViewById<AppCompatTextView>(ViewIds.apply_refund_submit).setOnClickListener {
            //选择了退款方式
            if (refundType > 0 && refundType < 4) {
                // The reason is read from the row's displayed text, so a reason prefilled by
                // refreshRefundDetail also passes this check.
                if (TextUtils.isEmpty(findViewById<HirTwoTextView>(ViewIds.refund_reason).mRightText?.text)) {
                    ToastHelper.showMessage("请选择退款原因")
                } else {
                    //没有选择图片
                    if (imageList.size <= 0) {
                        refundModel.checksum = findViewById<HirTwoTextView>(ViewIds.refund_reason).mRightText?.text.toString()
                        refundModel.title=findViewById<AppCompatEditText>(ViewIds.input_des).text.toString()
                        // Sends whatever imgStr holds with its last comma removed, together with
                        // refundType and three empty strings.
                        RefundRequests.applyRefund(refundPresenter,refundModel,
                            imgStr.toString().removeSuffix(","),refundType,"","","")
                    }
                    //选择了图片,需要先上传
                    else {
                        // The "xxxx" slot that refreshImageAdapter appends after each pick stays in
                        // imageList, which onActivityResult expects last; the forEach below filters it out.
                        netImgStrings.clear()
                        imageList.forEach {
                            if (it != "xxxx") {
                                netImgStrings.add(it)
                            }
                        }
                        // The upload starts only after a token arrives in onNext; on error a toast
                        // is shown and nothing is submitted.
                        OssUploader.requestOssToken(object: Observer<BaseEntity<AliOssTokenBean>>{
                            override fun onNext(t: BaseEntity<AliOssTokenBean>) {
                                Log.i("suisui","  "+t.message)
                                uploadImages(netImgStrings)
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                ToastHelper.showMessage("图片上传失败，请重试！")
                                Log.i("=apply_refun=|||", "==${Unit}")
                            }

                            override fun onSubscribe(d: Disposable) {
                                // Added to the shared disposables container like the upload
                                // subscription in uploadImages.
                                disposables.add(d)
                            }

                            override fun onComplete() {
                            }

                        })
                    }
                }
            } else {
                ToastHelper.showMessage("请选择退款方式")
            }
        }
    }

    /**
     * 上传图片
     */
    private fun uploadImages(stringList:ArrayList<String>){
        // Cleared first so a retry after a failed upload does not append URLs to those from the
        // earlier attempt.
        imgStr.delete(0, imgStr.length)
        showLoadingDialog()
        // Each emitted string is an uploaded URL; the submit happens only in onComplete, after
        // every emission has been appended.
        OssUploader.uploadImages(stringList)
            .subscribe(object : Observer<String> {
                override fun onNext(t: String) {
                    imgStr.append(t).append(",")
                }

                // The loading dialog is closed and the user is asked to retry; refundModel and
                // imgStr are left as they are.
                override fun onError(e: Throwable) {
                    dismissLoadingDialog()
                    ToastHelper.showMessage("图片上传失败，请重试！")
                }

                // A reason chosen in the dialog wins; otherwise the text shown in the reason row
                // is used.
                override fun onComplete() {
                    //没选择退款原因
                    if (TextUtils.isEmpty(reasonDialog?.getSelectedValue())) {
                        refundModel.checksum =
                            findViewById<HirTwoTextView>(ViewIds.refund_reason).mRightText?.text.toString()
                    }else {
                        //选了退款原因
                        refundModel.checksum = reasonDialog?.getSelectedValue()
                    }
                    refundModel.title = findViewById<AppCompatEditText>(ViewIds.input_des).text.toString()
                    Log.i(
                        "==upload==",
                        "${imgStr.toString().removeSuffix(",")}==\n=${imgStr.toString()}"
                    )
                    // Submits before the loading dialog is dismissed; the outcome comes back
                    // through onOrderLoaded.
                    RefundRequests.applyRefund(refundPresenter,refundModel,
                        imgStr.toString()
                            .removeSuffix(","),refundType,"","","")
                    dismissLoadingDialog()

                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

            })
    }

    /**
     * Opens the album for up to 5 photos per pick; request code 12223 is matched in
     * onActivityResult. The tapped position is not used.
     */
    override fun onAddImageClick(position: Int) {
        EasyPhotos.createAlbum(this, false, false, GlideImageLoader.getInstance())
            .setCount(5)
            .start(12223)
    }

    /**
     * The adapter passes its current list, which replaces imageList entirely, "xxxx" entries
     * included.
     */
    override fun onImageRemoved(mImageList: ArrayList<String>, position: Int) {
        imageList.clear()
        imageList.addAll(mImageList)
        if (imageList.size > 0) {
            imageList.size
        }
    }

    /**
     * Reacts only to an "ApplyRefund" result with status 1; any other result leaves the screen
     * open without a message from here.
     */
    override fun onOrderLoaded(bean: OrderDataBean?, type: String, beans: OrderDataBeanList?) {
        if (type=="ApplyRefund"&&bean!=null&&bean.status==1){
            ToastHelper.showMessage("退款申请成功")
            // Passes the pay price, count and goods id stored in refundModel to the detail screen.
            startActivity(
                Intent(
                    this,
                    ApplyForRefoundDetailActivity::class.java
                )
                    .putExtra("detail_price", refundModel.extra)
                    .putExtra("detail_count", refundModel.signature)
                    .putExtra("detail_id", refundModel.description)
            )
            finish()
        }
    }

    /**
     * Hides the cursor until the first touch-down on the description field, then makes the field
     * focusable.
     */
    private fun setupDescInput(){
        findViewById<AppCompatEditText>(ViewIds.input_des).setCursorVisible(false)
        //设置触摸监听
        findViewById<AppCompatEditText>(ViewIds.input_des).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null && event.action== MotionEvent.ACTION_DOWN){
                    findViewById<AppCompatEditText>(ViewIds.input_des).setCursorVisible(true)
                    findViewById<AppCompatEditText>(ViewIds.input_des).setFocusable(true)
                    findViewById<AppCompatEditText>(ViewIds.input_des).setFocusableInTouchMode(true)
                }
                // Returning false lets the EditText handle the touch itself, so it still takes
                // focus and places the cursor.
                return false
            }

        })
    }
    /**
     * Sets up both selector rows with labels, hints and tags, then computes and shows the maximum
     * refundable amount.
     */
    private fun showApplyInfo(){
        val cont = ViewIds.refund_reason
        val discont = ViewIds.refund_method

        setTitleText("退款申请")
        reasonType = 1
        val topCol = arrayListOf("退款方式", "选择退款方式", "退款原因", "请选择")
        // onRightClick uses these tags to tell the method row from the reason row.
        findViewById<HirTwoTextView>(discont).mRightText?.tag = "refund_method"
        findViewById<HirTwoTextView>(cont).mRightText?.tag = "refund_why"
        findViewById<HirTwoTextView>(cont).mRightText?.gravity = Gravity.RIGHT
        findViewById<HirTwoTextView>(discont).setLeftSpannable(SpanBuilder()
            .apply {
                setText(SpannableStringBuilder(topCol[0]))
                applyDpStyle(0, topCol[0].length, 14, ColorRes.colorTitle, false)
            }.text)
        findViewById<HirTwoTextView>(discont).applyHint(
            this,
            findViewById<HirTwoTextView>(discont).mRightText,
            SpanBuilder().apply {
                setText(SpannableStringBuilder(topCol[1]))
                applyDpStyle(0, topCol[1].length, 12, ColorRes.colorHint, false)
            }.text,
            2,
            DrawableRes.ic_arrow_right_list_18dp
        )
        findViewById<HirTwoTextView>(cont).setLeftSpannable(SpanBuilder()
            .apply {
                setText(SpannableStringBuilder(topCol[2]))
                applyDpStyle(0, topCol[2].length, 14, ColorRes.colorTitle, false)
            }.text)
        findViewById<HirTwoTextView>(cont).applyHint(
            this,
            findViewById<HirTwoTextView>(cont).mRightText,
            SpanBuilder().apply {
                setText(SpannableStringBuilder(topCol[3]))
                applyDpStyle(0, topCol[3].length, 12, ColorRes.colorHint, false)
            }.text,
            2,
            DrawableRes.ic_arrow_right_list_18dp)


        findViewById<HirTwoTextView>(discont).setOnRightTextViewOnclickListener(this)
        findViewById<HirTwoTextView>(cont).setOnRightTextViewOnclickListener(this)

        //计算最多可退金额及其中包含的运费
        var parseFloat = StringUtils.addFloat(
            refundData?.payPrice?.toFloat(),
            refundData?.shoppingMoney?.toFloat()
        )
        // Freight included in the refundable amount; it is 0 unless the freight is refunded too.
        var saveDoubledout = 0f
        // Some goods stay unrefunded and the two lists together cover the whole order: the
        // unrefunded goods' share of the paid amount minus freight is removed, and the full
        // freight is added back. Example: paid 100, freight 10, goodsPrice 90, unrefunded goods
        // 30. The share is 30/90 = 0.333333, the amount without freight is 90, the share times 90
        // is 30, and 90 - 30 + 10 = 70.
        if (unRefundGoodsList.isNotEmpty() && goodsList.size + unRefundGoodsList.size == refundData?.goodsList!!.size) {
            var all = 0f
            unRefundGoodsList.forEach {
                all = StringUtils.addFloat(all, it.payPrice.toFloat() * it.count.toFloat())
            }
            val div = StringUtils.div(all, refundData?.goodsPrice!!.toFloat(), 6)
            val sub1 = StringUtils.subtractFloat(parseFloat, refundData?.freight!!.toFloat())
            val mul = StringUtils.multiplyFloat(div, sub1)
            val sub = StringUtils.subtractFloat(sub1, mul)
            parseFloat = StringUtils.addFloat(sub, refundData?.freight!!.toFloat())
            // Locale.US keeps "." as the decimal separator so toFloat can parse the text; the
            // rounding to two places comes from the %.2f format.
            parseFloat = String.format(Locale.US, "%.2f", parseFloat * 100 / 100).toFloat()
            saveDoubledout = refundData?.freight!!.toFloat()
        } else {
            // Every item of the order is being refunded, so the full paid sum, freight included,
            // is refundable.
            if (!goodsList.isEmpty() && goodsList.size == refundData?.goodsList!!.size) {
                saveDoubledout = refundData?.freight!!.toFloat()
            } else {
                // Only part of the order: refund the selected goods' share of the paid amount
                // minus freight, with no freight. Example: selected 30 of goodsPrice 90, with 100
                // paid and 10 freight, gives 0.333333 × 90 ≈ 30.
                var all = 0f
                goodsList.forEach {
                    all = StringUtils.addFloat(all, it.payPrice.toFloat() * it.count.toFloat())
                }
                val div = StringUtils.div(all, refundData?.goodsPrice!!.toFloat(), 6)
                val sub1 = StringUtils.subtractFloat(parseFloat, refundData?.freight!!.toFloat())
                val mul = StringUtils.multiplyFloat(div, sub1)
                parseFloat = String.format(Locale.US, "%.2f", mul * 100 / 100).toFloat()
                saveDoubledout = 0f
            }
        }
        // Float.toString is used as is, so 70f is shown as "70.0".
        val detailPrice = parseFloat.toString()
        val tip = "最多可退¥$detailPrice(含运费¥${
            OrderInfoObject.saveDoubledout(saveDoubledout)
        })。退款将返还实际支付金额。"
        // Stores the computed maximum in the request before anything is submitted.
        refundModel.fileName = detailPrice
        val topPrice =
            arrayListOf<String>("退款金额 :   ", "¥$detailPrice", tip)
        // Two spans: the label in the title color and the amount in the accent color; the second
        // span ends at the combined length of both strings.
        findViewById<MediumBoldTextView>(ViewIds.refund_money).setText(SpanBuilder()
            .apply {
                setText(
                    SpannableStringBuilder(
                        topPrice[0]
                    ).append(topPrice[1])
                )
                applyDpStyle(0, topPrice[0].length, 14, ColorRes.colorTitle, false)
                applyDpStyle(
                    topPrice[0].length,
                    SpannableStringBuilder(
                        topPrice[0]
                    ).append(topPrice[1]).length,
                    14,
                    ColorRes.colorAccent, false
                )
            }.text)
        findViewById<MediumBoldTextView>(ViewIds.refund_detail).setText(SpanBuilder()
            .apply {
                setText(SpannableStringBuilder(topPrice[2]))
                applyDpStyle(0, topPrice[2].length, 12, ColorRes.colorDetail, false)
            }.text)



    }

    /**
     * Must run before initImageRecycler and bindSubmitButton, because both the rows and the amount
     * depend on refundData.
     */
    private fun loadRefundData(){
        if (jumpType==0){
            // The cast throws if the extra is missing or of another type.
            applayBean=intent.getSerializableExtra("ApplayBean") as ApplayBean
            refundData = applayBean!!.mData
            goodsList = applayBean!!.mGoodsList
            unRefundGoodsList = applayBean!!.mUnGoodsList
            goodsAdapter.setGoods(goodsList)
            refundModel.name = refundData?.id
            // The detail extras come from the first goods entry, which throws if goodsList is
            // empty.
            refundModel.description = goodsList[0].id
            refundModel.signature = goodsList[0]?.count
            refundModel.extra = goodsList[0]?.payPrice

            showApplyInfo()
        }else {
            // Detail mode: the refund Data arrives directly and the form is rebuilt from its
            // stored values.
            refundData = intent.getSerializableExtra("refund_Detail_data") as Data
            refreshRefundDetail()
        }

    }

     /**
      * Refills refundModel from an existing refund, builds the goods row, lays out both selector
      * rows, and shows the stored refund amount instead of computing one.
      */
     private fun refreshRefundDetail() {
        refundModel.checksum = refundData?.refundReason
        refundModel.description = refundData?.id
        refundModel.setIgnored(refundData?.onlyRefund)
        refundModel.name = refundData?.orderId
        refundModel.fileName = refundData?.refundPrice
        refundModel.signature = refundData?.count
        refundModel.extra = refundData?.payPrice
        Log.i("=initJumpType1=","=${refundData?.goodsMainImg}=")

        // A single GoodsList is built from refundData and appended to the goodsList field; this
        // local variable shadows the field, hence the this. prefix.
        var goodsList = GoodsList(refundData!!.id)
        goodsList.goodsMainImg = refundData!!.goodsMainImg
         goodsList.goodsImg = refundData!!.goodsMainImg
        goodsList.payPrice = refundData!!.payPrice
        goodsList.specInfos = refundData!!.specInfos
        goodsList.count = refundData!!.count
        goodsList.goodsName = refundData!!.goodsName
        this.goodsList.add(goodsList)
        goodsAdapter.setGoods(this.goodsList)


        val cont = ViewIds.refund_reason
        val discont = ViewIds.refund_method

        setTitleText("退款申请")
        reasonType = 1
        val topCol = arrayListOf("退款方式", "选择退款方式", "退款原因", "请选择")
        findViewById<HirTwoTextView>(discont).mRightText?.tag = "refund_method"
        findViewById<HirTwoTextView>(cont).mRightText?.tag = "refund_why"
        findViewById<HirTwoTextView>(cont).mRightText?.gravity = Gravity.RIGHT
        findViewById<HirTwoTextView>(discont).setLeftSpannable(SpanBuilder()
            .apply {
                setText(SpannableStringBuilder(topCol[0]))
                applyDpStyle(0, topCol[0].length, 14, ColorRes.colorTitle, false)
            }.text)
         findViewById<HirTwoTextView>(discont).setTextWithDrawable(
             this,
             findViewById<HirTwoTextView>(discont).mRightText,
             SpanBuilder().apply {
                 setText(SpannableStringBuilder(topCol[1]))
                 applyDpStyle(0, topCol[1].length, 12, ColorRes.colorHint, false)
             }.text,
             2,
             DrawableRes.ic_arrow_right_list_18dp
         )
        findViewById<HirTwoTextView>(cont).setLeftSpannable(SpanBuilder()
            .apply {
                setText(SpannableStringBuilder(topCol[2]))
                applyDpStyle(0, topCol[2].length, 14, ColorRes.colorTitle, false)
            }.text)
        findViewById<HirTwoTextView>(cont).applyHint(
            this,
            findViewById<HirTwoTextView>(cont).mRightText,
            SpanBuilder().apply {
                setText(SpannableStringBuilder(topCol[3]))
                applyDpStyle(0, topCol[3].length, 12, ColorRes.colorHint, false)
            }.text,
            2,
            DrawableRes.ic_arrow_right_list_18dp)

        findViewById<HirTwoTextView>(discont).setOnRightTextViewOnclickListener(this)
        findViewById<HirTwoTextView>(cont).setOnRightTextViewOnclickListener(this)


        // The amount is the stored refundPrice, and the tip shows the freight field exactly as
        // received.
        val detailPrice = OrderInfoObject.saveDoubledout(refundData?.refundPrice!!.toFloat())
        val tip = "最多可退¥$detailPrice(含运费¥${
            refundData?.freight
        })。退款将返还实际支付金额。"
        val topPrice =
            arrayListOf<String>("退款金额 :   ", "¥$detailPrice", tip)
        findViewById<MediumBoldTextView>(ViewIds.refund_money).setText(SpanBuilder()
            .apply {
                setText(
                    SpannableStringBuilder(
                        topPrice[0]
                    ).append(topPrice[1])
                )
                applyDpStyle(0, topPrice[0].length, 14, ColorRes.colorTitle, false)
                applyDpStyle(
                    topPrice[0].length,
                    SpannableStringBuilder(
                        topPrice[0]
                    ).append(topPrice[1]).length,
                    14,
                    ColorRes.colorAccent, false
                )
            }.text)
        findViewById<MediumBoldTextView>(ViewIds.refund_detail).setText(SpanBuilder()
            .apply {
                setText(SpannableStringBuilder(topPrice[2]))
                applyDpStyle(0, topPrice[2].length, 12, ColorRes.colorDetail, false)
            }.text)

         // Prefilling the reason row and the description means a submit can pass the reason check
         // without a new dialog choice.
         findViewById<HirTwoTextView>(cont).mRightText?.setText(
             if (TextUtils.isEmpty(
                     refundData?.refundReason
                 )
             ) "" else refundData?.refundReason
         )
         findViewById<AppCompatEditText>(ViewIds.input_des).setText(refundData?.refundReasonDes)
    }

    /**
     * The jumpType must be read before loadRefundData, and the presenter attached before any
     * submit can reach it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_apply_refund)
        if (findViewById<MultiStateView>(ViewIds.mMultiStateViews)!=null){
            // The null check guards layouts that have no MultiStateView with this id.
            findViewById<MultiStateView>(ViewIds.mMultiStateViews).viewState = 0
        }

        val lm = LinearLayoutManager(this)
        lm.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(ViewIds.apply_refund_all_recycler).layoutManager=lm
        findViewById<RecyclerView>(ViewIds.apply_refund_all_recycler).adapter=goodsAdapter
        jumpType = intent.getIntExtra("jumpType", 0)
        refundPresenter.attachView(this)


        loadRefundData()
        initImageRecycler()
        bindSubmitButton()


        setupDescInput()
    }

    /**
     * Detaches the view before the activity is torn down, so presenter callbacks no longer target
     * it.
     */
    override fun onDestroy() {
        refundPresenter.detachView()
        super.onDestroy()
    }

    /**
     * The method row opens dialog type 4 with the order's status and orderStatus. The reason row
     * opens type reasonType + 1 when either status or orderStatus is 2, and otherwise opens type 0
     * with zeros.
     */
    override fun onRightClick(view: MediumBoldTextView) {
        if (view.tag == "refund_method") {
            reasonDialog =RefundReasonDialog(
                this, 4, refundData?.status!!.toInt()
                , refundData?.orderStatus!!
            )
            reasonDialog?.setListener(this)
            reasonDialog?.show()
        } else if (view.tag == "refund_why") {
            if (refundData?.status!!.toInt() == 2 || (refundData != null&&refundData!!.orderStatus==2)) {
                reasonDialog = RefundReasonDialog(this, reasonType + 1, 0, refundData?.orderStatus!!)
                reasonDialog?.setListener(this)
                reasonDialog?.show()
            } else {
                reasonDialog = RefundReasonDialog(this, 0, 0, 0)
                reasonDialog?.setListener(this)
                reasonDialog?.show()
            }
        }
    }

    /**
     * Type 5 is a reason pick and only updates the reason row's text, which submit later reads.
     * Any other type is a method pick and sets refundType.
     */
    override fun onReasonSelected(mTitle: String, mReason: Int, mType: Int) {
        if (mType == 5) {
            val cont = ViewIds.refund_reason
            val topCol = arrayListOf("退款原因", mTitle)
            findViewById<HirTwoTextView>(cont).setLeftSpannable(SpanBuilder()
                .apply {
                    setText(SpannableStringBuilder(topCol[0]))
                    applyDpStyle(0, topCol[0].length, 14, ColorRes.colorTitle, false)
                }.text)
            findViewById<HirTwoTextView>(cont).setTextWithDrawable(
                this,
                findViewById<HirTwoTextView>(cont).mRightText,
                SpanBuilder().apply {
                    setText(SpannableStringBuilder(topCol[1]))
                    applyDpStyle(0, topCol[1].length, 12, ColorRes.colorHint, false)
                }.text,
                2,
                DrawableRes.ic_arrow_right_list_18dp
            )
        } else {
            reasonType = mReason
            // The offset depends on the status. For example, mReason 1 with status 2 gives 3, and
            // without it gives 2; submit accepts only 1 to 3.
            refundType =  if (refundData?.status!!.toInt() == 2 ||(refundData != null&& refundData!!.orderStatus==2)) {
                mReason + 2
            }else{
                mReason + 1
            }
            Log.i("onSureReasonLisener", "==$refundType")
            val tipTxt = ViewIds.refund_method
            val topCol = arrayListOf("退款方式", mTitle)
            findViewById<HirTwoTextView>(tipTxt).mRightText?.gravity = Gravity.RIGHT
            findViewById<HirTwoTextView>(tipTxt).setLeftSpannable(SpanBuilder()
                .apply {
                    setText(SpannableStringBuilder(topCol[0]))
                    applyDpStyle(0, topCol[0].length, 14, ColorRes.colorTitle, false)
                }.text)
            findViewById<HirTwoTextView>(tipTxt).setTextWithDrawable(
                this,
                findViewById<HirTwoTextView>(tipTxt).mRightText,
                SpanBuilder().apply {
                    setText(SpannableStringBuilder(topCol[1]))
                    applyDpStyle(0, topCol[1].length, 12, ColorRes.colorHint, false)
                }.text,
                2,
                DrawableRes.ic_arrow_right_list_18dp
            )
        }
    }

    /**
     * Loading for the upload is shown by uploadImages itself; these presenter hooks do nothing.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    /**
     * Appends the "xxxx" entry after the newly added paths, counts the pick, and gives the adapter
     * the same list instance.
     */
    private fun refreshImageAdapter(projects: ArrayList<String>) {
        imageList.addAll(imageList.size, arrayListOf("xxxx"))
        photoAddCount++
        if (imageList.size < 6) {
            imageList.size
        }
        imageAdapter.imageList = imageList
    }

    /**
     * Only a successful pick for request 12223 with data is handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 12223 && resultCode == Activity.RESULT_OK&&data!=null) {
            // Drops the "xxxx" left by the previous pick so it stays last. For example,
            // ["a","xxxx"] plus picks b and c becomes ["a","b","c","xxxx"].
            if (photoAddCount > 0) {
                imageList.removeAt(imageList.size - 1)
            }
            // The !! throws if the result has no photo list.
            data.getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS)!!.forEach {
                imageList.add(it.path)
            }

            refreshImageAdapter(imageList)
        }

    }
}
