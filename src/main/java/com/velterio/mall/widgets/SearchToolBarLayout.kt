/*
 * Builds a search toolbar entirely in code, sized to clear the status bar: an optional back arrow,
 * a weighted search field and zero, one or two icons on the right chosen by an XML attribute.
 * Construction runs a fixed chain. The constructor stores the context, readAttributes fills
 * iconStyle and showBackIcon, then initView adds the children left to right and finally wires
 * clicks through setClickListeners. A tap on the back arrow goes to onBackListener and a tap on
 * the search field opens a search route. The scan icon either opens the scanner or asks for camera
 * and storage permissions, with repeat requests limited by a timestamp kept in SpCache.
 */
package com.velterio.mall.widgets

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.tbruyelle.rxpermissions2.RxPermissions
import app.storage.SpCache
import app.auth.ui.DateUtils
import app.auth.ui.DensityUtils
import app.auth.ui.ToastHelper
import app.auth.ui.PermissionConstants
import com.velterio.commonlibrary.utils.permission.PermissionUtils
import app.res.AppColorIds
import app.res.AttrIds
import app.res.ColorRes
import app.res.DrawableRes
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.hintTextColor

class SearchToolBarLayout : LinearLayout {

    /**
     * Read only when the back arrow is tapped, so it may be assigned at any time after
     * construction.
     */
    var onBackListener: OnBackListener? = null
    private var mContext: Context? = null // 存储 Context
    private var backIcon: AppCompatImageView? = null
    private var searchEditText: AppCompatEditText? = null
    private var scanIcon: AppCompatImageView? = null
    private var moreIcon: AppCompatImageView? = null

    /**
     * 1 adds a scan icon and 2 adds scan plus more icons; any other value, including the default
     * 0, adds none.
     */
    private var iconStyle = 0

    /**
     * When false, backIcon stays null and its click wiring is skipped.
     */
    private var showBackIcon: Boolean = true


    /**
     * Both constructors take an AttributeSet, so the view is built from inflated XML or with an
     * explicit attribute set.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Must be set before readAttributes, because that call goes straight into initView, which
        // reads mContext for the search field height.
        this.mContext = context
        readAttributes(context, attrs)
    }

    interface OnBackListener {
        fun onBack()
    }

    /**
     * Appends children in left-to-right order, so each call adds a fresh set of views; the
     * constructor already calls it once through readAttributes.
     */
    fun initView(context: Context) {
        // Set toolbar background color from resources.
        val styleInt: Int = ContextCompat.getColor(context, ColorRes.toolbar)
        backgroundColor = styleInt

        orientation = HORIZONTAL
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val pd = DensityUtils.dpToPx(context, 10f)
        val pd2 = DensityUtils.dpToPx(context, 6f)

        // Top padding is the status bar height plus 6dp, so the row sits below the system bar. For
        // example, a 72px status bar plus 18px for 6dp gives 90px, while the bottom padding is the
        // 6dp alone.
        setPadding(0, this.getStatusBarHeight() + DensityUtils.dpToPx(context, 6f), 0, pd2)

        // Set up back icon (if enabled)
        if (showBackIcon) {
            backIcon = AppCompatImageView(context)
            backIcon!!.setImageResource(DrawableRes.backIcon)
            val backParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            backParams.gravity = Gravity.CENTER_VERTICAL
            backIcon!!.layoutParams = backParams
            backIcon!!.setPadding(pd, 0, DensityUtils.dpToPx(context, 8f), 0)
            this.addView(backIcon)
        }

        // Set up search EditText.
        searchEditText = AppCompatEditText(context)
        // Width 0 with weight 1 makes the field take whatever width the back arrow and right icons
        // leave.
        val searchParams = LayoutParams(
            0,
            DensityUtils.dpToPx(this.mContext, 32f)
        )
        searchParams.weight = 1f
        searchParams.gravity = Gravity.CENTER_VERTICAL
        searchParams.setMarginEnd(pd)
        searchEditText!!.layoutParams = searchParams
        searchEditText!!.setBackgroundResource(AppColorIds.searchBackground)

        val searchIcon = ContextCompat.getDrawable(context, DrawableRes.searchIcon)
        // setCompoundDrawables needs explicit bounds, so the icon is sized to its intrinsic width
        // and height before it is attached.
        searchIcon?.setBounds(0, 0, searchIcon.intrinsicWidth, searchIcon.intrinsicHeight)
        searchEditText!!.setCompoundDrawables(searchIcon, null, null, null)
        searchEditText!!.gravity = Gravity.CENTER_VERTICAL
        searchEditText!!.compoundDrawablePadding = DensityUtils.dpToPx(context, 4f)
        searchEditText!!.setPadding(
            DensityUtils.dpToPx(context, 8f),
            DensityUtils.dpToPx(context, 6f),
            DensityUtils.dpToPx(context, 4f),
            DensityUtils.dpToPx(context, 8f)
        )
        searchEditText!!.hint = "输入商品名称"
        searchEditText!!.hintTextColor = ContextCompat.getColor(context, ColorRes.searchText)
        searchEditText!!.textSize = 14f
        // Because the field is not focusable, it never opens a keyboard, and a tap reaches the
        // click listener that navigates to the search screen.
        searchEditText!!.isFocusable = false

        this.addView(searchEditText)

        // Set up right-side icons based on iconStyle.
        if (iconStyle == 1) {
            // For scan icon.
            val scanParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            scanParams.gravity = Gravity.CENTER_VERTICAL
            scanParams.setMarginEnd(DensityUtils.dpToPx(context, 16f))
            scanIcon = AppCompatImageView(context)
            scanIcon!!.layoutParams = scanParams
            scanIcon!!.setImageResource(DrawableRes.scanIcon)
            this.addView(scanIcon)
        } else if (iconStyle == 2) {
            // For scan and "more" icons.
            val scanParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            scanParams.gravity = Gravity.CENTER_VERTICAL
            scanParams.setMarginEnd(DensityUtils.dpToPx(context, 12f))
            scanIcon = AppCompatImageView(context)
            scanIcon!!.layoutParams = scanParams
            scanIcon!!.setImageResource(DrawableRes.scanIcon)
            this.addView(scanIcon)

            val moreParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            moreParams.gravity = Gravity.CENTER_VERTICAL
            moreParams.setMarginEnd(DensityUtils.dpToPx(context, 16f))
            moreIcon = AppCompatImageView(context)
            moreIcon!!.layoutParams = moreParams
            moreIcon!!.setImageResource(DrawableRes.moreIcon)
            this.addView(moreIcon)
        }

        // Must run after the views exist; the ?. calls skip any icon that was not created.
        setClickListeners()
    }


    /**
     * Sets click listeners for the back, search, and scan icons.
     */
    fun setClickListeners() {
        backIcon?.setOnClickListener {
            onBackListener?.onBack()
        }


        searchEditText?.setOnClickListener {
            ARouter.getInstance().build("/mall/shopsearchactivity").navigation()
        }

        // The scanner opens directly only when both the storage permission group and the camera
        // permission are already granted.
        scanIcon?.setOnClickListener {
            if (PermissionUtils.isGrantedArray(PermissionConstants.Group.STORAGE) &&
                PermissionUtils.isGranted(
                    Manifest.permission.CAMERA
                )
            ) {
                ARouter.getInstance().build("/scan/sqrCodeActivity").navigation()
            } else {
                val sp = SpCache

                // 48 小时内已申请过则只提示，否则记录时间并重新申请
                if (sp.getTime(2).isNotEmpty() &&
                    DateUtils.hoursBetweenTimestamps(System.currentTimeMillis().toString(), sp.getTime(2)) <= 48
                ) {
                    ToastHelper.showMessage("请在设置开启权限")
                } else {
                    // The time is saved before the dialog result is known, so the 48-hour window
                    // starts at the request whether the user grants or denies.
                    sp.saveTime(2, System.currentTimeMillis().toString())
                    // The cast requires the context to be an AppCompatActivity. RxPermissions
                    // emits a single boolean that is true only when all three permissions are
                    // granted.
                    RxPermissions(mContext as AppCompatActivity)
                        .request(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)   // 申请多个权限。
                        .subscribe { granted ->
                            if (granted) {
                                // 已经获得权限
                                ARouter.getInstance().build("/scan/sqrCodeActivity").navigation()
                            } else {
                                // 未获得权限
                                ToastHelper.showMessage("请在设置开启权限")
                            }
                        }
                }
            }
        }
    }


    /**
     * Reads attributes from XML and initializes view properties.
     */
    fun readAttributes(context: Context, attrs: AttributeSet) {
        // Reads the two styleable values, then recycles the TypedArray before building views,
        // because it must not be read after recycle.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            AttrIds.attrValues
        )
        // The defaults of 0 and true apply when the XML omits these attributes.
        iconStyle = typedArray.getInteger(AttrIds.indexFirst, 0)
        showBackIcon = typedArray.getBoolean(AttrIds.indexSecond, true)
        typedArray.recycle()
        // Building the children here means every instance is laid out with the attribute values
        // just read.
        initView(context)
    }

    // Get the height of the status bar
    fun getStatusBarHeight(): Int {
        var result = 0
        // Looks up the platform's own status_bar_height dimension by name. If it is absent, the id
        // is 0 and the height stays 0, which leaves only the 6dp top padding.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
}
