/*
 * Collects a feedback text plus up to three photos, taken with the camera or picked from the
 * gallery, and sends them to the server as a JSON PUT. With pictures, submitting first requests an
 * OSS token and then uploads each local path. Upload results are collected in picPaths, and once
 * their count equals the number of selected pictures they are joined into one comma-separated
 * string and submitted with the text. Without pictures, the text is submitted directly. Camera and
 * gallery results return through onActivityResult, which appends the resolved file path to the
 * adapter's list.
 */
package com.velterio.personer.setting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.UrlConstants
import app.base2.BaseActivity
import app.dialog.ActionDialog
import app.common.OssUploader
import app.common.RequestParams
import app.network.NetRequest
import app.auth.ui.FileUtils
import app.common.StoragePaths
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import app.dialog.choice.PhotoGridAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.roundview.RoundTextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velterio.commonlibrary.appdataservice.bean.AliOssTokenBean
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File

/**
 * 个人中心---消息反馈
 */
@Route(path = "/personal/feedbackactivity")
class FeedBackActivity: BaseActivity() {

    /**
     * Set only after every picture has uploaded; submitToServer adds the "url" property only when
     * this is true.
     */
    private var uploaded: Boolean = false
    /**
     * Holds the camera's output target for request code 1 so onActivityResult can resolve the
     * photo path; for request code 2 it is overwritten with the picked image's Uri.
     */
    private var cameraUri: Uri? = null

    /**
     * Reused for two things: first the absolute path of the camera output file, later the
     * comma-joined uploaded paths sent as "url".
     */
    private var imageUrls = ""
    private var picAdapter = PhotoGridAdapter()
    /**
     * Remote paths returned by the uploader, counted against the selected pictures to detect
     * completion.
     */
    private var picPaths = ArrayList<String>()
    private fun submitFeedback() {
        val msg = findViewById<EditText>(ViewIds.et_feedback)
        // Only an exactly empty string is rejected; whitespace-only text still passes.
        if (msg.text.toString() == "") {
            showToast("反馈内容不能为空")
            return
        }

        // The loading indicator stays up until submitToServer's success or error callback, or an
        // upload failure, dismisses it.
        showLoading()

        if (picAdapter.pictures.size > 0) {
            // Cleared so results from an earlier attempt do not count toward the completion check
            // in uploadFiles.
            picPaths.clear()
            uploadImages(picAdapter.pictures)
        } else {
            // 没有图片，直接提交
            submitToServer()
        }
    }
    /**
     * The token response itself is not read here; its arrival only triggers uploadFiles with the
     * same paths.
     */
    fun uploadImages(paths: ArrayList<String>) {
        // 获取oss，上传图片

        OssUploader.requestOssToken(object : Observer<BaseEntity<AliOssTokenBean>> {
            override fun onSubscribe(d: Disposable) {
                // Added to the activity's disposables together with its other subscriptions.
                disposables.add(d)
            }

            override fun onNext(aliOssTokenBeanBaseEntity: BaseEntity<AliOssTokenBean>) {
                Log.v("suisui","   upload(path)")
                uploadFiles(paths)
            }

            override fun onError(e: Throwable) {
                dismissLoading()
                showToast("图片上传失败，请重试")
            }

            override fun onComplete() {
            }
        })
    }
    /**
     * 显示选择照片方式对话框
     */
    fun showPickDialog() {
        ActionDialog.create(this, object : ActionDialog.OnActionSelectListener {
            override fun OnSelectType(type: Int) {
                // 申请必要权限
                if (type == 1) {
                    // 拍照
                    //  需要相机权限
                    RxPermissions(this@FeedBackActivity)
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(object:Consumer<Boolean> {
                            @Throws(Exception::class)
                            override fun accept(b: Boolean) {
                                // RxPermissions emits true for a combined request only when every
                                // listed permission is granted.
                                if (!b) {
                                    showToast("请设置权限。")
                                } else {
                                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    // 写入Uri，保存拍照结果,同时保存原图，可以临时保存到指定位置，获取即可
                                    val file = StoragePaths.createImageFile()
                                    // The path is kept so a Uri for EXTRA_OUTPUT can be built; the
                                    // camera then writes the full image to that file instead of
                                    // returning a thumbnail.
                                    imageUrls = file.absolutePath

                                    if (imageUrls != "") {
                                        cameraUri = Uri.fromFile(File(imageUrls))
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                                        startActivityForResult(intent, 1)
                                    }
                                }
                            }
                        })

                } else if (type == 2) {
                    // 选择
                    // 添加文件读取权限
                    RxPermissions(this@FeedBackActivity)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(object:Consumer<Boolean> {
                            @Throws(Exception::class)
                            override fun accept(b: Boolean) {
                                if (!b) {
                                    showToast("请设置权限。")
                                } else {
                                    val intent = Intent(Intent.ACTION_PICK)
                                    // Limits the picker to image MIME types.
                                    intent.type = "image/*"
                                    startActivityForResult(intent, 2)
                                }
                            }
                        })

                }
            }

        }).show()
    }

    /**
     * 上传图片
     *
     * @param paths
     */
    private fun uploadFiles(paths: ArrayList<String>) {
        OssUploader.uploadImages(paths).subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
                showLoading()
            }

            override fun onNext(resultPath: String) {
                Log.v("yecj", "resultPath=" + resultPath)
                picPaths.add(resultPath)
                // Submission waits until one result per selected picture has arrived. For example,
                // with three pictures the first two onNext calls only append, and the third
                // triggers the join and the submit.
                if (picPaths.size == picAdapter.pictures.size) {
                    uploaded = true
                    // 上传成功
                    imageUrls = ""

                    val sb = StringBuffer()
                    for (path in picPaths) {
                        sb.append(path + ",")
                    }
                    // Drops the trailing comma, so paths a and b become "a,b," and then "a,b".
                    imageUrls = sb.toString().substring(0,sb.toString().length-1)

                    submitToServer()
                }

            }

            override fun onError(e: Throwable) {
                dismissLoading()
                showToast("图片上传失败，请重试")
            }

            override fun onComplete() {
                println("yecj" + "---" + imageUrls)
            }

        })
    }

    /**
     * 提交至服务器
     */
    fun submitToServer() {
        val param = RequestParams.createJsonObject()
        val msg = findViewById<EditText>(ViewIds.et_feedback)
        param.addProperty("cont", msg.text.toString())

        // Without a completed upload, only the text is sent under "cont".
        if (uploaded) {
            param.addProperty("url", imageUrls)
        }
        val netRequest = NetRequest<String>(String::class.java,false)
        netRequest.setBaseUrl(UrlConstants.HOST_COMM)
        netRequest.setOnSuccess { it ->
            dismissLoading()
            // Status 1 closes the screen; any other status shows the server's message and leaves
            // the form open for another try.
            if (it.status == 1) {
                showToast("提交成功")
                finish()
            } else {
                showToast(it.message)
            }
        }
        netRequest.setOnError { _, _ ->
            dismissLoading()
        }
        // Sends param as a JSON PUT to the "Software"/"Feedback" endpoint on the HOST_COMM base
        // URL.
        netRequest.requestPutJson(this@FeedBackActivity ,"Software","Feedback",param.toString())

    }
    /**
     * 活动启动返回结果
     * 此处接收拍照结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The camera result intent is not read; the path comes from the Uri that was set as
            // EXTRA_OUTPUT before launch.
            val path = FileUtils.getRealPathFromUri(this@FeedBackActivity, cameraUri)
            picAdapter.pictures.add(path)
            picAdapter.notifyDataSetChanged()
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            // 相册选择结果，
            cameraUri = data.data
            // Gallery results carry the picked image's Uri in data.data; it is resolved to a
            // filesystem path so it can be uploaded the same way as a camera photo.
            val path = FileUtils.getRealPathFromUri(this@FeedBackActivity, cameraUri)
            picAdapter.pictures.add(path)
            picAdapter.notifyDataSetChanged()
        }
    }
    override fun initView() {

    }
    override fun initTitle() {

    }
    override fun initEvent() {
        val recyclerView = findViewById<RecyclerView>(ViewIds.rlv_pics)
        // Shows three thumbnails per row.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        val recyclerView2 = findViewById<RecyclerView>(ViewIds.rlv_pics)
        recyclerView2.adapter=picAdapter
    }

    override fun initDataLoad() {
        val submit = findViewById<RoundTextView>(ViewIds.rtv_submit)
        submit.setOnClickListener {
            submitFeedback()
        }

        val backBtn: ImageView = findViewById<ImageView>(ViewIds.iv_back)
        backBtn.setOnClickListener { finish() }

        // A position one past the last picture is treated as the add action. For example, with two
        // pictures, position 2 opens the picker; with three, the size check blocks further adding.
        picAdapter.onItemClick = {

                position ->
            if (position == picAdapter.pictures.size) {
                // 点击最后一项，添加
                // 如果大于最大数，不能继续添加
                if (picAdapter.pictures.size < 3) {
                    // 选择图片
                    showPickDialog()
                }
            }


        }

    }
    /**
     * Provides the layout whose ids et_feedback, rlv_pics, rtv_submit and iv_back are looked up
     * above.
     */
    override fun getLayoutResId(): Int {
       return LayoutIds.activity_feedback

    }
}
