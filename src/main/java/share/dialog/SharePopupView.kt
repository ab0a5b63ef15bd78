/*
 * Wraps a caller's view in an inflated popup layout, shows it in a ShareDialog, and turns the
 * content into an image when one of three buttons is tapped. setContentView must run before
 * showDialog: it places the content in the layout's container, creates the dialog and binds the
 * buttons. Each button first requests storage read and write permissions through RxPermissions.
 * When they are granted, it captures contentView as a Bitmap and either writes it to a file and
 * passes both to WeChatShareHelper, or saves it through MiscUtils and triggers a media scan. When
 * they are denied, it shows a toast and opens the app's system settings page.
 */
package share.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import app.base.IdRes
import app.base.LayoutRes
import app.auth.ui.MiscUtils
import app.auth.ui.ScreenshotUtils
import app.auth.ui.ToastHelper
import app.auth.ui.WeChatShareHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SharePopupView : LinearLayout {
    /**
     * Inflated once in the constructor with no parent; this is the view the dialog shows, and any
     * tap on it that no child consumes dismisses the dialog.
     */
    private var rootView: View? = null
    private var contentView: View? = null
    /**
     * Created by setContentView around rootView.
     */
    private var dialog: ShareDialog? = null
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initRootView(context)
    }

    /**
     * Chainable, so showDialog can be called on the result.
     */
    fun setContentView(contentView: View, activity: AppCompatActivity): SharePopupView {
        this.contentView = contentView
        if (contentView.parent != null) {
            val viewGroup = contentView.parent as ViewGroup
            // Detaches contentView so addView below does not throw; only contentView is removed
            // from the old parent.
            viewGroup.removeView(contentView)
        }
        rootView!!.findViewById<FrameLayout>(IdRes.CONTAINER).addView(contentView)
        dialog = ShareDialog(context, rootView!!)
        // Giving contentView its own click listener consumes taps on it, so they never reach
        // rootView's dismiss listener.
        contentView.setOnClickListener(DismissClickListener)
        val overlay = rootView!!.findViewById<LinearLayout>(IdRes.OVERLAY)
        overlay?.setOnClickListener(EmptyClickListener)
        bindShareOptions(activity)
        return this
    }

    fun bindShareOptions(activity: AppCompatActivity) {
        // The try covers only the view lookups and listener registration; exceptions thrown later
        // inside the click or subscribe callbacks are not caught here.
        try {
            val shareFirstView = rootView?.findViewById<AppCompatTextView>(IdRes.SHARE_FIRST)
            shareFirstView?.setOnClickListener {
                    // Click listeners already run on the UI thread, so runOnUiThread executes this
                    // block immediately.
                    activity.runOnUiThread {
                        var rxPermissions : RxPermissions = RxPermissions(activity)
                        // subscribe receives true only when every requested permission is granted.
                        rxPermissions.request("android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE").subscribe {
                            if (it) {
                                val view = contentView!!
                                // Captures contentView rather than rootView, so the popup's
                                // buttons are left out of the image; a null capture only dismisses
                                // the dialog.
                                val screenShot = ScreenshotUtils.captureView(view)
                                //完成后我们保存 bitmap 到本地
                                if (screenShot != null) {
                                    val filePath = saveBitmap(screenShot)
                                    // The first button passes true as the second argument and the
                                    // second button passes false; both send the same bitmap and
                                    // saved file path.
                                    WeChatShareHelper
                                        .getInstance()
                                        .shareImage("qszp_share",
                                            true,
                                            screenShot,
                                            filePath)
                                } else {
                                    dialog?.dismiss()
                                }

                            } else if (!it) {
                                ToastHelper.showMessage("请开启存储、读写的权限")
                                val intent = Intent()
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                // Opens this app's details page in system settings, using a
                                // package URI built from the activity's package name.
                                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                val uri: Uri = Uri.fromParts("package", activity.packageName,
                                    null)
                                intent.data = uri
                                activity.startActivity(intent)
                            }
                        }
                    }
                }

            val shareSecondView = rootView?.findViewById<AppCompatTextView>(IdRes.SHARE_SECOND)
            shareSecondView?.setOnClickListener {
                activity.runOnUiThread {
                    var rxPermission : RxPermissions = RxPermissions(activity)
                    rxPermission.request("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE").subscribe {
                        if (it) {
                            val view = contentView!!
                            val screenShot = ScreenshotUtils.captureView(view)
                            //完成后我们保存 bitmap 到本地
                            if (screenShot != null) {
                                val filePath = saveBitmap(screenShot)
                                WeChatShareHelper
                                    .getInstance()
                                    .shareImage("qszp_share", false,
                                        screenShot, filePath)

                            } else {
                                dialog?.dismiss()
                            }
                        } else if (!it) {
                            ToastHelper.showMessage("请开启存储、读写的权限")
                            val intent = Intent()
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            val uri: Uri = Uri.fromParts("package", activity.packageName, null)
                            intent.data = uri
                            activity.startActivity(intent)
                        }
                    }
                }
            }

            val saveView = rootView?.findViewById<AppCompatTextView>(IdRes.SAVE)
            saveView?.setOnClickListener {
                activity.runOnUiThread {
                    var rxPermissions : RxPermissions = RxPermissions(activity)
                    rxPermissions.request("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE").subscribe {
                        if (it) {
                            val view = contentView!!
                            val screenShot = ScreenshotUtils.captureView(view)
                            //完成后我们保存 bitmap 到本地
                            if (screenShot != null) {
                                //执行保存图片
                                val dir =
                                    MiscUtils.saveBitmapToTempDir(System.currentTimeMillis().toString() + ".png",
                                        screenShot)
                                MiscUtils.scanMediaFile(context.applicationContext, dir)
                                dialog?.dismiss()
                            } else {
                                dialog?.dismiss()
                            }
                        } else if (!it) {
                            ToastHelper.showMessage("请开启存储、读写的权限")
                            val intent = Intent()
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            val uri: Uri = Uri.fromParts("package", 
                                activity.packageName, null)
                            intent.data = uri
                            activity.startActivity(intent)
                        }
                    }
                }
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    private fun initRootView(context: Context) {
        val rootView: View =
            LayoutInflater.from(context).inflate(LayoutRes.SHARE_POPUP, null)
        //加点击事件，点击外部区域关闭弹窗
        rootView.setOnClickListener {
            // dialog is read at click time, so this works even though the dialog is created later,
            // in setContentView.
            dialog?.dismiss()
        }
        this.rootView = rootView
    }

    object DismissClickListener : OnClickListener {
        override fun onClick(v: View?) {
        }

    }

    object EmptyClickListener : OnClickListener {
        override fun onClick(v: View) {
            //什么都不做，空实现子控件的点击事件
            //防止点击到子控件了，外层布局的点击事件也被触发了
        }
    }

    /**
     * Writes the bitmap as a PNG into a qszp_share folder under the external storage root, named
     * by the current time in milliseconds, and returns that path. mkdir creates only that last
     * folder level, and two calls within the same millisecond write to the same file.
     */
    fun saveBitmap(bitmap: Bitmap) : String {
        var file_path = Environment.getExternalStorageDirectory().absolutePath + File.separator + "qszp_share"
        val dir = File(file_path)
        if (!dir.exists()) dir.mkdir()
        val fileName = System.currentTimeMillis().toString() + ".png"
        val file = File(dir, fileName)
        // PNG is lossless, so the quality value 90 has no effect; an IOException is only printed,
        // and the path is still returned.
        try {
            //本地存储图片
            val fileOutputStream = FileOutputStream(file)
            //压缩图片
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Joined with "/" while the directory path above uses File.separator; on Android the two
        // are the same.
        return file_path + "/" + fileName
    }

    /**
     * Does nothing if setContentView has not run yet, because dialog is still null.
     */
    fun showDialog() {
        dialog?.show()
    }
}
