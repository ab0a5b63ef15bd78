package com.velterio.personer.setting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.auth.ui.DensityUtils
import app.auth.ui.FileUtils
import app.base2.BaseActivity
import app.common.StoragePaths
import app.dialog.ActionDialog
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.flyco.roundview.RoundTextView
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File

/**
 * 实名认证-填写姓名、身份证号并选择身份证正反面照片；下一步交给 Authen2Activity 上传并提交，
 * 它成功后关闭本页。
 */
@Route(path = "/personal/authen1activity")
class Authen1Activity : BaseActivity() {

    // 正面、反面照片的本地路径
    private val imagePaths = arrayOf("", "")
    private val imageViews = arrayOfNulls<ImageView>(2)
    // 正在选择的一面：0 正面，1 反面
    private var side = 0
    private var cameraUri: Uri? = null

    override fun getLayoutResId(): Int {
        return LayoutIds.activity_authen2
    }

    override fun initTitle() {

    }

    /**
     * The form of the second step is reused; the two ID card pictures are added above its button.
     */
    override fun initView() {
        val submit = findViewById<RoundTextView>(ViewIds.btn_submit)
        submit.text = "下一步"
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        val size = DensityUtils.dp2px(this, 100f)
        for (i in 0..1) {
            val column = LinearLayout(this)
            column.orientation = LinearLayout.VERTICAL
            val image = ImageView(this)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setBackgroundColor(0xFFEEEEEE.toInt())
            imageViews[i] = image
            column.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size))
            val label = TextView(this)
            label.text = if (i == 0) "身份证正面" else "身份证反面"
            column.addView(label)
            column.setOnClickListener { showPickDialog(i) }
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            params.setMargins(DensityUtils.dp2px(this, 16f), DensityUtils.dp2px(this, 16f), 0, 0)
            row.addView(column, params)
        }
        val form = submit.parent as ViewGroup
        form.addView(row, form.indexOfChild(submit))
    }

    override fun initDataLoad() {
        findViewById<RoundTextView>(ViewIds.btn_submit).setOnClickListener {
            val name = findViewById<EditText>(ViewIds.et_name).text.toString().trim()
            val idNumber = findViewById<EditText>(ViewIds.tv_idcard).text.toString().trim()
            if (name == "" || idNumber == "") {
                showToast("请填写姓名和身份证号")
            } else if (imagePaths[0] == "" || imagePaths[1] == "") {
                showToast("请上传身份证正反面照片")
            } else {
                val intent = Intent(this, Authen2Activity::class.java)
                intent.putExtra("name", name)
                intent.putExtra("idnumber", idNumber)
                intent.putExtra("forn_img", imagePaths[0])
                intent.putExtra("back_img", imagePaths[1])
                startActivity(intent)
            }
        }
        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initEvent() {

    }

    /**
     * 1 takes a photo, 2 picks one from the gallery (request codes 1 and 2).
     */
    private fun showPickDialog(index: Int) {
        side = index
        ActionDialog.create(this) { type ->
            if (type == 1) {
                // The manifest asks for CAMERA, so the camera opens only once it is granted.
                RxPermissions(this).request(Manifest.permission.CAMERA).subscribe { granted ->
                    if (!granted) {
                        showToast("请设置权限")
                    } else {
                        val file = StoragePaths.createImageFile()
                        cameraUri = Uri.fromFile(file)
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                        startActivityForResult(intent, 1)
                    }
                }
            } else if (type == 2) {
                val intent = Intent(Intent.ACTION_PICK)
                intent.type = "image/*"
                startActivityForResult(intent, 2)
            }
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        val uri = if (requestCode == 1) cameraUri else data?.data
        val path = FileUtils.getRealPathFromUri(this, uri) ?: return
        imagePaths[side] = path
        Glide.with(this).load(File(path)).into(imageViews[side]!!)
    }
}
