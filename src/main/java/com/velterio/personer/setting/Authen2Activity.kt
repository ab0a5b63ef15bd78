/*
 * Collects a real-name verification from the name and ID number fields, uploads the front and back
 * ID images, then sends the result and updates the cached person. The first tap on submit runs a
 * chain: requestOssTokenAndUpload gets an upload token, compressFrontImage uploads the front image
 * into imagePaths, and compressBackImage uploads the back image, replaces both image fields with
 * the upload results and calls submit. submit sets submitted, so later taps skip the uploads.
 */
package com.velterio.personer.setting

import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import app.base.UrlConstants
import app.base2.ActivityStack
import app.base2.BaseActivity
import app.storage.SpCache
import app.common.OssUploader
import app.common.RequestParams
import app.network.NetRequest
import app.core.common.event.EventMessage
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.roundview.RoundTextView
import com.velterio.commonlibrary.appdataservice.bean.AliOssTokenBean
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * 实名认证-填写信息
 */
@Route(path = "/personal/authen2activity")
class Authen2Activity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return LayoutIds.activity_authen2
    }

    override fun initTitle() {

    }

    override fun initView() {
        // The name and ID number are kept as the values submit compares the edited text against,
        // and the two image values are the paths handed to the uploads.
        realName = intent.getStringExtra("name")
        idNumber = intent.getStringExtra("idnumber")
        frontImage = intent.getStringExtra("forn_img")
        backImage = intent.getStringExtra("back_img")
        findViewById<EditText>(ViewIds.et_name).setText(realName)
        findViewById<EditText>(ViewIds.tv_idcard).setText(idNumber)
    }

    override fun initDataLoad() {
        findViewById<RoundTextView>(ViewIds.btn_submit).setOnClickListener {
            // After submit has run once, frontImage and backImage already hold upload results, so
            // a repeat tap resends them without uploading again.
            if (submitted) {
                submit()
            } else {
                requestOssTokenAndUpload()
            }
        }
        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initEvent() {

    }

    var submitted = false

    var realName = ""

    var idNumber = ""

    var frontImage = ""

    var backImage = ""


    /**
     * Cleared before each upload chain, so its last entry is the current front upload result when
     * compressBackImage reads it.
     */
    var imagePaths = ArrayList<String>()

    fun submit() {
        submitted = true
        showLoading()
        val real_name = findViewById<EditText>(ViewIds.et_name).text.toString().trim()
        val id_number = findViewById<EditText>(ViewIds.tv_idcard).text.toString()

        // Compares the edited text with the intent values; the name is trimmed but the ID number
        // is not. If the intent gave name "A" and the field now reads "B", isModify is true.
        val isModify = !(realName == real_name && idNumber == id_number)

        val json = RequestParams.instance.createJsonObject()
        json.addProperty("name", real_name)
        json.addProperty("idCard", findViewById<EditText>(ViewIds.tv_idcard).text.toString().trim())
        json.addProperty("idCardFront", frontImage)
        json.addProperty("idCardBack", backImage)
        // True only when both fields are unchanged; the same flag picks the cache update below.
        json.addProperty("status", !isModify)
        val netRequest = NetRequest(String::class.java, false)
        netRequest.setBaseUrl(UrlConstants.HOST_COMM)
        netRequest.setOnSuccess {
            dismissLoading()
            if (it.status == 1) {
                showToast("提交成功")
                // An unchanged submission marks the cached person verified with status number 1; a
                // modified one sets only status number 2. Both store the trimmed field text and
                // post event 50000.
                if (!isModify) {
                    val accessor = SpCache.accessor
                    val person = accessor.person
                    person?.verified = true
                    person?.verifiedStatusNo = 1
                    person?.fullName = findViewById<EditText>(ViewIds.et_name).text.toString().trim()
                    person?.idCard = findViewById<EditText>(ViewIds.tv_idcard).text.toString().trim()
                    // A cached person is required here; person!! throws if none is stored.
                    accessor.savePerson(person!!)
                    EventBus.getDefault().post(EventMessage<Any>(50000))
                } else {
                    val accessor = SpCache.accessor
                    val person = accessor.person
                    person?.verifiedStatusNo = 2
                    person?.fullName = findViewById<EditText>(ViewIds.et_name).text.toString().trim()
                    person?.idCard =
                        findViewById<EditText>(ViewIds.tv_idcard).text.toString().trim()
                    accessor.savePerson(person!!)
                    EventBus.getDefault().post(EventMessage<Any>(50000))
                }
                // After a successful submission, any open Authen1Activity closes along with this
                // screen.
                ActivityStack.getInstance().finishActivitiesOf(Authen1Activity::class.java)
                finish()
            } else {
                showToast(it.message)
            }
        }
        // A failure only hides the loading indicator; submitted stays true, so the next tap calls
        // submit directly.
        netRequest.setOnError { _, _ ->
            dismissLoading()
        }
        netRequest.requestPutJson(this, "Home", "VerifyRealName", json.toString())
    }

    fun compressFrontImage(pathList: ArrayList<String>) {
        OssUploader.uploadImages(pathList).subscribe(object : Observer<String> {
            // Each result is appended and then starts the back upload, so the two uploads run one
            // after the other.
            override fun onNext(response: String) {
                //将图片路径返回
                imagePaths.add(response.toString())

                //再压缩背面照片
                compressBackImage(arrayListOf(backImage))

            }

            override fun onComplete() {
                //上传完毕
                dismissLoading()
            }

            override fun onError(error: Throwable) {
                //上传出错
                dismissLoading()
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
                showLoading()
            }
        })
    }

    fun compressBackImage(pathList: ArrayList<String>) {
        OssUploader.uploadImages(pathList).subscribe(object : Observer<String> {
            override fun onNext(response: String) {
                //将图片路径返回
                frontImage = imagePaths.last()
                backImage = response.toString()
                submit()

            }

            override fun onComplete() {
                //上传完毕
                dismissLoading()
            }

            override fun onError(error: Throwable) {
                //上传出错
                dismissLoading()
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
                showLoading()
            }
        })
    }

    fun requestOssTokenAndUpload() {
        imagePaths.clear()
        OssUploader.requestOssToken(object : Observer<BaseEntity<AliOssTokenBean>> {
            override fun onNext(aliOssTokenBeanBaseEntity: BaseEntity<AliOssTokenBean>) {
                Log.v("devlog", "   upload(path)")
                // The token entity is not read here; the front upload starts once the token
                // request emits.
                compressFrontImage(arrayListOf(frontImage))
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onComplete() {

            }

            override fun onError(error: Throwable) {

            }
        })
    }
}
