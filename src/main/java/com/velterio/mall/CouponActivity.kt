/*
 * Shows a three-tab coupon screen in which each tab holds a CouponListFragment for one coupon
 * category, and all three share a single container. Tab clicks slide the coupon_view_bg highlight
 * by multiples of itemWidth, restyle the buttons, record currentTab (1 to 3) and call showFragment
 * with the matching index (0 to 2). showFragment hides every cached fragment, then shows the
 * chosen one or creates it. The activity registers with EventBus in initView, unregisters in
 * onDestroy, and finishes itself when an event with code 1104 arrives.
 */
package com.velterio.mall

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.fragment.app.FragmentTransaction
import app.collect.fragment.CouponListFragment
import app.base2.BaseActivity
import app.core.common.event.EventMessage
import app.auth.ui.DensityUtils
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_coupon.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 优惠券
 * @Description:优惠券
 */
@Route(path = "/mall/couponactivity")
class CouponActivity : BaseActivity() {

    /**
     * Cached fragment for tab index 0. It stays null until showFragment creates it or finds it by
     * the tag "coupon_0".
     */
    private var unusedFragment: CouponListFragment? = null
    private var usedFragment: CouponListFragment? = null
    private var outOfDateFragment: CouponListFragment? = null

    /**
     * Fills each null cache from the fragment manager by tag first. This way fragments that the
     * manager restored after recreation are reused instead of being added a second time. An index
     * outside 0..2 hides everything and shows nothing.
     */
    private fun showFragment(index: Int) {
        val fragmentManager = supportFragmentManager
        if (unusedFragment == null) unusedFragment = fragmentManager.findFragmentByTag("coupon_0") as? CouponListFragment
        if (usedFragment == null) usedFragment = fragmentManager.findFragmentByTag("coupon_1") as? CouponListFragment
        if (outOfDateFragment == null) outOfDateFragment = fragmentManager.findFragmentByTag("coupon_2") as? CouponListFragment
        // One transaction holds the hide and the show or add, so they take effect together when it
        // is committed.
        val transaction = fragmentManager.beginTransaction()
        //隐藏
        hideFragments(transaction)
        // Only a branch that creates a fragment fills this bundle. When the fragment already
        // exists, the bundle goes unused.
        val mBundle = Bundle()
        when (index) {
            0 -> {
                if (unusedFragment != null) {
                    transaction.show(unusedFragment!!)
                } else {

                    // Tab index maps to COUPON_TYPE_DES as index + 1: 0 becomes 1, 1 becomes 2, 2
                    // becomes 3.
                    mBundle.putInt("COUPON_TYPE_DES", 1)
                    unusedFragment = CouponListFragment.FACTORY.newInstance(mBundle)
                    // The tag added here is the one looked up at the top of showFragment. The two
                    // must stay in sync.
                    transaction.add(R.id.fragment_container, unusedFragment!!, "coupon_0")
                }
            }
            1 -> {
                if (usedFragment != null) {
                    transaction.show(usedFragment!!)
                } else {
                    mBundle.putInt("COUPON_TYPE_DES", 2)
                    usedFragment = CouponListFragment.FACTORY.newInstance(mBundle)
                    transaction.add(R.id.fragment_container, usedFragment!!, "coupon_1")
                }
            }
            2 -> {
                if (outOfDateFragment != null) {
                    transaction.show(outOfDateFragment!!)
                } else {
                    mBundle.putInt("COUPON_TYPE_DES", 3);
                    outOfDateFragment = CouponListFragment.FACTORY.newInstance(mBundle)
                    transaction.add(R.id.fragment_container, outOfDateFragment!!, "coupon_2")
                }
            }
        }
        // commit schedules the transaction on the fragment manager rather than running it inline.
        transaction.commit()
    }

    /**
     * hideFragments may also hide the fragment that is about to be shown. The later show in the
     * same transaction leaves it visible.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        unusedFragment?.let { transaction.hide(it) }
        usedFragment?.let { transaction.hide(it) }
        outOfDateFragment?.let { transaction.hide(it) }
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_coupon

    }

    override fun onLayoutReady() {

        val lay = toolBarLayout
        lay.setTitleConfig("优惠券", 16f, R.color.titleColor, 3)
        lay.setBackgroundRes(R.color.backgroundRes)
        lay.setDefaultBackIcon(R.drawable.backIcon)
        lay.setItemClickListener(this)
    }


    override fun initTitle() {
        showFragment(0)
        // The three tabs split the screen width minus 36dp, and integer division truncates the
        // result. Example: 1080px width, 36dp = 108px, so (1080 - 108) / 3 = 324px per tab.
        itemWidth = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 36f)) / 3
        val params = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        params.width = itemWidth
        // Each side of the highlight gets a 2dp margin, so it sits just inside its tab slot.
        params.marginStart = DensityUtils.dp2px(this, 2f)
        params.marginEnd = DensityUtils.dp2px(this, 2f)
        params.topMargin = DensityUtils.dp2px(this, 2f)
        params.bottomMargin = DensityUtils.dp2px(this, 2f)
        coupon_view_bg.layoutParams = params
        coupon_left_view.visibility = View.VISIBLE
        coupon_right_view.visibility = View.VISIBLE
        // This initial state matches currentTab = 1 and the showFragment(0) call above.
        unUser_coupon_btn.isSelected = true
        used_coupon_btn.isSelected = false
        out_of_coupon_btn.isSelected = false
    }

    override fun initDataLoad() {
        // currentTab: 1 = unused, 2 = used, 3 = out of date
        unUser_coupon_btn.setOnClickListener(View.OnClickListener {
            // Slides from the current tab's offset, (currentTab - 1) * itemWidth, back to 0. If
            // tab 1 is already current, nothing animates, but the styling and showFragment still
            // run.
            when (currentTab) {
                2 -> {
                    // With itemWidth 324, this animates translationX from 324 to 0.
                    val trans = ObjectAnimator.ofFloat(coupon_view_bg, "translationX", itemWidth.toFloat(), 0f)
                    trans?.apply {
                        duration = 180
                        interpolator = LinearInterpolator()
                        repeatCount = 0
                        // Every tab animation waits 50ms, then moves linearly for 180ms and plays
                        // once.
                        startDelay = 50
                        start()
                    }
                }
                3 -> {
                    val trans = ObjectAnimator.ofFloat(coupon_view_bg, "translationX", itemWidth.toFloat() * 2f, 0f)
                    trans?.apply {
                        duration = 180
                        interpolator = LinearInterpolator()
                        repeatCount = 0
                        startDelay = 50
                        start()
                    }
                }
            }
            // The selected tab's text is 14sp and the other two are 13sp. Each click handler sets
            // all three buttons.
            used_coupon_btn.textSize = 13f
            out_of_coupon_btn.textSize = 13f
            unUser_coupon_btn.textSize = 14f
            unUser_coupon_btn.isSelected = true
            used_coupon_btn.isSelected = false
            out_of_coupon_btn.isSelected = false
            currentTab = 1
            coupon_left_view.visibility = View.VISIBLE
            coupon_right_view.visibility = View.VISIBLE
            showFragment(0)
        })

        used_coupon_btn.setOnClickListener(View.OnClickListener {
            when (currentTab) {
                1 -> {
                    // Moves the highlight from the first slot to the second, for example 0 to 324.
                    val trans = ObjectAnimator.ofFloat(coupon_view_bg, "translationX", 0f, itemWidth.toFloat())
                    trans?.apply {
                        duration = 180
                        interpolator = LinearInterpolator()
                        repeatCount = 0
                        startDelay = 50
                        start()
                    }
                }
                3 -> {
                    // Moves from the third slot back to the second, for example 648 to 324.
                    val trans = ObjectAnimator.ofFloat(coupon_view_bg, "translationX", itemWidth.toFloat() * 2f, itemWidth.toFloat())
                    trans?.apply {
                        duration = 180
                        interpolator = LinearInterpolator()
                        repeatCount = 0
                        startDelay = 50
                        start()
                    }
                }
            }
            used_coupon_btn.textSize = 14f
            out_of_coupon_btn.textSize = 13f
            unUser_coupon_btn.textSize = 13f
            used_coupon_btn.isSelected = true
            unUser_coupon_btn.isSelected = false
            out_of_coupon_btn.isSelected = false
            currentTab = 2
            coupon_left_view.visibility = View.VISIBLE
            coupon_right_view.visibility = View.VISIBLE
            showFragment(1)

        })
        out_of_coupon_btn.setOnClickListener(View.OnClickListener {
            when (currentTab) {
                1 -> {
                    // Jumps two slots, from 0 to 2 * itemWidth, for example 0 to 648.
                    val trans = ObjectAnimator.ofFloat(coupon_view_bg, "translationX", 0f, itemWidth.toFloat() * 2f)
                    trans?.apply {
                        duration = 180
                        interpolator = LinearInterpolator()
                        repeatCount = 0
                        startDelay = 50
                        start()
                    }
                }
                2 -> {
                    // Moves from the second slot to the third, for example 324 to 648.
                    val trans = ObjectAnimator.ofFloat(coupon_view_bg, "translationX", itemWidth.toFloat(), itemWidth.toFloat() * 2f)
                    trans?.apply {
                        duration = 180
                        interpolator = LinearInterpolator()
                        repeatCount = 0
                        startDelay = 50
                        start()
                    }
                }
            }
            used_coupon_btn.textSize = 13f
            out_of_coupon_btn.textSize = 14f
            unUser_coupon_btn.textSize = 13f
            unUser_coupon_btn.isSelected = false
            used_coupon_btn.isSelected = false
            out_of_coupon_btn.isSelected = true
            currentTab = 3
            coupon_left_view.visibility = View.VISIBLE
            coupon_right_view.visibility = View.VISIBLE
            showFragment(2)
        })
    }

    override
    fun initEvent() {
    }

    override
    fun isLightStatusBar(): Boolean {
        return false
    }

    override
    fun isTopMarginEnabled(): Boolean {
        return true
    }

    override
    fun onDestroy() {
        super.onDestroy()
        // This unregister pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 事件总线回调事件
     *
     * @param eventMessage 事件消息
     */
    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        // Any other event code is ignored.
        if (eventMessage.code == 1104) {
            finish()
        }
    }

    override
    fun initView() {
        EventBus.getDefault().register(this)
    }

    /**
     * Stays 0 until initTitle computes it. Until then, the tab animations have no distance to
     * travel.
     */
    private var itemWidth = 0
    /**
     * Starts at 1 to match the tab that initTitle shows first. Each click handler reads this value
     * to pick its animation start point before overwriting it.
     */
    private var currentTab = 1

}
