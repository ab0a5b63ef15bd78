/*
 * Shows the user's frequent addresses from the server in a list and lets the user add, edit, pick
 * or mark one as default. initEvent fetches the list and puts it into both mDatas and the adapter.
 * It runs again whenever a child screen returns result 100 or an EventBus message of type 50004
 * arrives. When the "isSelectItem" extra is true, tapping a row returns that address with result
 * code 200. The subscription made in initView is removed in onDestroy.
 */
package com.velterio.personer.comment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.appdataservice.bean.AddressBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.MultiStateView
import com.velterio.personer.comment.adapter.AddrNewAdapter
import app.base.ColorRes
import app.base.UrlConstants
import app.base2.BaseActivity
import app.ui.toolbar.item.ItemType
import app.network.NetRequest
import app.storage.SpCache
import app.core.common.event.EventMessage
import app.res.ids.LayoutIds
import app.lib.personal.ToolBarRes
import app.res.ids.ViewIds
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/personal/addrmanageactivity")
class AddrManageActivity : BaseActivity() {

    /**
     * One adapter serves the whole lifetime, and each reload replaces its data.
     */
    val adapter= AddrNewAdapter()
    /**
     * Holds the same list the adapter shows, so a clicked position indexes into it. It is assigned
     * only after a successful load.
     */
    lateinit  var mDatas:ArrayList<AddressBean>
    var isSelectMode=false
    /**
     * The only toolbar item is "add", so any click opens AddAddrActivity with no extras, using
     * request code 100.
     */
    override fun onItemClick2(position: Int, tag: String, mView: View) {
        startActivityForResult(Intent(this@AddrManageActivity, AddAddrActivity::class.java),100)
    }



    override fun initView() {
        // Pairs with the unregister in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this)

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        // Only type 50004 triggers a reload and all other messages are ignored. It runs on the
        // main thread because the reload touches views.
        if (eventMessage.msgType==50004)  initEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any child returning 100 causes a reload.
        if (resultCode==100)  initEvent()
    }
    override fun initTitle() {
       findViewById<RecyclerView>(ViewIds.rlv).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rlv).adapter=adapter
        // 2 is the empty state of the MultiStateView
        findViewById<MultiStateView>(ViewIds.mMultiStateView).getView(2)!!.findViewById<TextView>(
            ViewIds.tv_empty).text="暂无地址信息"
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun initEvent() {
        // Re-read on every reload from the launching intent.
        isSelectMode=intent.getBooleanExtra("isSelectItem",false)
        showLoading()
        NetRequest(AddressBean::class.java,true).apply {
            setBaseUrl(UrlConstants.HOST_COMM)
            setOnSuccessList {
                dismissLoading()
                if (it.status==1) {

                    // An empty list switches to state 2, the empty view whose text initTitle sets.
                    // Any data switches to state 0.
                    if (it.data.size>0){
                        findViewById<MultiStateView>(ViewIds.mMultiStateView).viewState=0
                    }else{
                        findViewById<MultiStateView>(ViewIds.mMultiStateView).viewState=2
                    }
                    mDatas=it.data
                    adapter.setNewData(it.data)
                }
                else {
                    showToast(  it.message)
                }
            }
            // On error the list and the view state stay as they were.
            setOnError { _, _ -> dismissLoading() }
            requestGetRaw( this@AddrManageActivity, "UserAddress","GetFrequentAddress")
        }
    }

    override fun initDataLoad() {
        adapter.setDefaultListener{
            // Choosing a default only stores the address locally through SpCache. No request is
            // made here.
            SpCache.saveAddress(it)
        }
        // Outside select mode a row tap does nothing. In select mode the tapped address is
        // returned with code 200 and the screen closes.
        adapter.setOnItemClickListener { _, _, position ->
            if (isSelectMode){

                var intent=Intent().apply {
                    putExtra("addr",mDatas[position]as Serializable)
                }
                setResult(200, intent)
                finish()
            }
        }
        adapter.setClickListener {
            // Editing passes the bean's id and the bean itself. It uses the same request code 100
            // as adding, so both paths reload through onActivityResult.
            var intent=Intent(this@AddrManageActivity, AddAddrActivity::class.java)
            intent.putExtra("id",it.id)
            intent.putExtra("data",it)
            startActivityForResult(intent,100)
        }

    }


    override fun getLayoutResId(): Int {
        return LayoutIds.activity_addr_manage
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun onLayoutReady() {
        var addAdr=BaseToolBarLayout.ToolBarRightItem(ItemType.TEXT,"add")
        addAdr.text="新增"
        addAdr.paddingEnabled=true
        addAdr.backColor=ToolBarRes.accentColor
        addAdr.iconResId=ToolBarRes.textColor
        val list= ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        list.add(addAdr)
        val layout = toolBarLayout
        layout.setTitleConfig("收货人信息",16f, ColorRes.titleColor,3)
        layout.setRightItems(list)
        layout.setBackgroundRes(ToolBarRes.accentColor)
        layout?.setItemClickListener(this@AddrManageActivity)

    }

}
