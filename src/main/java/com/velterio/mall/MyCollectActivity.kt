/*
 * Shows the user's collected items in two tabs, content and shop, switched by two labels over a
 * highlight view that slides between them. initTitle opens the shop tab, sizes the highlight to
 * half the width left after 36dp and puts it on the shop side. Each label tap animates the
 * highlight, swaps the label text sizes and calls showTab, which builds a new fragment for the
 * chosen tab. onResume asks the current shop fragment to reload on every return to this screen.
 */
package com.velterio.mall

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import app.auth.ui.DensityUtils
import app.base2.BaseActivity
import app.collect.fragment.ShopCollectFragment
import app.collect.fragment.VideoCollectFragment
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds

/**
 * 我的收藏
 */
@Route(path = "/mall/myCollectActivity")
class MyCollectActivity : BaseActivity() {
    /**
     * Both fields are replaced by showTab each time their tab is shown, so they always hold the
     * fragment currently in the container.
     */
    private var contentFragment = VideoCollectFragment()
    private var shopFragment = ShopCollectFragment()
    /**
     * Skips the reload on the first onResume, so reloadData runs only when returning to this
     * screen.
     */
    private var firstResume = true//判断是否为第一次进入该页面

    override fun getLayoutResId(): Int = LayoutRes.activity_my_collect

    override fun initView() {
    }

    override fun initEvent() {
    }

    override fun onLayoutReady() {
        getToolBarLayout().apply {
            setTitleConfig("我的收藏", 16f, ColorRes.collect_title_text, 3)
            setItemClickListener(this@MyCollectActivity)
        }
    }

    override fun initDataLoad() {

    }

    override fun initTitle() {
        showTab(1)
        // The highlight width and slide distance; e.g. a 1080px screen at density 3 gives (1080 -
        // 108) / 2 = 486px.
        val moveDistance: Int = (DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(this, 36f)) / 2
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.width = moveDistance
        layoutParams.marginEnd = DensityUtils.dpToPx(this, 2f)
        layoutParams.marginStart = DensityUtils.dpToPx(this, 2f)
        layoutParams.topMargin = DensityUtils.dpToPx(this, 2f)
        layoutParams.bottomMargin = DensityUtils.dpToPx(this, 2f)
        findViewById<View>(ViewIds.collect_bg).layoutParams = layoutParams
        // The highlight starts on the shop side to match showTab(1) above.
        findViewById<View>(ViewIds.collect_bg).translationX = moveDistance.toFloat()
        findViewById<AppCompatTextView>(ViewIds.shop_text).setOnClickListener {
            // The slide always runs from 0 to moveDistance, so tapping the already selected shop
            // label replays it from the content side; it lasts 180ms, linear, after a 50ms delay.
            val animator =
                ObjectAnimator.ofFloat(
                    findViewById<View>(ViewIds.collect_bg),
                    "translationX",
                    0f,
                    moveDistance.toFloat()
                )
            animator.duration = 180
            animator.interpolator = LinearInterpolator()
            animator.repeatCount = 0
            animator.startDelay = 50
            animator.start()
            // The selected label gets 14 and the other 13, in sp.
            findViewById<AppCompatTextView>(ViewIds.content_text).textSize =
                13f
            findViewById<AppCompatTextView>(ViewIds.shop_text).textSize =
                14f
            showTab(1)
        }
        // Mirrors the shop handler, sliding back from moveDistance to 0 and selecting tab 0.
        findViewById<AppCompatTextView>(ViewIds.content_text).setOnClickListener {
            val animator =
                ObjectAnimator.ofFloat(
                    findViewById<View>(ViewIds.collect_bg),
                    "translationX",
                    moveDistance.toFloat(),
                    0f
                )
            animator.duration = 180
            animator.interpolator = LinearInterpolator()
            animator.repeatCount = 0
            animator.startDelay = 50
            animator.start()
            findViewById<AppCompatTextView>(ViewIds.content_text).textSize =
                14f
            findViewById<AppCompatTextView>(ViewIds.shop_text).textSize =
                13f
            showTab(0)
        }
    }

    /**
     * Both fragments are hidden first, then the chosen one is removed and a new instance is added
     * to collect_container, so each switch gives a fresh fragment; any other index only hides
     * both.
     */
    private fun showTab(index: Int) {
        //获取FragmentTransaction
        val transaction = supportFragmentManager.beginTransaction()
        //隐藏所有的Fragment
        hideFragments(transaction)
        //根据index的值显示相应的Fragment
        when (index) {
            0 -> {//内容收藏
                transaction.remove(contentFragment)
                contentFragment = VideoCollectFragment()
                transaction.add(ViewIds.collect_container, contentFragment)
            }
            1 -> {//店铺收藏
                transaction.remove(shopFragment)
                shopFragment = ShopCollectFragment()
                transaction.add(ViewIds.collect_container, shopFragment)
            }
        }
        //提交事务
        transaction.commit()
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        if (contentFragment != null) {
            transaction.hide(contentFragment)
        }
        if (shopFragment != null) {
            transaction.hide(shopFragment)
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun onItemClick2(position: Int, tag: String, mView: View) {
    }

    /**
     * shopFragment refers to the latest instance made by showTab, so the reload reaches the
     * fragment now shown.
     */
    override fun onResume() {
        super.onResume()
        if (!firstResume) {
            shopFragment.reloadData()
        }
        firstResume = false
    }
}
