package app.home

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.ui.DateUtils
import app.auth.ui.ToastHelper
import app.auth.ui.PermissionConstants
import app.core.common.event.EventMessage
import app.base.mvvm.MvvmFragment
import app.network.ResponseHelper
import app.storage.SpCache
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velterio.commonlibrary.appdataservice.bean.MessageUnReadBean
import com.velterio.commonlibrary.appdataservice.bean.TabBean
import com.velterio.commonlibrary.utils.permission.PermissionUtils
import com.lorrito.qszp.R
import com.lorrito.qszp.home.adapter.HomeTabAdapter
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : MvvmFragment() {
    override fun getLayoutId(): Int =
        R.layout.fragment_home

    @get:JvmName("homeViewModel") val viewModel: HomeViewModel by lazy(HomeModelInitializer)
    override fun getViewModel() = viewModel

    /**
     * Positions in this adapter index straight into tabFragments, so both lists must stay in the
     * same order.
     */
    var tabAdapter: HomeTabAdapter = HomeTabAdapter()

    private var firstFragment: HomeFragment2 = HomeFragment2()

    /**
     * Index 0 holds firstFragment. Each later tab adds one GoodsDetailFragment in tab order.
     */
    var tabFragments = ArrayList<Fragment>()
    private var currentFragment: Fragment? = null

    override fun initView() {
        EventBus.getDefault().register(this)

    }

    @SuppressLint("CheckResult")
    override fun lazyInit() {
        // Unread count is fetched only when a session is stored.
        if (SpCache.getSession() != null) {
            loadUnreadCount()
        }
        // The first tab starts checked and gets no new fragment, because firstFragment already
        // fills index 0.
        viewModel.getTab().observe(this, Observer { t ->
            val ret = ResponseHelper.parseListResponse(TabBean::class.java, t, activity!!)
            if (ret.isSuccess) {
                (ret.data as ArrayList<TabBean>)[0].isCheck = true
                rlv_tab.setHasFixedSize(true)
                rlv_tab.layoutManager = LinearLayoutManager(getAttachedActivity(), RecyclerView.HORIZONTAL, false)
                rlv_tab.adapter = tabAdapter
                rlv_tab.isNestedScrollingEnabled = false
                // 获取Tab及底部列表联动关系
                tabAdapter.setNewData(ret.data)
                // Tapping the selected tab again does nothing. Otherwise the check flag moves and
                // the matching fragment is switched in.
                tabAdapter.setOnItemClickListener { adapter, view, selectId ->
                    if (tabAdapter.position != selectId) {
                        (tabAdapter.data[tabAdapter.position] as TabBean).isCheck = false
                        (tabAdapter.data[selectId] as TabBean).isCheck = true
                        tabAdapter.position = selectId
                        tabAdapter.notifyDataSetChanged()
                        switchFragment(tabFragments[selectId])
                    }
                }
                // Skipping index 0 keeps fragment indices equal to tab positions.
                for ((index, data) in ret.data.withIndex()) {
                    if (index != 0) {
                        val fragment = GoodsDetailFragment()
                        fragment.setGoodsId(data.id)
                        tabFragments.add(fragment)
                    }
                }

            }
        })
    }

    override fun initData() {
        rl_car.setOnClickListener(ShopCartClickListener)
        // The scanner opens directly only when storage and camera permissions are both already
        // held.
        iv_caoyisao.setOnClickListener {
            if (PermissionUtils.isGranted(*PermissionConstants.Group.STORAGE)
                && PermissionUtils.isGranted("android.permission.CAMERA")
            ) {
                ARouter.getInstance()
                    .build("/scan/sqrCodeActivity")
                    .navigation()
            } else {
                // 距上次申请权限的间隔不超过 48 时只提示去设置开启
                if (SpCache.getString(2).isEmpty()
                    || (SpCache.getString(2).isNotEmpty()
                            && DateUtils.getTimeDiff(System.currentTimeMillis().toString(), SpCache.getString(2)) > 48)
                ) {
                    // The time is saved before the request, so even a denial blocks another prompt
                    // until the interval has passed.
                    SpCache.putString(2, System.currentTimeMillis().toString())
                    RxPermissions(activity as AppCompatActivity)
                        .request(
                            "android.permission.CAMERA",
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                        )
                        .subscribe(PermissionResultConsumer)
                } else {
                    ToastHelper.showMessage("请在设置开启权限")
                }
            }
        }
        iv_msg.setOnClickListener {
            if (SpCache.getSession() == null) {
                ARouter.getInstance()
                    .build("/login/loginactivity")
                    .navigation()
            } else {
                // The badge is hidden on tap. It returns only when loadUnreadCount again finds
                // unread items.
                msg_num.visibility = View.INVISIBLE
                ARouter.getInstance()
                    .build("/mall/notificationActivity")
                    .navigation()
            }
        }
        goto_search.setOnClickListener(SearchClickListener)
        srl.setOnRefreshListener {
            refreshData(true)
        }
        head.setOnClickListener(PersonalInfoClickListener)
    }

    override fun initListener() {

        // firstFragment must sit at index 0 of tabFragments for tab clicks to pick the right page.
        tabFragments.add(firstFragment)
        // Refresh and load-more are both disabled on srl.
        srl.setEnableLoadMore(false)
        srl.setEnableRefresh(false)

        switchFragment(firstFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(msg: EventMessage<*>) {
        // 1105 and 1004 reload the stored avatar, with the default image as placeholder. 1008
        // resets the avatar to the default and hides both badges.
        if (msg.code == 1105 || msg.code == 1004) {
            Glide.with(this)
                .load(SpCache.getPerson()?.avatarUrl)
                .placeholder(R.mipmap.touxiang)
                .into(head)
        } else if (msg.code == 1008) {
            car_num.visibility = View.INVISIBLE
            Glide.with(this).load(R.mipmap.touxiang).into(head)
            msg_num.visibility = View.INVISIBLE
        }

    }

    /**
     * On showing, a signed-in user gets a fresh avatar and unread count. Code 1111 on showing and
     * 1110 on hiding match ProductMediaFragment's resume and pause handling.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (SpCache.getSession() != null) {
                Glide.with(this)
                    .load(SpCache.getPerson()?.avatarUrl)
                    .placeholder(R.mipmap.touxiang)
                    .into(head)
                loadUnreadCount()
            }
            EventBus.getDefault().post(EventMessage<Int>(1111))
        } else {
            EventBus.getDefault().post(EventMessage<Int>(1110))
        }
    }


    /**
     * On first use the fragment is added, tagged with its class name. It is then shown, and the
     * visible current one is hidden. With no activity nothing is done, yet currentFragment still
     * changes.
     */
    fun switchFragment(fragment: Fragment) {
        val fragmentManager = activity?.supportFragmentManager
        val transaction = fragmentManager?.beginTransaction()
        //先判断是否被add过
        if (!fragment.isAdded && transaction != null) {
            transaction.add(R.id.content, fragment, fragment.javaClass.name) //add下一个到Activity中
        }
        //先判断是否被隐藏
        if (fragment.isHidden && transaction != null) {
            transaction.show(fragment) //显示fragment
        }
        if (null != currentFragment) {
            if (currentFragment!!.isVisible && transaction != null) {
                transaction.hide(currentFragment!!) //隐藏当前的fragment
            }

        }
        currentFragment = fragment
        transaction?.commit()
    }

    override fun releaseResources() {
    }

    fun refreshData(refresh: Boolean) {


    }

    fun loadUnreadCount() {
        viewModel.getMsgState().observe(this, Observer { t ->
            val ret = ResponseHelper.parseSingleResponse(MessageUnReadBean::class.java, t, activity!!)
            if (ret.isSuccess) {
                // The badge shows only when unread info is flagged and the commerce count is above
                // zero.
                if (ret.data.isHasUnReadInfo && ret.data.ecommerceCount > 0) {
                    msg_num.visibility = View.VISIBLE
                    if (ret.data.ecommerceCount > 100) {
                        ret.data.ecommerceCount = 99
                    }
                    msg_num.text = ret.data.ecommerceCount.toString()
                } else {
                    msg_num.visibility = View.INVISIBLE
                }

            }
        })

    }

}
