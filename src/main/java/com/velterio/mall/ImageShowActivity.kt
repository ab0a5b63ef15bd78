/*
 * Shows a swipeable full-screen gallery of image strings passed in the intent, with a
 * "current/total" page counter. initTitle reads the start index and list, builds the
 * PhotoPagerAdapter and moves the pager to that index. initDataLoad then wires a tap to close the
 * screen, a long press to save, and registers the activity as page listener. initDataLoad reads
 * the lateinit adapter that initTitle creates, so initTitle must run first. Saving asks for
 * storage permission, offers a bottom dialog, then renders the pressed view to a PNG file.
 */
package com.velterio.mall

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.utils.permission.PermissionUtils
import com.velterio.commonlibrary.view.DesignViewPager
import app.article.adapter.PhotoPagerAdapter
import app.auth.ui.MiscUtils
import app.base2.BaseActivity
import app.dialog.DialogHelper
import app.res.LayoutRes
import app.res.ViewIds
import app.statusbar.StatusBarUtil

@Route(path = "/mall/imgdetail")
class ImageShowActivity : BaseActivity(), ViewPager.OnPageChangeListener {


    /**
     * Placeholder only: initTitle overwrites it with the "pos" extra, which defaults to 0.
     */
    private var startPosition = 1

    //当前正在查看图片的位置
    private var currentPage = -1
    private lateinit var imageList : ArrayList<String>
    private lateinit var adapter : PhotoPagerAdapter

   override fun getLayoutResId(): Int {
      return LayoutRes.activity_image_show
    }

    /**
     * Copies what the view currently draws, at the view's own pixel size, rather than reloading
     * the source image; a view not yet laid out has zero width or height, which
     * Bitmap.createBitmap rejects.
     */
    private fun drawViewToBitmap(view : View) : Bitmap {
        // 创建对应大小的bitmap
        val bitmap = Bitmap.createBitmap(view.width,
            view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        // Pager positions are zero-based, so selecting position 2 of 5 images shows "3/5".
        findViewById<TextView>(ViewIds.tv_page).text = "${currentPage+1}/${imageList.size}"
    }

    override fun initView() {
        //状态栏设置
        StatusBarUtil.setStatusBarMode(this,false)
    }

    override fun initEvent() {

    }

    override fun initDataLoad() {

        adapter.setClickListener(object :PhotoPagerAdapter.OnPhotoClickListener{
            override fun onClick() {
                finish()
            }
        })
        adapter.setLongClickListener(SaveClickListener(this))
        findViewById<DesignViewPager>(ViewIds.vp_plotting).addOnPageChangeListener(this)
    }

    override fun initTitle() {
        //拿到数据
        startPosition = intent.getIntExtra("pos",0)

        imageList = intent.getStringArrayListExtra("imags")
        findViewById<TextView>(ViewIds.tv_page).text = "${startPosition+1}/${imageList?.size}"
        currentPage = startPosition
        //建立适配器
        adapter = PhotoPagerAdapter(currentPage,imageList,this)
        findViewById<DesignViewPager>(ViewIds.vp_plotting).adapter = adapter
        findViewById<DesignViewPager>(ViewIds.vp_plotting).currentItem = startPosition
    }


    /**
     * A nested class can call the activity's private drawViewToBitmap; it keeps a strong reference
     * to the activity for as long as the adapter holds the listener.
     */
    private class SaveClickListener(private var activity: ImageShowActivity) : PhotoPagerAdapter.OnPhotoLongClickListener{
        override fun onLongClick(imageView: View) {
            // Each long press starts a new permission request; denial only shows a toast, and the
            // dialog opens only on grant.
            val permissionUtils = PermissionUtils.of(Manifest.permission_group.STORAGE)
            permissionUtils.setSimpleCallback(object :PermissionUtils.SimpleCallback{
                    override fun onDenied() {
                        activity.showToast("请开启权限，否则无法保存图片")
                    }

                    override fun onGranted() {
                        //弹窗
                        val contentView = View.inflate(activity, LayoutRes.dialog_save_image,null)
                        val promptDialog = DialogHelper.createGravityDialog(activity,contentView, Gravity.BOTTOM)
                        //取消
                        contentView.findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener {
                            promptDialog.dismiss()
                        }
                       contentView.findViewById<TextView>(ViewIds.tv_save).setOnClickListener {
                            promptDialog.dismiss()
                            //现将View变成bitmap
                            val bitmap = activity.drawViewToBitmap(imageView)
                            //将bitmap保存到本地
                            val time = System.currentTimeMillis().toString()+".png"
                            val filePath = MiscUtils.saveBitmapToTempDir(time,bitmap)
                            MiscUtils.scanMediaFile(activity,filePath)
                            activity.showToast("保存成功")
                        }
                        promptDialog.show()
                    }

                })
            permissionUtils.request()
        }
    }



}
