/*
 * Shows a refund application form for one order item and submits it, either as a new request built
 * from a goods item and order passed in the intent (jumpType 0) or prefilled from a stored refund
 * record (any other jumpType). onCreate picks the mode, loads the intent data, fills the shared
 * refundParams and sets up the image grid, whose last cell is the "xxxx" add slot. On submit, when
 * photos were picked, an OssUploader token is requested first, then uploadImages sends each photo
 * and joins the returned paths into imgStr before calling RefundRequests.applyRefund; without
 * photos the request is sent at once. The presenter is attached in onCreate and detached in
 * onDestroy, and its result comes back through onOrderLoaded.
 */
package com.lorrito.order.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.base2.ToolbarActivity
import app.common.OssUploader
import app.auth.ui.GlideImageLoader
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.common.core.util.showMessage
import app.order.adapter.ImagePickAdapter
import app.refund.RefundReasonDialog
import app.model.Metadata
import app.order.presenter.OrderPresenter
import app.order.presenter.OrderView
import app.order.refund.RefundRequests
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ViewIds.GOODS_IMG
import app.res2.ViewIds.GOODS_NAME_INFO
import app.res2.ViewIds.PRICE_COUNT_INFO
import app.res2.ViewIds.PRICE_INFO
import app.res2.ViewIds.PRICE_TYPE_INFO
import app.res2.ViewIds.REFUND_IMAGE_RECYCLE
import app.res2.ViewIds.REFUND_MONEY_AND_TYPE
import app.res2.ViewIds.REFUND_REASON
import app.res2.ViewIds.REFUND_SUMIT
import app.res2.ViewIds.REFUND_TYPE
import app.res2.ViewIds.TITLE_EDIT
import app.res2.ViewIds.VIEW_STATE
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.velterio.commonlibrary.appdataservice.bean.AliOssTokenBean
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.appdataservice.bean.Data
import com.velterio.commonlibrary.appdataservice.bean.GoodsList
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBeanList
import com.velterio.commonlibrary.view.HirTwoTextView
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.velterio.commonlibrary.view.MultiStateView
import com.velterio.commonlibrary.view.RoundImageRadiusView
import com.lorrito.order.bean.OrderInfoObject
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.math.floor

/**
 * 申请退款及退款详情界面
 */
class NewApplyForRefundActivity : ToolbarActivity(), HirTwoTextView.OnRightClickListener,
    RefundReasonDialog.ReasonListener, OrderView, ImagePickAdapter.OnImageActionListener {

    /**
     * Goods item being refunded in mode 0, read from the intent in onCreate; showRefundGoodsInfo
     * takes its image, name, price, count and status from it.
     */
    private var goodsList: GoodsList? = null
    /**
     * In mode 0 this supplies freight and status; in the other mode it holds the whole stored
     * refund record read by showRefundDetail.
     */
    private var orderData: Data? = null
    /**
     * Read from the "count" extra, defaulting to 0; a value of 1 makes the maximum-refund text
     * include freight.
     */
    private var refundCount = 0 //该订单可退的的商品个数

    /**
     * 0 selects showRefundGoodsInfo; any other value, including a missing extra read as the
     * default 0 being overridden, selects showRefundDetail.
     */
    private var jumpType = 0 //区订单是可退，还是详情

    /**
     * Set from the "refundPrice" extra only in mode 0, before showRefundGoodsInfo force-unwraps
     * it.
     */
    private var refundPrice: Float? = null
    /**
     * Replaced on each tap of the reason row; when uploads finish, its selected value takes
     * priority over the row text.
     */
    var dialog: RefundReasonDialog? = null
    /**
     * Raised once per refreshImageList call; onActivityResult only strips the trailing sentinel
     * once this is above zero.
     */
    var imageCount = 0
    /**
     * Collects uploaded result paths, each followed by a comma, so uploads "a" and "b" give
     * "a,b,"; uploadImages clears it first, and the no-image branch sends whatever it holds.
     */
    private var imgStr = StringBuffer()
    /**
     * Picked local paths plus a trailing "xxxx" slot once refreshImageList has run; the same list
     * object is handed to the adapter, and onImageRemoved replaces its contents.
     */
    private val imageList = ArrayList<String?>()
    /**
     * Request body built in stages: onCreate or showRefundDetail set ids, count and amount, submit
     * sets the reason and description, and after success its extra, signature and description are
     * passed to the detail screen.
     */
    private val refundParams: Metadata by lazy { Metadata() }

    /**
     * Created on first use; it must be attached before any request and its results arrive in
     * onOrderLoaded.
     */
    private val presenter: OrderPresenter by lazy {
        OrderPresenter(this)
    }
    /**
     * Reports add and remove taps back here through the listener set in onCreate.
     */
    private val imageAdapter: ImagePickAdapter by lazy {
        ImagePickAdapter(this)
    }

    /**
     * Appends the "xxxx" slot after the new paths, counts the call and hands the same list to the
     * adapter, so picking two photos into an empty list gives [p1, p2, "xxxx"].
     */
    private fun refreshImageList(myList: ArrayList<String?>) {
        val list = ArrayList<String?>()
        //"xxxx" 为占位项，上传前会被过滤掉
        list.add("xxxx")
        imageList.addAll(imageList.size, list)
        imageCount++
        if (imageList.size < 6) {
            imageList.size - 1
        } else {
            imageList.size
        }
        imageAdapter.imageList = imageList as ArrayList<String>
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initDescriptionInput() {
        findViewById<AppCompatEditText>(TITLE_EDIT).isCursorVisible = false
        findViewById<AppCompatEditText>(TITLE_EDIT).setOnTouchListener { v: View?, event: MotionEvent? ->
            if (event != null) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        findViewById<AppCompatEditText>(TITLE_EDIT).isCursorVisible = true
                        findViewById<AppCompatEditText>(TITLE_EDIT).isFocusable = true
                        findViewById<AppCompatEditText>(TITLE_EDIT).isFocusableInTouchMode = true
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so the EditText still handles it and
            // opens the keyboard.
            false
        }
    }


    /**
     * Fills the header and rows for a new request; needs goodsList, orderData, refundPrice and
     * refundCount set beforehand, which onCreate does.
     */
    private fun showRefundGoodsInfo() {

        Glide.with(this).load(goodsList?.goodsMainImg).into(findViewById<RoundImageRadiusView>(GOODS_IMG))
        // Name and spec sit on two lines; the spans split at strName.length, giving the name 14dp
        // title colour and the spec 12dp sub colour.
        val strName = goodsList?.goodsName.toString() + "\n"
        val strSpec = goodsList?.specInfos?.toString() ?: ""
        val builderGoodsName = SpannableStringBuilder(strName).append(strSpec)
        findViewById<MediumBoldTextView>(GOODS_NAME_INFO).text =
            SpanBuilder().setText(builderGoodsName)
                .applyDpStyle(0, strName.length,
                    14, ColorRes.titleColor, false)
                .applyDpStyle(strName.length, builderGoodsName.length,
                    12, ColorRes.subColor, false).text



        // Three spans: the "¥" and the last three characters at 12dp, the rest at 14dp, so
        // "¥12.50" shows "12" large and ".50" small, which fits a value with two decimals.
        val strPayPrice = "¥" + goodsList?.payPrice
        findViewById<MediumBoldTextView>(PRICE_INFO).text = SpanBuilder()
            .setText(SpannableStringBuilder(strPayPrice))
            .applyDpStyle(0, 1, 12, ColorRes.priceColor, false)
            .applyDpStyle(1, strPayPrice.length - 3, 14, ColorRes.priceColor, false)
            .applyDpStyle(
                strPayPrice.length - 3, strPayPrice.length, 12, ColorRes.priceColor, false
            ).text


        findViewById<MediumBoldTextView>(PRICE_COUNT_INFO).text = "x" + goodsList?.count

        setTitleText("退款申请")
        // Indexes 0 and 2 are row labels, 1 and 3 the right-side texts; the trailing spaces in
        // index 1 are part of the displayed text.
        val firstString = arrayListOf("退款方式", "仅退款      ", "退款原因", "请选择")
        findViewById<HirTwoTextView>(REFUND_TYPE).setLeftSpannable(
            SpanBuilder()
                .setText(SpannableStringBuilder(firstString[0]))
                .applyDpStyle(0, firstString[0].length, 14, ColorRes.titleColor, false).text
        )
        findViewById<HirTwoTextView>(REFUND_TYPE).applyHint(
            this@NewApplyForRefundActivity,
            findViewById<HirTwoTextView>(REFUND_TYPE).mRightText,
            SpanBuilder()
                .setText(SpannableStringBuilder(firstString[1]))
                .applyDpStyle(0, firstString[1].length, 12, ColorRes.subColor, false).text,
            2,
            DrawableRes.arrow
        )

        findViewById<HirTwoTextView>(REFUND_REASON).setLeftSpannable(
            SpanBuilder()
                .setText(SpannableStringBuilder(firstString[2]))
                .applyDpStyle(0, firstString[2].length, 14, ColorRes.titleColor, false).text
        )

        findViewById<HirTwoTextView>(REFUND_REASON).applyHint(
            this@NewApplyForRefundActivity,
            findViewById<HirTwoTextView>(REFUND_REASON).mRightText,
            SpanBuilder()
                .setText(SpannableStringBuilder(firstString[3]))
                .applyDpStyle(0, firstString[3].length, 12, ColorRes.subColor, false).text,
            2,
            DrawableRes.arrow
        )
        // Tapping the reason row's right text calls onRightClick, which opens the reason dialog.
        findViewById<HirTwoTextView>(REFUND_REASON)
            .setOnRightTextViewOnclickListener(this@NewApplyForRefundActivity)

        Log.i(
            "=initJumpType0=",
            "=" + refundCount + "==" + (goodsList?.status) + "=" + (orderData?.status) + "="
        )


        // Truncates rather than rounds to two decimals: 12.349 becomes floor(1234.9) / 100 =
        // 12.34, shown as "12.34".
        val sPrice = String.format(
            "%.2f", floor((refundPrice?.times(100))!!.toDouble()) / 100
        )
        // && binds before ||, so freight is included when status is at least 1 and not 5, or
        // whenever refundCount is 1; status 0 with refundCount 2 shows 0.00 freight.
        val sPrice2 =
            if (goodsList?.status!! >= 1 && goodsList?.status != 5 || 1 == refundCount) {
                "最多可退¥ " + sPrice + "(含运费¥ " + OrderInfoObject.saveDoubledout(orderData?.freight!!.toFloat()) + ")。退款将返还实际支付金额。"
            } else {
                "最多可退¥ " + sPrice + "(含运费¥ 0.00)。退款将返还实际支付金额。"
            }

        // Stores the truncated amount in the same field showRefundDetail fills from
        // applyRefundPrice.
        refundParams.setFileName(sPrice)


        // Label, amount and explanatory line; the first two are joined into one styled line.
        val reFundMonet = arrayListOf("退款金额 :   ", "¥ $sPrice", sPrice2)
        val builder = SpannableStringBuilder(reFundMonet[0]).append(reFundMonet[1])
        // Label 14dp, "¥" 12dp, then up to the last three characters 17dp with the flag true, then
        // the last three 12dp; for "¥ 12.34" the space and "12" are large and ".34" small.
        findViewById<MediumBoldTextView>(REFUND_MONEY_AND_TYPE).text =
            SpanBuilder().setText(builder)
                .applyDpStyle(0, reFundMonet[0].length, 14, ColorRes.titleColor, false)
                .applyDpStyle(
                    reFundMonet[0].length, reFundMonet[0].length + 1, 12, ColorRes.moneyColor,
                    false
                )
                .applyDpStyle(
                    reFundMonet[0].length + 1,
                    builder.length - 3,
                    17,
                    ColorRes.moneyColor,
                    true
                )
                .applyDpStyle(
                    builder.length - 3, builder.length, 12, ColorRes.moneyColor, false
                ).text

        findViewById<MediumBoldTextView>(PRICE_TYPE_INFO).text = SpanBuilder()
            .setText(SpannableStringBuilder(reFundMonet[2]))
            .applyDpStyle(0, reFundMonet[2].length, 12, ColorRes.subColor, false).text
    }

    /**
     * Copies the stored record's reason, id, onlyRefund, orderId, refund amount, count and pay
     * price into refundParams so a resubmission carries the same ids, then draws the same layout
     * and prefills reason and description.
     */
    private fun showRefundDetail() {

        refundParams.setChecksum(orderData?.refundReason)
        refundParams.description = orderData?.id
        refundParams.setIgnored(orderData?.onlyRefund)
        refundParams.name = orderData?.orderId
        refundParams.setFileName(orderData?.applyRefundPrice)
        refundParams.setSignature(orderData?.count)
        refundParams.setExtra(orderData?.payPrice)

        Glide.with(this).load(orderData?.goodsImg).into(findViewById<RoundImageRadiusView>(GOODS_IMG))

        val strName = orderData?.goodsName.toString() + "\n"
        val strSpec = orderData?.specInfo ?: ""
        val builderGoodsName = SpannableStringBuilder(strName).append(strSpec)
        findViewById<MediumBoldTextView>(GOODS_NAME_INFO).text =
            SpanBuilder().setText(builderGoodsName)
                .applyDpStyle(0, strName.length,
                    14, ColorRes.titleColor, false)
                .applyDpStyle(strName.length, builderGoodsName.length,
                    12, ColorRes.subColor, false).text
        // payPrice is force-unwrapped and formatted with saveDoubledout before the same three-span
        // price styling.
        val strPayPrice =
            "¥" + OrderInfoObject.saveDoubledout(orderData?.payPrice!!.toFloat())
        findViewById<MediumBoldTextView>(PRICE_INFO).text = SpanBuilder()
            .setText(SpannableStringBuilder(strPayPrice))
            .applyDpStyle(0, 1, 12, ColorRes.priceColor, false)
            .applyDpStyle(1, strPayPrice.length - 3, 14, ColorRes.priceColor, false)
            .applyDpStyle(
                strPayPrice.length - 3, strPayPrice.length, 12, ColorRes.priceColor, false
            ).text

        findViewById<MediumBoldTextView>(PRICE_COUNT_INFO).text = "x" + orderData?.count

        setTitleText("退款申请")

        val firstString = arrayListOf("退款方式", "仅退款      ", "退款原因", "请选择")

        findViewById<HirTwoTextView>(REFUND_TYPE).setLeftSpannable(
            SpanBuilder()
                .setText(SpannableStringBuilder(firstString[0]))
                .applyDpStyle(0, firstString[0].length, 14, ColorRes.titleColor, false).text
        )

        findViewById<HirTwoTextView>(REFUND_TYPE).applyHint(
            this@NewApplyForRefundActivity,
            findViewById<HirTwoTextView>(REFUND_TYPE).mRightText,
            SpanBuilder()
                .setText(SpannableStringBuilder(firstString[1]))
                .applyDpStyle(0, firstString[1].length, 12, ColorRes.subColor, false).text,
            2,
            DrawableRes.arrow
        )

        findViewById<HirTwoTextView>(REFUND_REASON).setLeftSpannable(
            SpanBuilder()
                .setText(SpannableStringBuilder(firstString[2]))
                .applyDpStyle(0, firstString[2].length, 14, ColorRes.titleColor, false).text
        )

        findViewById<HirTwoTextView>(REFUND_REASON).applyHint(
            this@NewApplyForRefundActivity,
            findViewById<HirTwoTextView>(REFUND_REASON).mRightText,
            SpanBuilder()
                .setText(SpannableStringBuilder(firstString[3]))
                .applyDpStyle(0, firstString[3].length, 12, ColorRes.subColor, false).text,
            2,
            DrawableRes.arrow
        )
        findViewById<HirTwoTextView>(REFUND_REASON)
            .setOnRightTextViewOnclickListener(this@NewApplyForRefundActivity)


        // The amount comes from applyRefundPrice, while freight is inserted as received, without
        // formatting.
        val sPrice2 =
            OrderInfoObject.saveDoubledout(orderData?.applyRefundPrice!!.toFloat())


        val sPrice = "最多可退¥ " + sPrice2 + "(含运费¥ " + orderData?.freight + ")。退款将返还实际支付金额。"
        val reFundMonet = arrayListOf("退款金额 :   ", "¥ $sPrice2", sPrice)

        val builder = SpannableStringBuilder(reFundMonet[0]).append(reFundMonet[1])
        // Same span layout as the new-request amount, but the digits use 14dp instead of 17dp.
        findViewById<MediumBoldTextView>(REFUND_MONEY_AND_TYPE).text =
            SpanBuilder().setText(builder)
                .applyDpStyle(0, reFundMonet[0].length, 14, ColorRes.titleColor, false)
                .applyDpStyle(
                    reFundMonet[0].length, reFundMonet[0].length + 1, 12, ColorRes.moneyColor,
                    false
                ).applyDpStyle(
                    reFundMonet[0].length + 1,
                    builder.length - 3,
                    14,
                    ColorRes.moneyColor,
                    true
                ).applyDpStyle(
                    builder.length - 3, builder.length, 12, ColorRes.moneyColor, false
                ).text

        findViewById<MediumBoldTextView>(PRICE_TYPE_INFO).text = SpanBuilder()
            .setText(SpannableStringBuilder(reFundMonet[2]))
            .applyDpStyle(0, reFundMonet[2].length, 12, ColorRes.subColor, false).text


        // An empty stored reason leaves the row blank, so submit rejects the form until a reason
        // is chosen.
        findViewById<HirTwoTextView>(REFUND_REASON)
            .mRightText?.text = if (!TextUtils.isEmpty(orderData?.refundReason)) {
            orderData?.refundReason
        } else {
            ""
        }
        findViewById<AppCompatEditText>(TITLE_EDIT).setText(orderData?.refundReasonDes)
    }

    /**
     * Nested class holding the activity and a path list created in onCreate; it reads the
     * activity's private members through that reference.
     */
    private class SubmitRefundClickListener(
        private val activity: NewApplyForRefundActivity,
        private val list: ArrayList<String?>
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The reason is checked first; an empty right text shows a message and stops.
            if (TextUtils.isEmpty(activity.findViewById<HirTwoTextView>(REFUND_REASON).mRightText?.text)) {
                "请选择退款原因".showMessage()
                return
            }
            // imageList stays empty until photos are picked, because the first "xxxx" slot lives
            // only in the adapter's own list. Example: [p1, p2, "xxxx"] becomes [p1, p2] here.
            if (activity.imageList.size > 0) {
                // This removes the slot from the shared imageList itself, not from a copy.
                if ("xxxx" == activity.imageList[activity.imageList.size - 1]) {
                    activity.imageList.removeAt(activity.imageList.size - 1)
                }
                list.clear()
                // Any other "xxxx" entries are also dropped from the upload list.
                for (i in activity.imageList) {
                    if ("xxxx" != i) {
                        list.add(i)
                    }
                }
                // Only the token is requested here; TokenUploadObserver starts the upload, and the
                // reason and description are read after it completes.
                OssUploader.requestOssToken(TokenUploadObserver())
            } else {
                // Without photos, the reason and description are read now and the request is sent
                // at once.
                activity.refundParams.setChecksum(activity.findViewById<HirTwoTextView>(REFUND_REASON).mRightText?.text.toString())
                activity.refundParams.setTitle(
                    activity.findViewById<AppCompatEditText>(TITLE_EDIT).text.toString()
                )
                val imgStr = activity.imgStr.toString() + ""
                RefundRequests.applyRefund(
                    activity.presenter, activity.refundParams, imgStr, 1, "", "", ""
                )
            }
        }

        /**
         * Declared inner so it can reach the enclosing listener's list; its subscription joins the
         * activity's disposables.
         */
        inner class TokenUploadObserver : Observer<BaseEntity<AliOssTokenBean>> {
            override fun onSubscribe(d: Disposable) {
                activity.disposables.add(d)
            }

            /**
             * The token body is not read here; a successful response only logs the message and
             * starts the upload.
             */
            override fun onNext(response: BaseEntity<AliOssTokenBean>) {
                Log.v("suisui", "  " + response.message)
                activity.uploadImages(list)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                // A token failure is logged and shown to the user. No loading dialog has been shown
                // yet at this point, so nothing needs closing.
                Log.i("=apply_refun=|||", "==" + Unit)
                "图片上传失败，请重试！".showMessage()
            }

            override fun onComplete() {}
        }

    }

    /**
     * Shows a loading dialog and streams uploads; each emitted path is added to imgStr, an error
     * hides the dialog and sends nothing, and completion sends the request.
     */
    private fun uploadImages(list: ArrayList<String?>) {
        for (imagePath in list) {
            Log.v("suisui_path", "resultPath=$imagePath")
        }
        imgStr.delete(0, imgStr.length)
        showLoadingDialog()
        OssUploader.uploadImages(list)
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(resultPath: String) {
                    Log.v("suisui", "resultPath=$resultPath")
                    imgStr.append(resultPath).append(",")
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Log.i("=uploadonError==", "" + Unit)
                    dismissLoadingDialog()
                    "图片上传失败，请重试！".showMessage()
                }

                override fun onComplete() {
                    // Uses the dialog's choice when present, otherwise the row text, so a reopened
                    // record whose dialog was never opened keeps its stored reason.
                    if (TextUtils.isEmpty(dialog?.getSelectedValue())) {
                        refundParams.setChecksum(findViewById<HirTwoTextView>(REFUND_REASON).mRightText?.text.toString())
                    } else {
                        refundParams.setChecksum(dialog?.getSelectedValue())
                    }
                    refundParams.setTitle(
                        findViewById<AppCompatEditText>(TITLE_EDIT).text.toString()
                    )
                    val imgStr = imgStr.toString() + ""
                    RefundRequests.applyRefund(
                        presenter, refundParams, imgStr, 1, "", "", ""
                    )
                    // The dialog closes right after the call; the server's answer arrives later in
                    // onOrderLoaded.
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Takes over the adapter's list after a removal; imageCount is left unchanged.
     */
    override fun onImageRemoved(mImageList: ArrayList<String>, position: Int) {
        imageList.clear()
        imageList.addAll(mImageList)
        if (imageList.size > 0) imageList.size - 1 else imageList.size
    }

    /**
     * Opens the album allowing up to 5 selections per pick; request code 12223 is matched in
     * onActivityResult.
     */
    override fun onAddImageClick(position: Int) {
        val album = EasyPhotos.createAlbum(
            this, false, false,
            GlideImageLoader.getInstance()
        )
        album.setCount(5)
        album.start(12223)
    }

    override fun showLoading() {}

    override fun hideLoading() {}
    /**
     * Handles only "ApplyRefund" with status 1: shows success, opens the detail screen with
     * refundParams' extra, signature and description, and closes this screen. Other types or
     * statuses change nothing.
     */
    override fun onOrderLoaded(
        bean: OrderDataBean?, type: String, list: OrderDataBeanList?
    ) {
        when (type) {
            "ApplyRefund" -> {
                if (bean != null) {
                    if (bean.status == 1) {
                        "退款申请成功".showMessage()
                        startActivity(
                            Intent(
                                this@NewApplyForRefundActivity,
                                ApplyForRefoundDetailActivity::class.java
                            ).putExtra("detail_price", refundParams.extra)
                                .putExtra("detail_count", refundParams.signature)
                                .putExtra("detail_id", refundParams.description)
                        )
                        finish()
                    }
                }
            }
        }
    }

    /**
     * A new dialog is built on each tap with the arguments 1, -1 and 0 as given.
     */
    override fun onRightClick(view: MediumBoldTextView) {
        dialog = RefundReasonDialog(this@NewApplyForRefundActivity, 1, -1, 0)
        dialog?.setListener(this)
        dialog?.show()
    }

    /**
     * Writes the chosen title into the reason row's right text, which is what submit checks for
     * emptiness.
     */
    override fun onReasonSelected(mTitle: String, position: Int, type: Int) {
        val firstString = arrayListOf("退款原因", mTitle)
        findViewById<HirTwoTextView>(REFUND_REASON).setLeftSpannable(
            SpanBuilder()
                .setText(SpannableStringBuilder(firstString[0]))
                .applyDpStyle(0, firstString[0].length, 14, ColorRes.titleColor, false).text
        )
        findViewById<HirTwoTextView>(REFUND_REASON).setTextWithDrawable(
            this@NewApplyForRefundActivity,
            findViewById<HirTwoTextView>(REFUND_REASON).mRightText,
            SpanBuilder()
                .setText(SpannableStringBuilder(firstString[1]))
                .applyDpStyle(0, firstString[1].length, 12, ColorRes.subColor, false).text,
            2, DrawableRes.arrow
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 12223 with data is processed.
        if (requestCode == 12223 && resultCode == RESULT_OK && data != null) {
            // When imageList ends with the "xxxx" slot, it is removed before new paths are
            // appended. refreshImageList then puts it back at the
            // end.
            if (imageCount > 0 && "xxxx" == imageList.lastOrNull()) imageList.removeAt(imageList.size - 1)
            // The photo list is force-unwrapped, so a result without it throws.
            val myList = data.getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS)!!
            // With imageList [p1, "xxxx"] and p2 picked, the slot is removed, p2 added, and
            // refreshImageList gives [p1, p2, "xxxx"].
            for (p in myList) {
                imageList.add(p.path)
            }
            refreshImageList(imageList)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.REFUND_ACTIVITY)
        // The state view is optional in the layout; when present it is set to state 0.
        if (findViewById<MultiStateView?>(VIEW_STATE) != null) {
            findViewById<MultiStateView>(VIEW_STATE).viewState = 0
        }
        jumpType = intent.getIntExtra("jumpType", 0)
        // Attached before either display path so later requests can report back.
        presenter.attachView(this)
        if (jumpType == 0) {
            //显示待退款的订单
            goodsList = intent.getSerializableExtra("refund_goods_item") as GoodsList
            orderData = intent.getSerializableExtra("refund_goods_data") as Data
            refundParams.name = intent.getStringExtra("orderId")
            refundPrice = intent.getFloatExtra("refundPrice", 0f)
            refundCount = intent.getIntExtra("count", 0)
            // The goods item's id and count go into refundParams and later to the detail screen.
            refundParams.description = goodsList?.id
            refundParams.setSignature(goodsList?.count)
            showRefundGoodsInfo()
        } else {
            orderData = intent.getSerializableExtra("refund_Detail_data") as Data
            showRefundDetail()
        }
        imageAdapter.listener = this@NewApplyForRefundActivity
        findViewById<RecyclerView>(REFUND_IMAGE_RECYCLE).layoutManager = createGridLayoutManager()
        findViewById<RecyclerView>(REFUND_IMAGE_RECYCLE).adapter = imageAdapter
        // The adapter starts with its own one-item list holding only the add slot, separate from
        // imageList.
        val list = ArrayList<String?>()
        list.add("xxxx")
        imageAdapter.imageList = list as ArrayList<String>
        // This list is reused on every submit tap and cleared before refilling.
        val list1 = ArrayList<String?>()
        findViewById<AppCompatTextView>(REFUND_SUMIT).setOnClickListener(
            SubmitRefundClickListener(this@NewApplyForRefundActivity, list1)
        )
        initDescriptionInput()
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so late presenter results no longer reach this screen.
        presenter.detachView()
        super.onDestroy()
    }
}
