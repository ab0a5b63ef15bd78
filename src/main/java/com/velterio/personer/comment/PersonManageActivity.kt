/*
 * Lists the guests fetched from UserHolder/GetUserHolderList and lets the user add one, edit one
 * or, in select mode, pick one. initEvent reads the select flag and requests the list. On status 1
 * it stores the result in mDatas, feeds the adapter and switches the multi-state view between
 * content (0) and empty (2). Adding and editing both start AddPersonActivity with request code
 * 100. The list reloads when a result code of 100 comes back or when an EventBus message with code
 * 50008 arrives. The EventBus registration made in initView is undone in onDestroy.
 */
package com.velterio.personer.comment

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.appdataservice.bean.PersonBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.personer.R
import com.velterio.personer.comment.adapter.PersonNewAdapter
import app.base.UrlConstants
import app.base2.BaseActivity
import app.ui.toolbar.item.ItemType
import app.core.common.event.EventMessage
import app.network.NetRequest
import kotlinx.android.synthetic.main.activity_person_manage.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

/**
 * 入住人维护：取数加载列表并提供编辑与选择能力。
 * Purpose: 管理入住人列表，支持编辑与选择回传。
 * Lifecycle: initEvent -> GetUserHolderList -> 渲染/空态；点击编辑或选择回传。
 */
@Route(path = "/personal/personmanageactivity")
class PersonManageActivity : BaseActivity() {

    /**
     * Read from the isSelectItem extra on each initEvent call, defaulting to false. Row taps
     * return a person only when this is true.
     */
    var selectMode: Boolean = false
        private set

    /**
     * Assigned only when a load succeeds with status 1. Row taps index into it by adapter
     * position.
     */
    lateinit var mDatas: ArrayList<PersonBean>

    override fun getLayoutResId(): Int {
        return R.layout.activity_person_manage
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    /**
     * Position and tag are ignored, so any toolbar item click opens the add screen.
     */
    override fun onItemClick2(position: Int, tag: String, mView: View) {
        //新增
        this@PersonManageActivity.startActivityForResult(
            Intent(
                this@PersonManageActivity,
                AddPersonActivity::class.java
            ), 100
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The check is on the result code, not the request code, so any child that returns 100
        // triggers a full reload.
        if (resultCode == 100) {
            initEvent()
        }
    }

    override fun onLayoutReady() {
        // The single text item carries the tag add. The toolbar colour resource is used both as
        // its iconResId and as the bar background.
        var item = BaseToolBarLayout.ToolBarRightItem(ItemType.TEXT, "add")
        item.text = "新增"
        item.paddingEnabled = true
        item.backColor = R.color.button_bk
        val color = R.color.tool_bar_color
        item.iconResId = color
        var items = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        items.add(item)

        var toolbarLayout = getToolBarLayout()
        toolbarLayout.setTitleConfig("入住人信息", 16f, com.velterio.commonlibrary.R.color.title_color, Gravity.LEFT)
        toolbarLayout.setRightItems(items)
        toolbarLayout.setBackgroundRes(color)
        toolbarLayout?.setItemClickListener(this@PersonManageActivity)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
    }

    override fun initTitle() {
        rlv.layoutManager = LinearLayoutManager(this);
        rlv.adapter = adapter;
        // Index 2 is the empty-state view that initEvent selects when the list is empty.
        mMultiStateView.getView(2)!!.findViewById<TextView>(R.id.tv_empty).text = "暂无入住人信息"
    }

    val adapter: PersonNewAdapter = PersonNewAdapter()

    override fun initEvent() {

        // Re-read on every reload, so the mode always follows the launching intent.
        selectMode = intent.getBooleanExtra("isSelectItem", false);

        showLoading()

        val request = NetRequest<PersonBean>(PersonBean::class.java, true)
        var url = UrlConstants.HOST_COMM
        request.setBaseUrl(url)
        request.setOnSuccessList { data: BaseEntity<ArrayList<PersonBean>> ->
            dismissLoading()
            // Any status other than 1 keeps the previous list and view state and only shows the
            // server message.
            if (data.status == 1) {
                if (data.data.size > 0) {
                    mMultiStateView.viewState = 0
                } else {
                    mMultiStateView.viewState = 2
                }
                mDatas = data.data
                adapter.setNewData(mDatas)
            } else {
                showToast(data.message)
            }
        }
        // An error only hides the loading indicator; the previous list stays as it was.
        request.setOnError { code, msg ->
            dismissLoading()
        }
        request.requestGetRaw(
            this@PersonManageActivity,
            "UserHolder", "GetUserHolderList"
        )

    }

    override fun initDataLoad() {
        adapter.setDefaultListener(NoOpPersonConsumer)
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if (selectMode) {
                    val intent = Intent()
                    // Returns the tapped person as Serializable with result code 200 and closes
                    // the screen. Outside select mode, row taps do nothing.
                    intent.putExtra("person", mDatas.get(position) as Serializable)
                    setResult(200, intent)
                    finish();
                }

            }
        adapter.setClickListener {
            val intent =
                Intent(this@PersonManageActivity, AddPersonActivity::class.java)
            // The edit screen receives both the id and the full bean, and it shares request code
            // 100 with the add flow.
            intent.putExtra("id", it.id)
            intent.putExtra("data", it as Serializable)
            this@PersonManageActivity.startActivityForResult(
                intent,
                100
            )
        }
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true;
    }


    override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this@PersonManageActivity);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        // Only code 50008 triggers a reload, delivered on the main thread; other codes are
        // ignored.
        when (eventMessage.code) {
            50008 -> {
                initEvent();
            }

        }
    }
}
