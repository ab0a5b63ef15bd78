/*
 * Builds a top title bar in code: a 44dp row holding an optional back icon, a bold title and a
 * horizontal container of right-side items. The constructor pads the top by the status bar height
 * and reads the title size, title color and back icon from XML attributes. The chainable setters
 * only store values in fields. buildToolBar reads those fields once to create the views and wires
 * every click to one ItemClickListener, so configuration has to come before it. setTitleText,
 * setTitleColor, setBackIconResource and updateTagView work on the views made by that build.
 */
package com.velterio.commonlibrary.base.toolbar

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.velterio.commonlibrary.view.RoundNewTextView

import app.base.AttrResourceIds
import app.base.ColorRes
import app.base.DrawableRes2
import app.ui.toolbar.item.ItemClickListener
import app.ui.toolbar.item.ItemType
import app.ui.toolbar.item.MenuItemView
import app.auth.ui.DensityUtils

import org.jetbrains.anko.textColor

/**
 * 顶部标题栏
 */
class BaseToolBarLayout : LinearLayout {
    var mToolBarContentHeight: Int = 0//整个内容区域的高度
    var mToolBackBackIcon: Drawable? = null//返回按钮图标
    var mBackIcon: AppCompatImageView? = null//返回按钮对象
    private var titleView: AppCompatTextView? = null//标题对象

    var mRightPadding = 0f//右边的边距

    /**
     * Holds the last TEXT_TAG or ICON_TAG view made by addRightItems, so updateTagView reaches
     * only that one.
     */
    private var tagView: MenuItemView? = null//标签对象

    private var rightLayout: LinearLayout? = null//右侧item的容器

    var mTitle: String = "图文详情"//默认标题

    /**
     * Read only by buildToolBar; changing it after the build neither adds nor removes the back
     * icon.
     */
    var mIsBack: Boolean = true//是否显示返回按钮

    /**
     * Only Gravity.CENTER and Gravity.LEFT get layout rules in buildToolBar; any other value
     * leaves the title with no gravity and no margin.
     */
    var mToolBarTitlePosition: Int = Gravity.LEFT//默认是标题居左

    var mToolBarTitleSize: Float = 16f//标题的默认大小是16

    /**
     * Holds a color resource ID, not a color value; buildToolBar resolves it with
     * ContextCompat.getColor.
     */
    var mToolBarTitleColor: Int = ColorRes.toolbarTitleDefault//标题的文字颜色


    /**
     * Right-side item specs, turned into views in list order by addRightItems; each item's list
     * index becomes its click position.
     */
    var mRightCount: ArrayList<ToolBarRightItem> = arrayListOf()

    private var backIconResId = DrawableRes2.toolbarBack//返回按钮的默认图标资源ID

    /**
     * Same context the constructor received; addRightItems and setBackIconResource use it with !!.
     */
    private var hostContext: Context? = null//当前上下文

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        hostContext = context
        // initLayout runs before any attribute is read; it sets only orientation, layout params
        // and the status-bar top padding.
        initLayout(context)
        val typedArray = context.obtainStyledAttributes(attributeSet, AttrResourceIds.toolBarLayout)
        // The title size attribute comes back in pixels and is divided by scaledDensity to get sp,
        // and the fallback is pre-multiplied so it stays 16: with scaledDensity 3, a missing
        // attribute gives 48px / 3 = 16 and an 18sp attribute gives 54px / 3 = 18. The title color
        // is kept as a resource ID, with ColorRes.toolbarTitleFallback as the default.
        mToolBarContentHeight = typedArray.getInteger(AttrResourceIds.toolBarContentHeight, 0)
        mToolBackBackIcon = typedArray.getDrawable(AttrResourceIds.toolBarBackIcon)
        //标题字体大小对应的属性
        mToolBarTitleSize = typedArray.getDimension(AttrResourceIds.toolBarTitleSize, mToolBarTitleSize * resources.displayMetrics.scaledDensity) / resources.displayMetrics.scaledDensity
        //获取标题颜色对应的属性
        mToolBarTitleColor =
            typedArray.getResourceId(AttrResourceIds.toolBarTitleColor, ColorRes.toolbarTitleFallback)
        mRightPadding = typedArray.getDimension(AttrResourceIds.toolBarRightPadding, 0f)
        // Must come after the last read, because the TypedArray may not be used once it is
        // recycled.
        typedArray.recycle()
    }

    /**
     * 设置子View的点击事件并创建标题栏
     *
     */
    fun setItemClickListener(mOnItemClickListener: ItemClickListener): BaseToolBarLayout {
        // Each call builds a new bar row and appends it, using whatever the fields hold at that
        // moment.
        buildToolBar(mOnItemClickListener)
        return this
    }

    /**
     * 根据tag查找右侧的子View
     */
    fun findRightViewByTag(tag: String): View? {
        // Throws if buildToolBar has not run yet, since getRightLayout uses !! on a rightLayout
        // that is still null.
        val childCount = getRightLayout().childCount
        var view: View? = null
        for (i in 0 until childCount) {
            val child = getRightLayout().getChildAt(i)
            // Searches only the direct children of the right container; the first child whose tag
            // equals the string wins, otherwise null is returned.
            if (child.tag == tag) {
                view = child
                break
            }
        }
        return view
    }

    /**
     * 初始化整个标题栏
     * 1、标题居中或居左
     * 2、可能显示返回按钮和没有返回按钮
     */
    fun buildToolBar(itemClickListener: ItemClickListener) {
        // A new FrameLayout is made on every call; it stacks the back icon, the title and the
        // right container inside one 44dp-high row.
        val frameLayout = FrameLayout(context)
        frameLayout.removeAllViews()

        val linearLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        linearLayoutParams.height = DensityUtils.dp2px(context, 44f)
        frameLayout.layoutParams = linearLayoutParams
        //是否显示返回按钮
        if (mIsBack) {
            mBackIcon = AppCompatImageView(context)
            val layoutParams1 = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // The back icon is a 32dp square at the start edge, with 12dp before it and 6dp after
            // it, so 12 + 32 + 6 = 50dp, which matches the left-aligned title's start margin.
            layoutParams1.height = DensityUtils.dp2px(context, 32f)
            layoutParams1.width = layoutParams1.height
            layoutParams1.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            layoutParams1.marginEnd = DensityUtils.dp2px(context, 6f)
            layoutParams1.marginStart = DensityUtils.dp2px(context, 12f)
            mBackIcon?.layoutParams = layoutParams1
            mBackIcon?.setImageDrawable(ContextCompat.getDrawable(context, backIconResId))
            frameLayout.addView(mBackIcon)

            //添加返回按钮的点击事件
            mBackIcon?.setOnClickListener(BackClickListener(itemClickListener))
        }

        // The title takes mTitle, mToolBarTitleSize in sp and the color resource in
        // mToolBarTitleColor as they stand at this point.
        titleView = AppCompatTextView(context)
        titleView?.text = mTitle
        titleView?.textSize = mToolBarTitleSize
        titleView?.textColor = ContextCompat.getColor(context, mToolBarTitleColor)
        titleView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val layoutParams2 = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // A centered title ignores the back icon. A left title starts 50dp in to clear the icon,
        // and keeps that margin even when mIsBack is false.
        if (mToolBarTitlePosition == Gravity.CENTER) {
            layoutParams2.gravity = Gravity.CENTER
        } else if (mToolBarTitlePosition == Gravity.LEFT) {
            layoutParams2.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            layoutParams2.marginStart = DensityUtils.dp2px(hostContext, 50f)
        }
        titleView?.layoutParams = layoutParams2
        frameLayout.addView(titleView)

        // The right container is 44dp high and end-aligned with a 12dp end margin, and it lays
        // items out left to right.
        rightLayout = LinearLayout(context)
        rightLayout?.orientation = HORIZONTAL
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        params.height = DensityUtils.dp2px(context, 44f)
        params.marginEnd = DensityUtils.dp2px(context, 12f)
        rightLayout?.layoutParams = params
        rightLayout?.gravity = Gravity.CENTER_VERTICAL
        rightLayout?.removeAllViews()

        // Items are added only after rightLayout has been assigned, because getRightLayout would
        // throw before that.
        addRightItems(context, getRightLayout(), itemClickListener)

        // Added after the title, so it draws above the title where the two overlap in the
        // FrameLayout.
        frameLayout.addView(rightLayout)
        addView(frameLayout)
    }




    /**
     * 设置右侧按钮
     */
    fun setRightItems(mRightCount: ArrayList<ToolBarRightItem>): BaseToolBarLayout {
        // Stores the list reference itself, so changes made to the list before buildToolBar are
        // picked up and changes made after it are not.
        this.mRightCount = mRightCount
        return this
    }

    /**
     * 更新标签
     */
    fun updateTagView(tagValue: String) {
        // Does nothing until a tag item has been built; with several tag items, only the last one
        // is updated.
        tagView?.setBadgeText(tagValue)
    }

    /**
     * 设置标题的文字，大小，颜色，位置
     */
    fun setTitleConfig(
        strTitle: String, titleSize: Float, titleColor: Int, titlePosition: Int
    ): BaseToolBarLayout {
        // These values take effect only at the next buildToolBar. titleSize is in sp, titleColor
        // is a color resource ID, and titlePosition should be Gravity.CENTER or Gravity.LEFT.
        mTitle = strTitle
        mToolBarTitleSize = titleSize
        mToolBarTitleColor = titleColor
        mToolBarTitlePosition = titlePosition
        return this
    }


    /**
     * 设置标题栏背景
     */
    fun setBackgroundRes(resId: Int): BaseToolBarLayout {
        setBackgroundResource(resId)
        return this
    }


    /**
     * 获取右侧布局
     */
    fun getRightLayout() = rightLayout!!

    /**
     * 获得状态栏高度
     *
     * @return 状态栏高度
     */
    fun getStatusBarHeight(): Int {
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, so the result falls back to 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }


    /**
     * 添加标题栏右侧设置
     */
    fun addRightItems(
        context: Context,
        layout: LinearLayout,
        itemClickListener: ItemClickListener
    ) {
        // The loop index, not the child index, is passed as the click position, so an item whose
        // type matches no branch still uses up a position.
        for (index in mRightCount.indices) {
            val item = mRightCount[index]
            when (item.type) {
                //文本
                ItemType.TEXT -> {
                    val textView = RoundNewTextView(context)
                    // A stroke width of 1 with FILL_AND_STROKE thickens the glyphs, giving a
                    // bolder look without changing the typeface.
                    textView.paint.run {
                        strokeWidth = 1f
                        style = Paint.Style.FILL_AND_STROKE
                    }
                    textView.tag = item.tag
                    // Default background color; it is replaced below when paddingEnabled is true.
                    textView.setBackColor(ContextCompat.getColor(hostContext!!, ColorRes.toolbarTextItemBackground))
                    // iconResId is used here as a color resource for the text; 0 keeps the view's
                    // own text color.
                    if (item.iconResId != 0) {
                        textView.textColor = ContextCompat.getColor(context, item.iconResId)
                    }
                    // TextView treats this value as sp; 0 keeps the default size.
                    if (item.textSize != 0) {
                        textView.textSize = item.textSize.toFloat()
                    }
                    textView.text = item.text
                    val p = LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    p.gravity = Gravity.CENTER
                    // Only positive margins are applied to text and icon items.
                    if (item.marginStart > 0) {
                        p.marginStart = DensityUtils.dp2px(context, item.marginStart.toFloat())
                    }
                    textView.layoutParams = p
                    // With the defaults, this gives 16dp of padding left and right, 5dp top and
                    // bottom, and a 14dp corner radius; backColor must be a color resource ID.
                    if (item.paddingEnabled) {
                        textView.setPadding(
                            DensityUtils.dp2px(context, item.paddingLeft),
                            DensityUtils.dp2px(context, item.paddingTop),
                            DensityUtils.dp2px(context, item.paddingRight),
                            DensityUtils.dp2px(context, item.paddingBottom)
                        )
                        textView.setBackColor(ContextCompat.getColor(context, item.backColor))
                        textView.setRadius(DensityUtils.dp2px(context, item.radius))
                    }
                    // The listener keeps the index, the item and this view, and reports them
                    // through onItemClick2.
                    textView.setOnClickListener(TextItemClickListener(itemClickListener,index,item,textView))
                    layout.addView(textView)
                }
                ItemType.ICON -> {
                    val imageView = AppCompatImageView(context)
                    // iconResId2 is the drawable resource shown for ICON items.
                    imageView.setImageResource(item.iconResId2)
                    imageView.tag = item.tag
                    val p = LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    if (item.marginStart > 0) {
                        p.marginStart = DensityUtils.dp2px(context, item.marginStart.toFloat())
                    }
                    imageView.layoutParams = p
                    imageView.setOnClickListener(IconItemClickListener(itemClickListener,index,item,imageView))
                    layout.addView(imageView)

                }
                // tagView is overwritten for each tag item, so only the last one stays reachable
                // through updateTagView.
                ItemType.TEXT_TAG, ItemType.ICON_TAG -> {
                    tagView = MenuItemView(context)
                    tagView?.tag = item.tag
                    val p = LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT
                    )
                    // Unlike text and icon items, any nonzero margin is applied here, negative
                    // ones included.
                    if (item.marginStart != 0) {
                        p.marginStart = DensityUtils.dp2px(context, item.marginStart.toFloat())
                    }
                    tagView?.layoutParams = p
                    // The tag view is handed the listener directly and bound with the item and its
                    // list index.
                    tagView?.mOnItemClickListener = itemClickListener
                    tagView?.bind(item, index)
                    layout.addView(tagView)
                }
                else -> {
                }
            }
        }
    }

    /**
     * 初始化标题布局
     */
    fun initLayout(
        context: Context,
    ) {
        // Called from the constructor; the top padding, equal to the status bar height, reserves
        // that room above the bar's content.
        this.orientation = HORIZONTAL
        this.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        this.setPadding(0, getStatusBarHeight(), 0, 0)
    }

    /**
     * 设置返回按鈕的icon
     */
    fun setBackIconResource(resId: Int): BaseToolBarLayout {
        // Changes only an icon that has already been built. Before buildToolBar, or with mIsBack
        // false, it does nothing, and the next build still uses backIconResId.
        mBackIcon?.setImageDrawable(ContextCompat.getDrawable(hostContext!!, resId))
        return this
    }

    /**
     * 设置返回按鈕的默认icon
     */
    fun setDefaultBackIcon(resId: Int): BaseToolBarLayout {
        // Only the next buildToolBar reads this value; an existing back icon keeps its image.
        backIconResId = resId
        return this
    }

    /**
     * 设置标题栏文本
     */
    fun setTitleText(newTitle: String): BaseToolBarLayout {
        // Updates the built title view without touching mTitle, so a later build shows mTitle
        // again; before the first build it does nothing.
        titleView?.text = newTitle
        return this
    }

    /**
     * 设置标题颜色
     */
    fun setTitleColor(colorRes: Int): BaseToolBarLayout {
        // Takes a color resource ID; like setTitleText, it leaves the stored field unchanged and
        // does nothing before the first build.
        titleView?.textColor = ContextCompat.getColor(context, colorRes)
        return this
    }


    /**
     * Describes one right-side item: type picks the branch in addRightItems, and tag is set on the
     * created view for findRightViewByTag.
     */
    class ToolBarRightItem(val type: ItemType, val tag: String) {
        var iconResId: Int = 0//文字颜色
        var textSize: Int = 0//标签文字的大小
        var iconResId2: Int = 0//图标的真实ID，类型是ICON的时候使用
        var marginStart: Int = 0//外边距
        var paddingEnabled: Boolean = false//padding、背景色和圆角是否生效
        var backColor: Int = 0//标签的背景色值
        var paddingLeft: Float = 16f//左边距
        var paddingRight: Float = 16f//右边距
        var paddingTop: Float = 5f//上边距
        var paddingBottom: Float = 5f//下边距
        var radius: Float = 14f//圆角
        var extraFloat: Float = 0f//预留属性
        var sortOrder: Int = 0
        var extraInt: Int = 0//预留整型属性

        var description: String = ""//描述
        var text: String = ""//标题栏右侧文本

        /**
         * Equality uses only type and tag, so two items that differ in text, colors or padding
         * still compare equal.
         */
        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else if (other is ToolBarRightItem) {
                type == other.type && tag == other.tag

            } else {
                false
            }
        }

        /**
         * Matches equals by hashing only type and tag, combined with the usual multiplier of 31.
         */
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + tag.hashCode()
            return result
        }

        /**
         * The output lists only type and tag, under the name ToolBarRightTextBean.
         */
        override fun toString(): String {
            return "ToolBarRightTextBean(type=$type, tag=$tag)"
        }


    }




}
