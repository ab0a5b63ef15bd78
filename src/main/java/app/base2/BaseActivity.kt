/*
 * Base activity that replaces the window content with its own FrameLayout and drives subclasses
 * through a fixed setup order. onCreate calls initData, builds the content, then runs status bar
 * setup, initParams, initView, initTitle, initEvent and initDataLoad. Hooks such as
 * getLayoutResId, hasToolbar and isTopMarginEnabled shape the layout. onCreate pushes the activity
 * on ActivityStack and registers it with EventTracker; onDestroy removes it, unregisters it and
 * clears the disposables.
 */
package app.base2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import app.auth.ui.DensityUtils
import app.auth.ui.NetworkUtils
import app.auth.ui.ToastHelper
import app.auth.ui.TransparentDialog
import app.base.BaseApplication
import app.base.IdRes
import app.base.LayoutRes
import app.tracker.EventTracker
import app.ui.toolbar.item.ItemClickListener
import app.statusbar.StatusBarUtil
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : RxAppCompatActivity(), ItemClickListener {

    val baseLayoutId: Int
        get() = LayoutRes.BASE

    private var inputMethodManager: InputMethodManager? = null
    private var loadingDialog: TransparentDialog? = null

    var contentLayout: FrameLayout? = null
        private set

    protected var viewCache: HashMap<Int, View?>? = null
    protected val disposables = CompositeDisposable()
    /**
     * Set to this only on onCreate's normal path; showLoading reads it, so calling showLoading
     * before then throws.
     */
    protected lateinit var activity: BaseActivity

    companion object {
        /**
         * Runs once when the class is loaded, so AppCompat can load vector drawables from
         * resources for every subclass.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    protected open fun initData(savedInstanceState: Bundle?) {}
    protected abstract fun initView()
    protected abstract fun initEvent()
    protected abstract fun initDataLoad()
    protected open fun initParams(savedInstanceState: Bundle?) {}
    protected abstract fun getLayoutResId(): Int

    protected open fun onLayoutReady() {}
    /**
     * Called only when the toolbar layout was inflated, after both layouts are attached.
     */
    protected fun onContentReady() {
        onLayoutReady()
    }

    protected abstract fun initTitle()
    protected open fun hasToolbar(): Boolean {
        return false
    }

    protected open fun isTopMarginEnabled(): Boolean {
        return true
    }

    protected open fun isLightStatusBar(): Boolean {
        return true
    }

    /**
     * The subclass layout is inflated first, so it is child 0 of contentLayout; the base layout,
     * when present, is added after it and drawn above it.
     */
    protected fun initContentView() {
        val parent = findViewById<View>(android.R.id.content) as ViewGroup
        parent.removeAllViews()

        contentLayout = FrameLayout(this)
        parent.addView(contentLayout)

        LayoutInflater.from(this).inflate(getLayoutResId(), contentLayout, true)
        if (hasToolbar()) {
            LayoutInflater.from(this).inflate(baseLayoutId, contentLayout, true)
            onContentReady()
        }
        // With the margin disabled, child 0 is pushed down by 44dp plus the status bar height;
        // e.g. a dp2px result of 132 and a 72px status bar give a 204px top margin. The cast holds
        // because the child was inflated into a FrameLayout.
        if (!isTopMarginEnabled()) {
            val child = contentLayout!!.getChildAt(0)
            val params = child.layoutParams as FrameLayout.LayoutParams
            params.topMargin = DensityUtils.dp2px(this, 44f) + this.getStatusBarHeight2()
            child.layoutParams = params
        }
    }

    protected open fun getStatusBarHeight2(): Int {
        // Looks up the platform's status_bar_height dimen by name and returns 0 when the resource
        // is missing.
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) resources.getDimensionPixelSize(resId) else 0
    }

    protected fun initStatusBar() {
        if (isLightStatusBar()) {
            StatusBarUtil.setLightStatusBar(this, true)
        } else {
            StatusBarUtil.setLightStatusBar(this, false)
        }
        StatusBarUtil.setTranslucent(this)
        // Where translucency isn't supported, a semi-transparent black is set as the status bar
        // color instead.
        if (!StatusBarUtil.isTranslucentSupported(this, true))
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
    }

    protected fun getToolBarLayout(): BaseToolBarLayout {
        // Throws when no view with this id exists or when that view isn't a BaseToolBarLayout.
        return findViewCached<BaseToolBarLayout>(IdRes.BASE_TOOLBAR)!!
    }
    @get:JvmName("toolBarLayoutValue") protected val toolBarLayout get() = getToolBarLayout()

    /**
     * A null lookup is stored but retried on the next call, since a null entry fails the cache
     * check; a view of the wrong type yields null through the safe cast.
     */
    protected open fun <T : View> findViewCached(resId: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![resId]
        if (v == null) {
            v = this.findViewById(resId)
            viewCache!![resId] = v
        }
        return v as? T
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initData runs before the content is built, so getLayoutResId and hasToolbar can depend
        // on it.
        initData(savedInstanceState)
        initContentView()
        // On recreation from saved state, the application is re-initialized and the activity
        // finishes at once. This skips the rest of setup, including the activity field, the
        // ActivityStack push and tracker registration.
        if (savedInstanceState != null) {
            BaseApplication.getInstance()!!.initialize()
            finish()
            return
        }

        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
       activity=this
        initStatusBar()
        initParams(savedInstanceState)
        ActivityStack.getInstance().push      ( this)
        initView()
        initTitle()
        initEvent()
        initDataLoad()

        EventTracker.getInstance().register(this)
        val networkType= NetworkUtils.getNetworkType(this)
        // A network type of 0 from NetworkUtils triggers a toast asking the user to check the
        // connection.
        if(networkType==0){
             showToast("请检查网络是否连接正常")
        }
    }

    override fun onDestroy() {
        // The first child of the window content, normally the contentLayout added in
        // initContentView, goes to ActivityStack; the safe cast passes null if the content isn't a
        // ViewGroup.
        val parent = findViewById<View>(android.R.id.content) as? ViewGroup
        ActivityStack.destroyView(parent?.getChildAt(0))
        ActivityStack.getInstance().finishActivity(this)
        // clear disposes every subscription added so far but leaves the container usable.
        disposables.clear()
        EventTracker.getInstance().unregister(this)
        super.onDestroy()
    }

    fun showLoading() {
        // The dialog is created once and reused, and show is skipped while it is showing, so
        // repeated calls don't stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = TransparentDialog(activity)
        }
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    fun dismissLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    fun focusAndShowKeyboard(mEditText: TextView) {
        mEditText.isFocusable = true
        mEditText.isFocusableInTouchMode = true
        mEditText.requestFocus()
        inputMethodManager?.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN)
        inputMethodManager?.toggleSoftInput(InputMethodManager.RESULT_SHOWN,InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        // Hides only when the window's soft input mode is not exactly SOFT_INPUT_STATE_HIDDEN and
        // some view has focus, because the window token comes from that view.
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && currentFocus != null) {
            inputMethodManager?.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onItemClick2(position: Int, tag: String, mView: View) {
        // Empty by default; subclasses handle item clicks here
    }

    public override fun onBackPressed() {
        hideKeyboard()
        super.onBackPressed()
    }

    override fun onAction() {
        // ItemClickListener's action callback is routed through onBackPressed, so it also hides
        // the keyboard.
        onBackPressed()
    }

    fun showToast(msg: String?) {
        if (msg != null)
            ToastHelper.show(this, msg)
    }
}
