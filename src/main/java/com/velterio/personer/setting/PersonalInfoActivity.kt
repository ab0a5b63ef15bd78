/*
 * Shows and edits the signed-in user's profile: name, sex, birth date, avatar, verification state
 * and city. On start it binds the cached PersonInfoBean from SpCache, then fetches
 * GetPersonalInfo, caches the result and binds it again. Every edit goes through
 * updateUserInfoField, which sends one field to UserInfoSet and, on success, updates the view and,
 * for some keys, the cache. The avatar moves from request code 1 or 2 (camera or gallery) to the
 * system crop (code 3), then an OSS token request, an OSS upload, and an avatarUrl update that
 * reloads the profile. An EventBus subscription, registered in initView and removed in onDestroy,
 * binds again from cache on event code 50000.
 */
package com.velterio.personer.setting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.auth.ui.CircleCropTransform
import app.auth.ui.DateUtils
import app.common.StoragePaths
import app.auth.ui.FileUtils
import app.base.UrlConstants
import app.base2.BaseActivity
import app.common.OssUploader
import app.common.RequestParams
import app.dialog.ActionDialog
import app.dialog.DatePickerHelper
import app.dialog.SelectableTypeDialog
import app.core.common.event.EventMessage
import app.network.NetRequest
import app.res.ids.ColorIds
import app.res.ids.DrawableIds
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import app.storage.SpCache
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velterio.commonlibrary.addrpicker.AddrPicker
import com.velterio.commonlibrary.appdataservice.bean.AliOssTokenBean
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.appdataservice.bean.PersonInfoBean
import com.velterio.commonlibrary.view.RoundImageRadiusView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/personal/personalinfoactivity")
class PersonalInfoActivity : BaseActivity(), View.OnClickListener {

    /**
     * File URI the crop writes to; it is set in startCropActivity and read back when request code
     * 3 returns.
     */
    private var outputUri: Uri? = null
    /**
     * Source image for the crop: the camera's output file for code 1, or the picked URI for code
     * 2. The upload reads it again to fill the cached avatarUrl.
     */
    private var imageUri: Uri? = null
    /**
     * Province and city from the address picker; updateUserInfoField reads both for the country
     * key, so they must be set before that call.
     */
    private var province: String? = null
    private var city: String? = null
    private var imagePath = ""
    /**
     * Country code sent with province and city in every country update; nothing here changes it.
     */
    private var countryCode = "+86"

    override fun getLayoutResId() = LayoutIds.activity_personal_info

    /**
     * Builds a system crop intent that reads imageUri and writes to a new file, with the result
     * coming back as request code 3. imageUri must already be set by the code 1 or code 2 path.
     */
    private fun startCropActivity() {
        outputUri = Uri.fromFile(StoragePaths.createImageFile())
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(imageUri, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // Square crop (aspect 1:1) scaled to 150 by 150 pixels and written to outputUri rather
        // than returned in the intent, since return-data is false.
        intent.putExtra("outputX", 150)
        intent.putExtra("outputY", 150)
        intent.putExtra("scale", true)
        intent.putExtra("return-data", false)
        intent.putExtra("output", outputUri)
        intent.putExtra(
            "outputFormat",
            Bitmap.CompressFormat.JPEG.toString()
        )
        intent.putExtra("noFaceDetection", true)
        startActivityForResult(intent, 3)
    }

    override fun initView() {
        // Paired with the unregister in onDestroy, so onEventMsg only receives events while the
        // activity exists.
        EventBus.getDefault().register(this)
    }

    override fun initEvent() {
        // Cached data is bound first so the fields are filled before the network reply from
        // loadPersonalInfo arrives; with no cache the fields keep their layout defaults.
        val person = SpCache.accessor.getPerson()
        if (person != null) {
            bindPersonInfo(person)
        }
    }

    override fun initDataLoad() {
        findViewById<View>(ViewIds.iv_avatar)
            .setOnClickListener(this)
        findViewById<View>(ViewIds.iv_back)
            .setOnClickListener(this)
        findViewById<View>(ViewIds.ll_name)
            .setOnClickListener(this)
        findViewById<View>(ViewIds.ll_sex)
            .setOnClickListener(this)
        findViewById<View>(ViewIds.ll_birth)
            .setOnClickListener(this)
        findViewById<View>(ViewIds.ll_renzheng)
            .setOnClickListener(this)
        findViewById<View>(ViewIds.ll_city)
            .setOnClickListener(this)
    }

    override fun initTitle() {
        loadPersonalInfo()
    }

    /**
     * On status 1 it overwrites the cache and binds again; any other status shows the server
     * message. Network errors show nothing.
     */
    private fun loadPersonalInfo() {
        val request = NetRequest(
            PersonInfoBean::class.java,
            false
        ).also {
            it.setBaseUrl(UrlConstants.HOST_COMM)
            it.setOnSuccess { result ->
                if (result.status == 1) {
                    // The cache is written before binding, so later clicks on sex and verification
                    // read the fresh values.
                    SpCache.accessor.savePerson(result.data!!)
                    result.data?.let {
                        bindPersonInfo(it)
                    }
                } else {
                    showToast(result.message)
                }
            }

            it.setOnError { code, errMsg -> }
        }

        request.requestGetRaw(this, "Home", "GetPersonalInfo")
    }

    /**
     * Option 1 takes a photo into a new file and returns as request code 1; option 2 picks from
     * the gallery as code 2. Both continue to startCropActivity in onActivityResult.
     */
    private fun showAvatarSourceDialog() {
        ActionDialog.create(this) {
            when (it) {
                // 拍摄.
                1 -> {
                    val takeIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    imagePath = StoragePaths.createImageFile().absolutePath
                    imagePath?.let { imagePath ->
                        if (imagePath != "") {
                            // imageUri points at the capture file, so the crop later reads the
                            // photo just taken.
                            imageUri = Uri.fromFile(File(imagePath))

                            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                            startActivityForResult(takeIntent, 1)
                        }
                    }

                }
                // 选择.
                2 -> {
                    val selectIntent = Intent(Intent.ACTION_PICK)
                    selectIntent.type = "image/*"
                    startActivityForResult(selectIntent, 2)
                }
            }
        }.show()
    }

  
    /**
     * Sex 1 and 2 get labels and any other value clears the text. The birth date is replaced only
     * when present, so a previous value stays otherwise. verifiedStatusNo 1 and 2 get their own
     * labels, and anything else, including 0, gets the third label. The city counts as set only
     * when it is non-null and non-empty; it is then shown as province, a space and city in dark
     * text, and otherwise a hint-coloured prompt is shown.
     */
    private fun bindPersonInfo(info: PersonInfoBean?) {
        findViewById<TextView>(ViewIds.tv_name).text = info?.nickName
        if (info?.sex == 1) {
            findViewById<TextView>(ViewIds.tv_sex).text = "男"
        } else if (info?.sex == 2) {
            findViewById<TextView>(ViewIds.tv_sex).text = "女"
        } else {
            findViewById<TextView>(ViewIds.tv_sex).text = ""
        }

        if (info?.birthDate != null) {
            findViewById<TextView>(ViewIds.tv_birth).text = DateUtils.formatDate(info.birthDate)
        }

        Glide.with(this)
            .load(info?.avatarUrl)
            .centerCrop()
            .placeholder(DrawableIds.avatar_placeholder)
            .transform(CircleCropTransform())
            .into(findViewById<RoundImageRadiusView>(ViewIds.iv_avatar))

        when (info!!.verifiedStatusNo) {
            1 -> {
                findViewById<TextView>(ViewIds.tv_renzheng).text = "已认证"
            }
            2 -> {
                findViewById<TextView>(ViewIds.tv_renzheng).text = "审核认证中"
            }
            else -> {
                findViewById<TextView>(ViewIds.tv_renzheng).text = "未认证"
            }
        }

        if (info?.city != null && "" != info?.city) {
            findViewById<TextView>(ViewIds.tv_city).setTextColor((ContextCompat.getColor(this, ColorIds.text_dark)))
            findViewById<TextView>(ViewIds.tv_city).text = (info?.province + " " + info?.city)
        } else {
            findViewById<TextView>(ViewIds.tv_city).setTextColor((ContextCompat.getColor(this, ColorIds.text_hint)))
            findViewById<TextView>(ViewIds.tv_city).text = "请选择城市"
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.iv_avatar -> {
                // All three permissions are requested together. The source dialog opens only if
                // every one is granted; otherwise a toast asks for permissions.
                RxPermissions(this)
                    .request(
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe { availALlPermission ->
                        if (availALlPermission) {
                            showAvatarSourceDialog()
                        } else {
                            showToast("请设置权限")
                        }
                    }
            }
            ViewIds.iv_back -> {
                onBackPressed()
            }
            ViewIds.ll_name -> {
                // The displayed name goes to the editor; its reply returns as request code 4.
                val intent = Intent(this, NameModifyActivity::class.java)
                intent.putExtra("name", findViewById<TextView>(ViewIds.tv_name).text)
                startActivityForResult(intent, 4)
            }
            ViewIds.ll_sex -> {
                // The cached sex preselects the dialog; without a cached profile the click does
                // nothing.
                val person = SpCache.accessor.getPerson() ?: return
                SelectableTypeDialog.createDialog(this, person.sex) {
                    updateUserInfoField("sex", "$it")
                }
                    .show()
            }
            ViewIds.ll_birth -> {
                // The picker is seeded with the displayed birth date text, and the chosen string
                // is sent unchanged as birthDate.
                DatePickerHelper.createDatePickerDialog(
                    this,
                    findViewById<TextView>(ViewIds.tv_birth).text.toString()
                ) {
                    updateUserInfoField("birthDate", it)
                }.show()
            }
            ViewIds.ll_renzheng -> {
                val person = SpCache.accessor.getPerson() ?: return

                // Status 0 routes to authen1activity, 1 to authen3activity, and 2 only shows a
                // toast; other values do nothing.
                when(person.verifiedStatusNo) {
                    0 -> {
                        ARouter.getInstance().build("/personal/authen1activity").navigation()
                    }
                    1 -> {
                        ARouter.getInstance().build("/personal/authen3activity").navigation()

                    }
                    2 -> {
                        showToast("当前实名认证正在审核中")

                    }
                }
            }
            ViewIds.ll_city -> {//城市
                hideKeyboard()
                // The callback shows province and city joined with no space (bindPersonInfo uses a
                // space). It stores both in fields, then sends a country update, which reads those
                // fields rather than the value passed.
                AddrPicker.getInstance().showAddrPickerView({ province, city, area ->
                    findViewById<TextView>(ViewIds.tv_city).text = "$province$city"
                    this@PersonalInfoActivity.province = province
                    this@PersonalInfoActivity.city = city
                    Log.i("==ll_city==", "==$province=$city=$area")
                    updateUserInfoField("country", this@PersonalInfoActivity.province!!)
                }, this, findViewById(ViewIds.ll_root))
            }
        }
    }

    /**
     * Sex is sent as a number: "1" becomes 1 and any other value becomes 2. The country key
     * ignores value and sends countryCode, province and city. Every other key sends value as a
     * string under its own name.
     */
    private fun updateUserInfoField(key: String, value: String) {
        showLoading()
        val map = RequestParams.createJsonObject()
        if (key == "sex") {
            if (value == "1") {
                map.addProperty(key, (1))
            } else {
                map.addProperty(key, (2))
            }
        } else if (key == "country") {
            map.addProperty("country", countryCode)
            map.addProperty("province", province!!)
            map.addProperty("city", city!!)
        } else {
            map.addProperty(key, value)
        }

        val request = NetRequest(
            String::class.java,
            false
        ).also {
            it.setBaseUrl(UrlConstants.HOST_COMM)
            // On status 1 each key updates its own target: nickName updates the text and cache,
            // birthDate only the text, sex both, and avatarUrl reloads the whole profile. Country
            // needs nothing here because the picker callback already set the text.
            it.setOnSuccess { result ->
                dismissLoading()
                if (result.status == 1) {
                    showToast("修改成功")
                    if (key == "nickName") {
                        findViewById<TextView>(ViewIds.tv_name).text = (value)
                        var info = SpCache.accessor.getPerson()
                        info?.nickName = value
                        SpCache.accessor.savePerson(info!!)

                    } else if (key == "birthDate") {
                        findViewById<TextView>(ViewIds.tv_birth).text = (value)
                    } else if (key == "avatarUrl") {
                        loadPersonalInfo()
                    } else if (key == "sex") {
                        var info = SpCache.accessor.getPerson()
                        if (value == "1") {
                            findViewById<TextView>(ViewIds.tv_sex).text = ("男")
                            info?.sex = 1

                        } else {
                            findViewById<TextView>(ViewIds.tv_sex).text = ("女")
                            info?.sex = 2

                        }

                        SpCache.accessor.savePerson(info!!)
                    }
                } else {
                    showToast(result.message)
                }
            }

            // Errors only clear the loading state.
            it.setOnError { code, errMsg ->
                dismissLoading()
            }
        }
        request.requestPutJson(this, "Home", "UserInfoSet", map.toString())
    }


    /**
     * Uploads the one cropped file to OSS and sends each emitted remote path as avatarUrl. Before
     * that it sets the cached avatarUrl to the local path of imageUri, which stays until
     * loadPersonalInfo overwrites the cache.
     */
    private fun compressAndSetAvatar(path: String) {
        val list = ArrayList<String>()
        list.add(path)
        OssUploader
            .uploadImages(list)
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    showLoading()
                }

                override fun onNext(resultPath: String) {
                    Log.v("avatar_upload", "resultPath=" + resultPath)
                    val info = SpCache.accessor.getPerson()
                    info?.avatarUrl = FileUtils.getRealPathFromUri(this@PersonalInfoActivity, imageUri)
                    SpCache.accessor.savePerson(info as PersonInfoBean)
                    updateUserInfoField("avatarUrl", resultPath)
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    showToast("图片上传失败，请重试")
                }

                override fun onComplete() {
                    dismissLoading()
                }
            })
    }

    /**
     * Request codes 1 and 2 (the latter replacing imageUri with the picked URI) start the crop, 3
     * uploads the crop, and 4 takes the edited name. For codes 1 to 3, a result other than
     * RESULT_OK ends the chain.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            // 调用系统裁剪
            startCropActivity()

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            imageUri = data.data
            startCropActivity()
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // The crop output path is resolved now. The upload starts only once the OSS token
            // request emits, and only a message is shown if it fails.
            val path = FileUtils.getRealPathFromUri(this, outputUri)
            OssUploader.requestOssToken(object : Observer<BaseEntity<AliOssTokenBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // The token value is not read; its arrival only starts the upload.
                override fun onNext(aliOssTokenBeanBaseEntity: BaseEntity<AliOssTokenBean>) {
                    Log.v("avatar_upload", "   upload(path)")
                    compressAndSetAvatar(path)
                }

                override fun onError(e: Throwable) {
                    showToast("图片上传失败，请重试")
                }

                override fun onComplete() {}
            })
        } else if (requestCode == 4 && data != null) {
            // An empty name is skipped. Code 4 is handled whatever the resultCode, as long as data
            // is present.
            if (data.getStringExtra("name") != "") {
                val name = data.getStringExtra("name")
                updateUserInfoField("nickName", name)
            }
        }
    }

    /**
     * Event code 80004 is posted before leaving; the back icon also goes through here, so both
     * exits post it.
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(EventMessage<Any>(80004))
        super.onBackPressed()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Only code 50000 is handled, and it binds again from the cache without a network call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        when (eventMessage.code()) {
            50000 -> {
                if (SpCache.accessor.getPerson() != null) {
                    bindPersonInfo(SpCache.accessor.getPerson()!!)
                }
            }
        }
    }

}
