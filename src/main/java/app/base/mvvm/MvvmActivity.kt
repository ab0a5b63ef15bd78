/*
 * Base activity that builds its own content tree, ties a BaseViewModel's state to loading
 * callbacks and runs setup hooks in a fixed order. onCreate reads bundle data, then
 * initContentView swaps the window content for a FrameLayout holding the subclass layout and an
 * optional toolbar. It then configures the status bar, registers with ActivityStack, starts
 * observing state and calls initView, initListener and initData. One lazily created
 * TransparentDialog backs showLoading and dismissLoading, and hideKeyboard uses the input method
 * manager obtained during setup.
 */
package app.base.mvvm

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import app.R
import app.base2.ActivityStack
import app.ui.toolbar.item.ItemClickListener
import app.tracker.EventTracker
import app.statusbar.StatusBarUtil
import app.auth.ui.DensityUtils
import app.auth.ui.NetworkUtils
import app.auth.ui.ToastHelper
import app.auth.ui.TransparentDialog
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout

/**
 * 基于 MVVM 架构的通用 Activity 基类。
 *
 * <p>功能包括：
 * <ol>
 *   <li>通用布局容器（根 FrameLayout 内放置业务布局，可选叠加标题栏）</li>
 *   <li>全局 Loading 对话框管理</li>
 *   <li>返回时隐藏软键盘</li>
 *   <li>ActivityStack 注册</li>
 *   <li>监听 ViewModel 的 ViewState（Loading/Done/Error）</li>
 *   <li>实现 ItemClickListener 处理标题栏点击事件</li>
 * </ol>
 *
 * <p>onCreate() 中依次调用 initBundleData() 与 initContentView()；
 * initContentView() 加载布局、配置状态栏、注册状态监听，然后调用 initView()/initListener()/initData()。
 */
abstract class MvvmActivity : AppCompatActivity(), ItemClickListener {
    /**
     * Created on the first showLoading call and reused afterwards, so at most one loading dialog
     * exists per activity.
     */
    private var loadingDialog: TransparentDialog? = null
    private var contentLayout: FrameLayout? = null
    /**
     * Null until initContentView runs, so hideKeyboard does nothing before then because of the
     * safe call.
     */
    private var inputMethodManager: InputMethodManager? = null

    companion object {
        init {
            // 允许从资源中加载矢量图
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /*****************需要子类实现的抽象方法******************/
    abstract fun getViewModel(): BaseViewModel

    abstract fun getLayoutId(): Int

    /****************可供子类的Override方法***************/
    open fun initBundleData(savedInstanceState: Bundle?) {}

    open fun onCreated() {

    }

    /**
     * When true, the toolbar layout is inflated over the business layout and onCreated is called
     * through onViewReady; otherwise this class never invokes onCreated.
     */
    open fun isTitleBarEnabled(): Boolean = false

    fun getTopBarLayoutId(): Int {
        return R.layout.base_toolbar_layout
    }

    /**
     * 返回 false 时，业务布局的上边距会设为状态栏高度加 44dp
     */
    open fun needsStatusBarPadding(): Boolean = true

    /**
     * 传给 StatusBarUtil.setLightStatusBar 的参数
     */
    open fun isLightStatusBar(): Boolean = true

    open fun initListener() {}

    open fun initData() {}

    abstract fun initView()

    open fun onLoading() {

    }

    open fun onLoadFinished() {

    }

    open fun onError() {

    }

    fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = TransparentDialog(this)
        }
        if (!loadingDialog!!.isShowing) {
            loadingDialog?.run {
                show()
            }
        }
    }

    fun showToast(msg: String?) {
        msg?.run {
            ToastHelper.show(this@MvvmActivity, msg)
        }
    }

    fun dismissLoading() {
        loadingDialog?.run {
            if (this.isShowing) {
                dismiss()
            }
        }
    }

    /**
     * getIdentifier returns 0 when the framework has no such dimen, so the height falls back to 0
     * px.
     */
    open fun getStatusBarHeight(): Int {
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * 获取标题栏，仅在启用标题栏时存在
     */
    fun getToolbar(): BaseToolBarLayout {
        return findViewById(R.id.mBaseToolBarLayout)
    }
    @get:JvmName("toolbarValue") val toolbar get() = getToolbar()

    fun hideKeyboard() {
        // Skipped when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN or when
        // nothing has focus, since there is then no window token to hide from.
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && currentFocus != null) {
            inputMethodManager?.run {
                hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Toolbar action callback; it routes through onBackPressed so the keyboard is hidden first.
     */
    override fun onAction() {
        onBackPressed()
    }

    override fun onItemClick2(position: Int, tag: String, mView: View) {

    }

    override fun onBackPressed() {
        hideKeyboard()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBundleData(savedInstanceState)
        initContentView()
    }

    fun onViewReady() {
        onCreated()
    }

    @SuppressLint("InflateParams")
    fun initContentView() {
        val contentView: ViewGroup = findViewById(android.R.id.content)
        // Clearing android.R.id.content before adding the new FrameLayout discards any earlier
        // content, so the root holds only this class's views.
        contentView.removeAllViews()
        val root = FrameLayout(this)
        contentLayout = root
        contentView.addView(root)

        LayoutInflater.from(this).inflate(getLayoutId(), contentLayout, true)

        if (isTitleBarEnabled()) {
            // Inflated after the business layout, the toolbar becomes the later child of the
            // FrameLayout and draws on top of it.
            LayoutInflater.from(this).inflate(getTopBarLayoutId(), contentLayout, true)
            onViewReady()
        }

        //针对某些view的特殊情况，需要将位置放在状态栏和标题栏之下
        if (!needsStatusBarPadding()) {
            contentLayout?.run {
                // Child 0 is the business layout because it was inflated first, and the cast holds
                // because attaching to a FrameLayout gives it FrameLayout.LayoutParams. The margin
                // is 44dp converted by DensityUtils plus the status bar height; if 44dp converts
                // to 132 px and the bar is 72 px, the margin is 204 px.
                val childView = getChildAt(0)
                val layoutParams = childView.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin =
                    DensityUtils.dip2px(this@MvvmActivity, 44f) + getStatusBarHeight()
                childView.layoutParams = layoutParams
            }
        }

        // 键盘管理器
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        initStatusBar()

        ActivityStack.getInstance().push(this)
        // Observation starts before initView and initData, so states posted by work started in
        // those hooks reach the callbacks once the activity is started.
        observeState()
        initView()
        initListener()
        initData()
        EventTracker.getInstance().register(this)


        if (NetworkUtils.getNetworkType(this) == 0) {
            showToast("请检查网络是否连接正常")
        }
    }

    fun observeState() {
        getViewModel().state.observe(this, Observer {
            when (it) {
                is LoadingState -> {
                    onLoading()
                }
                is DoneState -> {
                    onLoadFinished()
                }
                is ErrorState -> {
                    // An error first ends loading through onLoadFinished. onError runs only when
                    // the message is non-null, so an exception without a message is reported as a
                    // plain finish.
                    onLoadFinished()
                    it.message?.run {
                        onError()
                    }
                }
                else -> {

                }
            }
        })
    }

    fun initStatusBar() {
        if (isLightStatusBar()) {
            StatusBarUtil.setLightStatusBar(this, true)
        } else {
            StatusBarUtil.setLightStatusBar(this, false)
        }

        //设置状态栏透明
        StatusBarUtil.makeStatusBarTransparent(this)

        //不支持透明状态栏时使用半透明颜色
        if (!StatusBarUtil.isTransparentStatusBarSupported(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }
    }
}
