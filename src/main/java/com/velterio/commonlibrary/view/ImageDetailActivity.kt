/*
 * A full-screen image pager that opens on a given index and shows a one-based page counter; in
 * display type 4 the user can delete the current image. Intent extras are read in initTitle, which
 * also builds the adapter. initDataLoad then attaches the empty callback and page listener, and it
 * must run after initTitle because adapter is lateinit. currentPosition follows the visible page
 * and is the index that a delete removes. Leaving always sets result code 10334 with the current
 * list.
 */
package com.velterio.commonlibrary.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.R
import app.ui.dialog.ImageAdapter
import app.base2.BaseActivity
import app.statusbar.StatusBarUtil

/**
 * Registered with ARouter under this path, so the screen is opened by path rather than by class.
 */
@Route(path = "/image/image_detail")
class ImageDetailActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * 0 shows only the plain counter; any other value shows the toolbar counter, and 4 also shows
     * the delete button.
     */
    var displayType = 0
    var imageList = ArrayList<String>()
    private var dealUrls = ArrayList<String>()
    var position = 1
    private var currentPosition = -1

    private lateinit var adapter: ImageAdapter

    override fun getLayoutResId(): Int {
        return R.layout.activity_image_detail
    }

    override fun initView() {
        StatusBarUtil.setStatusBarMode(this, false)
    }

    override fun initTitle() {
        position = intent.getIntExtra("pos", 0)
        // The images extra is required; if it is missing, !! throws before the pager is built.
        imageList = intent.getStringArrayListExtra("imags")!!
        displayType = intent.getIntExtra("mType", 0)
        if (intent.getStringArrayListExtra("dealUrls") != null) {
            dealUrls = intent.getStringArrayListExtra("dealUrls")!!
        }

        if (displayType != 0) {
            findViewById<FrameLayout>(R.id.look_detail_image_toolbar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_pages).visibility = View.GONE
            findViewById<FrameLayout>(R.id.look_detail_image_toolbar).setPadding(0, getStatusBarHeight2(), 0, 0)
            // The counter is one-based: a start index of 2 among 5 images shows "3/5".
            findViewById<MediumBoldTextView>(R.id.img_poss).text = (position + 1).toString() + "/" + imageList.size
            if (displayType == 4) {
                findViewById<AppCompatImageView>(R.id.del_imgs).visibility = View.VISIBLE
            } else {
                findViewById<AppCompatImageView>(R.id.del_imgs).visibility = View.GONE
            }
        } else {
            findViewById<FrameLayout>(R.id.look_detail_image_toolbar).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pages).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_pages).text = (position + 1).toString() + "/" + imageList.size
        }
        currentPosition = position
        adapter = ImageAdapter(currentPosition, imageList, this, dealUrls, displayType)
        findViewById<DesignViewPager>(R.id.vp_plottings).adapter = adapter
        findViewById<DesignViewPager>(R.id.vp_plottings).setCurrentItem(position)
        findViewById<AppCompatImageView>(R.id.del_imgs).setOnClickListener {
            // Removes the image on the visible page from the adapter's list; imageList is then
            // pointed at that list, so the result reflects the deletion.
            adapter.imageList.removeAt(currentPosition)
            adapter.notifyDataSetChanged()
            imageList = adapter.imageList
            // Deleting the last image closes the screen, which returns an empty list.
            if (imageList.size <= 0) {
                onBackPressed()
                return@setOnClickListener
            }
            if (currentPosition == 0) {
                findViewById<MediumBoldTextView>(R.id.img_poss).text = "1/" + imageList.size
            } else {
                findViewById<MediumBoldTextView>(R.id.img_poss).text = (currentPosition + 1).toString() + "/" + imageList.size
            }
        }
    }

    override fun onBackPressed() {
        // putExtra changes the launching intent itself, and the result carries the list as it
        // stands after any deletions.
        setResult(10334, getIntent().putExtra("push_discovery_list", imageList))
        super.onBackPressed()
    }

    override fun onPageSelected(position: Int) {
        // Kept in step with the pager so that the delete button removes the page currently shown.
        currentPosition = position
        if (displayType != 0) {
            findViewById<MediumBoldTextView>(R.id.img_poss).text = (position + 1).toString() + "/" + imageList.size
        } else {
            findViewById<TextView>(R.id.tv_pages).text = (position + 1).toString() + "/" + imageList.size
        }
    }

    override fun initDataLoad() {
        // The adapter's own empty signal also closes the screen and returns the list the same way.
        adapter.setOnEmptyListener(object : ImageAdapter.OnEmptyListener {
            override fun onEmpty() {
                onBackPressed()
            }
        })
        findViewById<DesignViewPager>(R.id.vp_plottings).addOnPageChangeListener(this)
    }

    override fun initEvent() {}
}
