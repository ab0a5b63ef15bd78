/*
 * Hosts a five-tab order list, where each tab is an OrderListFragment, plus a keyword box that
 * reloads the visible tab's orders. initView reads the starting tab from the intent, builds the
 * pager and registers with EventBus. initTitle creates the SoftKeyboardPopup, and onResume shows
 * it after a delay with this activity as its keyboard listener, which onStop detaches. Keyboard
 * callbacks toggle the search cursor, and an EventBus message with code 1104 closes the screen.
 * onDestroy releases the EventBus registration, pending handler work and the popup.
 */
package com.lorrito.order.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import app.base2.BaseActivity
import app.auth.ui.KeyboardHeightListener
import app.auth.ui.SoftKeyboardPopup
import app.order.ui.OrderListFragment
import app.res2.LayoutRes
import app.res2.ViewIds
import app.core.common.event.EventMessage
import app.statusbar.StatusBarUtil
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/order/manage")
class OrderManageActivity : BaseActivity(), KeyboardHeightListener {

    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler binds
     * to the main looper, and it holds the activity only weakly.
     */
    private val handler = ActivityHandler(this)
    /**
     * Assigned only in setupViewPager, and both the Enter listener and ActivityHandler reach it
     * through getAdapter, so reading it before the pager is built throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: FragmentPagerItemAdapter
    private var presenter: SoftKeyboardPopup? = null
    /**
     * Index of the tab to open, taken from the "currentItem" intent extra in initView before the
     * pager is built.
     */
    private var currentItem = 0

    fun getAdapter(): FragmentPagerItemAdapter {
        return adapter
    }

    fun getPresenter(): SoftKeyboardPopup?{
        return presenter
    }

    /**
     * Both arrays must hold at least five entries because indices 0 to 4 are read directly; tab i
     * gets title s[i] and arguments list[i].
     */
    fun setupViewPager(s: Array<String>, list: ArrayList<Bundle>) {
        adapter = FragmentPagerItemAdapter(supportFragmentManager,
                FragmentPagerItems.with(this)
                        .add(s[0], OrderListFragment::class.java, list[0])
                        .add(s[1], OrderListFragment::class.java, list[1])
                        .add(s[2], OrderListFragment::class.java, list[2])
                        .add(s[3], OrderListFragment::class.java, list[3])
                        .add(s[4], OrderListFragment::class.java, list[4])
                        .create())
        findViewById<ViewPager>(ViewIds.vpCourse).adapter = adapter
        // Keeps up to three pages on each side of the current one alive, so from tab 0 tabs 1 to 3
        // stay created while tab 4 may be destroyed.
        findViewById<ViewPager>(ViewIds.vpCourse).offscreenPageLimit = 3
        findViewById<SmartTabLayout>(ViewIds.viewpagerTab).setViewPager(findViewById(ViewIds.vpCourse))

        // Each tab view must contain a customText TextView, and the title is written into it for
        // each of the five tabs.
        findViewById<SmartTabLayout>(ViewIds.viewpagerTab).getTabAt(0).findViewById<TextView>(ViewIds.customText).text = s[0]
        findViewById<SmartTabLayout>(ViewIds.viewpagerTab).getTabAt(1).findViewById<TextView>(ViewIds.customText).text = s[1]
        findViewById<SmartTabLayout>(ViewIds.viewpagerTab).getTabAt(2).findViewById<TextView>(ViewIds.customText).text = s[2]
        findViewById<SmartTabLayout>(ViewIds.viewpagerTab).getTabAt(3).findViewById<TextView>(ViewIds.customText).text = s[3]
        findViewById<SmartTabLayout>(ViewIds.viewpagerTab).getTabAt(4).findViewById<TextView>(ViewIds.customText).text = s[4]

        // Set after the adapter is attached, so the selection lands on an existing page.
        findViewById<ViewPager>(ViewIds.vpCourse).currentItem = currentItem
    }

    fun initTabs() {
        val s = arrayOf("全部", "待付款", "待发货", "待收货", "已退款")
        val list = ArrayList<Bundle>()
        list.clear()
        // The ORDER_FRAGMENT_TAG of fragment i is i itself, so tab position and fragment tag
        // always match, 0 to 4.
        for (i in 0..4) {
            val bundle = Bundle()
            bundle.putInt("ORDER_FRAGMENT_TAG", i)
            list.add(bundle)
        }
        setupViewPager(s, list)
    }

    /**
     * Any keyboard appearance returns the pager to the first tab and shows the search cursor, and
     * onKeyboardHidden hides the cursor again.
     */
    override fun onKeyboardShown(keyboardHeightInPx: Int, keyboardHeightInDp: Int) {
        findViewById<ViewPager>(ViewIds.vpCourse).currentItem = 0
        findViewById<EditText>(ViewIds.etKey).isCursorVisible = true
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onKeyboardHidden(keyboardHeightInPx: Int, keyboardHeightInDp: Int) {
        findViewById<EditText>(ViewIds.etKey).isCursorVisible = false
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // A null token removes every pending callback and message, including a still-waiting
        // showPopupRunnable.
        handler.removeCallbacksAndMessages(null)
        getPresenter()?.dismissPopup()
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so finish can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        if (eventMessage.getCode() == 1104) {
            finish()
        }
    }


    override fun onResume() {
        super.onResume()
        // Posted on each resume and removed in onStop, so stopping within 500 ms means the popup
        // is not shown for that visit.
        handler.postDelayed(showPopupRunnable, 500)
    }

    /**
     * The presenter is nullable because it is created in initTitle, and if it is absent both calls
     * are skipped.
     */
    private val showPopupRunnable = Runnable {
        getPresenter()?.showPopup()
        getPresenter()?.setKeyboardListener(this)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(showPopupRunnable)
        getPresenter()?.setKeyboardListener(null)
    }

    override fun initView() {
        currentItem = intent.getIntExtra("currentItem", 0)
        initTabs()
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ffffff"))
        EventBus.getDefault().register(this)
    }

    override fun initEvent() {}

    override fun initTitle() {
        presenter = SoftKeyboardPopup(this)
    }

    override fun initDataLoad() {
        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener { finish() }
        // Acts only on the ACTION_DOWN of Enter, so one press searches once, and returning false
        // leaves the event to the EditText's default handling.
        findViewById<EditText>(ViewIds.etKey).setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                //找到当前页面的fragment
                val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(findViewById<EditText>(ViewIds.etKey).windowToken, 0)
                // getPage returns the fragment at the pager's current index, which is asked to
                // load that tab's orders filtered by the typed keyword; for example, tab 2 with
                // "abc" calls loadOrders(2, "abc").
                val fragment = getAdapter().getPage(findViewById<ViewPager>(ViewIds.vpCourse)!!.currentItem) as OrderListFragment
                fragment.loadOrders(findViewById<ViewPager>(ViewIds.vpCourse)!!.currentItem,findViewById<EditText>(ViewIds.etKey).text.toString())
            }
            false
        }
        findViewById<EditText>(ViewIds.etKey).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // INVISIBLE rather than GONE keeps the clear icon's space, so the field's layout
                // does not shift as text appears.
                if (s.toString().isNotEmpty()){
                    findViewById<ImageView>(ViewIds.clearText).visibility = View.VISIBLE
                }else{
                    findViewById<ImageView>(ViewIds.clearText).visibility = View.INVISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })
        findViewById<ImageView>(ViewIds.clearText).setOnClickListener {
            findViewById<ImageView>(ViewIds.clearText).visibility  = View.INVISIBLE
            // Emptying the text also fires onTextChanged, which hides the icon again.
            findViewById<EditText>(ViewIds.etKey).setText("")
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutRes.activityOrderManage
    }

    /**
     * Each message reloads the current tab using the string of msg.obj as the keyword, and the
     * message is dropped if the activity has already been collected.
     */
    class ActivityHandler(activity: OrderManageActivity) : Handler(){
        private val activityRef: WeakReference<OrderManageActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get() ?: return
            val fragment = activity.getAdapter().getPage(activity.findViewById<ViewPager>(ViewIds.vpCourse).currentItem) as OrderListFragment
            fragment.loadOrders(activity.findViewById<ViewPager>(ViewIds.vpCourse)!!.currentItem,msg.obj.toString())
        }
    }
}
