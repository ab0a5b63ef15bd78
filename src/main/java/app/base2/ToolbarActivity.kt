package app.base2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ColorRes
import app.base.IdRes
import app.base.LayoutRes
import io.reactivex.disposables.CompositeDisposable

/**
 * Activity base that, after the superclass's onCreate, makes a vertical LinearLayout the sole
 * window content and inflates the layout from getLayoutId into it. initToolbar then colors the
 * title, pads the toolbar container by the status bar height and installs the Toolbar as the
 * support action bar. The setContentView overrides add views into this root, so screen content
 * stacks below the inflated toolbar layout. findViewCached keeps looked-up views by id for these
 * steps.
 */
abstract class ToolbarActivity : BaseActivity2() {
    override fun getLayoutId(): Int {
        return LayoutRes.TOOLBAR
    }

    private  var rootLayout: LinearLayout? = null
    protected var viewCache: HashMap<Int, View?>? = null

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

    protected val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRootLayout()
        initToolbar()
    }

    /**
     * Home (up arrow) presses go to onBackPressed, but the return value still comes from the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    protected open fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    /**
     * Clears android.R.id.content first so the root LinearLayout is its only child.
     */
    private fun initRootLayout() {
        val parent = findViewById<View>(android.R.id.content) as ViewGroup
        parent.removeAllViews()
        rootLayout = LinearLayout(this)
        rootLayout!!.orientation = LinearLayout.VERTICAL
        parent.addView(rootLayout)
        LayoutInflater.from(this).inflate(getLayoutId(), rootLayout, true)
    }

    protected open fun createLinearLayoutManager(): LinearLayoutManager {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        return layoutManager
    }

    protected open fun createGridLayoutManager(): GridLayoutManager {
        // The grid is fixed at three columns with vertical scrolling.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        return layoutManager
    }

    /**
     * Before initRootLayout has run, rootLayout is null and the view is not added anywhere.
     */
    override fun setContentView(view: View) {
        if (rootLayout != null) {
            this.rootLayout!!.addView(view)
        }
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        if (rootLayout != null) {
            this.rootLayout!!.addView(view, params)
        }
    }

    override fun setContentView(layoutResId: Int) {
        super.setContentView(LayoutInflater.from(this).inflate(layoutResId, rootLayout, true))
    }

    protected fun initToolbar() {
        val txtTitle = findViewCached<TextView>(IdRes.TOOLBAR_TITLE)
        // As with the other lookups here, the !! throws if the inflated layout lacks this id.
        txtTitle!!.setTextColor(ContextCompat.getColor(this, toolbarTitleColor))

        val nav = findViewCached<LinearLayout>(IdRes.TOOLBAR_CONTAINER)
        // Only the top edge is padded, by the status bar height.
        nav!!.setPadding(0, getStatusBarHeight(), 0, 0)

        val toolbar = findViewCached<Toolbar>(IdRes.TOOLBAR)
        setSupportActionBar(toolbar)
        setupActionBar()
    }

    protected val toolbarTitleColor: Int
        get() = ColorRes.TITLE

    /**
     * Sets the text of the custom title view, which stands in for the action bar title hidden in
     * setupActionBar.
     */
    fun setTitleText(str: String) {
        val txtTitle = findViewCached<TextView>(IdRes.TOOLBAR_TITLE)
        txtTitle!!.text = str
    }

    /**
     * With no support action bar set, the !! below throws. With one, the default title is hidden
     * and no custom view is shown, so the TOOLBAR_TITLE view carries the title.
     */
    private fun setupActionBar() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            if (isHomeAsUpEnabled()) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
            } else {
                actionBar.setDisplayHomeAsUpEnabled(false)
                actionBar.setHomeButtonEnabled(false)
            }
        }
        actionBar!!.setDisplayShowTitleEnabled(false)
        actionBar.setCustomView(null)
    }
}
