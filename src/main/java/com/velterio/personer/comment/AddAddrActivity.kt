/*
 * Screen for adding or editing one delivery address. onLayoutReady reads the "id" extra and builds
 * the toolbar. initView then either fills the form from the serialized "data" extra (nonzero id)
 * or starts a blank AddressBean. The area picker writes state, city and district straight into
 * addressBean, while saveAddress copies the typed fields in and PUTs everything as JSON.
 * deleteAddress sends a GET by id, and both requests close the screen with result code 100 only
 * when the server answers status 1.
 */
package com.velterio.personer.comment

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.addrpicker.AddrPicker
import com.velterio.commonlibrary.appdataservice.bean.AddressBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.MediumBoldTextView
import app.base.ColorRes
import app.base.UrlConstants
import app.base2.BaseActivity
import app.ui.toolbar.item.ItemType
import app.network.NetRequest
import app.common.RequestParams
import app.storage.SpCache
import app.auth.ui.MiscUtils
import app.core.personal.ColorIds
import app.res.ids.DrawableIds
import app.res.ids.LayoutIds
import app.core.personal.ViewIds

@Route(path = "/personal/addaddractivity")
class AddAddrActivity : BaseActivity(), View.OnClickListener {
    /**
     * 0 means a new address. A nonzero value selects edit mode and is also sent as the id on save
     * and delete.
     */
    private var addressId: Int = 0
    /**
     * Working copy of the default flag. The iv_default tap toggles it, and it reaches addressBean
     * only when saveAddress runs.
     */
    private var defaultChecked: Boolean = false
    internal lateinit var addressBean: AddressBean

    override fun initTitle() {

    }

    override fun initView() {
        // addressId is assigned only in onLayoutReady, so this branch depends on that method
        // running first. Otherwise the id stays 0 and the form opens empty.
        if (addressId != 0) {
            (findViewById<View>(ViewIds.tv_del) as MediumBoldTextView).visibility = View.VISIBLE
            addressBean = intent.getSerializableExtra("data") as AddressBean
            (findViewById<View>(ViewIds.et_name) as EditText).setText(addressBean.name)
            (findViewById<View>(ViewIds.et_phone) as EditText).setText(addressBean.phone)
            (findViewById<View>(ViewIds.tv_addr_start) as TextView).setText(addressBean.state + addressBean.city)
            (findViewById<View>(ViewIds.et_addr_detail) as EditText).setText(addressBean.address)
            // An address that is already the default hides the set-default row. The flag then
            // stays true and cannot be turned off on this screen.
            if (addressBean.isDefault) {
                (findViewById<View>(ViewIds.ll_setdefault) as LinearLayout).visibility = View.GONE
                defaultChecked = true
            } else {
                defaultChecked = false
            }
        } else {
            // Blank bean whose last argument is addressId, which is 0 in this branch, so a later
            // save sends id 0.
            addressBean = AddressBean("", "", "", "", "", "", false, "", addressId)
            defaultChecked = false
        }
    }

    override fun initDataLoad() {
        (findViewById<View>(ViewIds.tv_addr_start) as TextView).setOnClickListener(this)
        (findViewById<View>(ViewIds.iv_default) as ImageView).setOnClickListener {
            // Each tap flips the flag and swaps the icon to match. The bean itself is untouched
            // until save.
            if (isDefaultChecked()) {
                setDefaultChecked(false)
                (findViewById<View>(ViewIds.iv_default) as ImageView).setImageResource(DrawableIds.ic_unchecked)
            } else {
                setDefaultChecked(true)
                (findViewById<View>(ViewIds.iv_default) as ImageView).setImageResource(DrawableIds.ic_checked)
            }
        }
        (findViewById<View>(ViewIds.tv_del) as MediumBoldTextView).setOnClickListener {
            deleteAddress()
        }
    }

    fun deleteAddress() {
        showLoading()
        // The response body type is String; only its status and message are read below.
        val request = NetRequest(String::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_COMM)
        request.setOnSuccess {
            dismissLoading()
            // Status 1 means success. Any other status shows the server's message and leaves the
            // screen open.
            if (it.status == 1) {
                showToast("删除成功")
                // Deleting an address while the default flag is set also clears the cached address
                // before the screen closes.
                if (isDefaultChecked()) {
                    SpCache.run {
                        clearAddress()
                    }
                }
                setResult(100)
                finish()
            } else {
                showToast(it!!.message)
            }
        }
        // A failed request only hides the loading dialog. No message is shown and the screen stays
        // open.
        request.setOnError { err, msg ->
            dismissLoading()
        }
        // The id goes in the query string; for example, id 42 requests
        // DeleteFrequentAddress?id=42.
        request.requestGet(this, "UserAddress", "DeleteFrequentAddress?id=" + addressId)
    }

    override fun getLayoutResId(): Int {
        return LayoutIds.activity_add_addr
    }

    override fun initEvent() {

    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun onLayoutReady() {
        addressId = intent.getIntExtra("id", 0)
        // onItemClick2 saves on any toolbar item click without checking position or tag, so this
        // single item acts as the save button.
        var rightItem = BaseToolBarLayout.ToolBarRightItem(ItemType.TEXT, "save")
        rightItem.text = "保存"
        rightItem.iconResId = ColorIds.toolbar_text
        var rightList = arrayListOf<BaseToolBarLayout.ToolBarRightItem>()
        rightList.add(rightItem)
        // The title depends on the addressId read just above, so that read must come first.
        val title = if (addressId != 0) "编辑收货人信息" else "新增收货人信息"
        val toolBarLayout = getToolBarLayout()
        toolBarLayout.setTitleConfig(title, 16f, ColorRes.title_text, 3)
        toolBarLayout.setRightItems(rightList)
        toolBarLayout.setBackgroundRes(ColorIds.toolbar_background)
        toolBarLayout?.setItemClickListener(this)
    }

    override fun onItemClick2(position: Int, tag: String, mView: View) {
        saveAddress()
    }

    fun saveAddress() {
        val nameStr:String = (findViewById<View>(ViewIds.et_name) as EditText).text.toString()
        val phoneStr:String = (findViewById<View>(ViewIds.et_phone) as EditText).text.toString()
        val addrStr:String = (findViewById<View>(ViewIds.et_addr_detail) as EditText).text.toString()
        val areaStr:CharSequence = (findViewById<View>(ViewIds.tv_addr_start) as TextView).text
        // Checks run in order and stop at the first failure: any empty field, then a name shorter
        // than two characters, then a phone number that MiscUtils rejects.
        if (nameStr== "" ||
                phoneStr== "" ||
                addrStr == "" ||
                areaStr == "") {
            showToast("请填写完整信息")
            return
        }
        // Length counts characters, so a one-character name such as "张" is refused.
        if (nameStr.length < 2) {
            showToast("名字少于2个字")
            return
        }
        if (!MiscUtils.isValidPhone(phoneStr)) {
                showToast("手机号码有误")
                return
        }
        showLoading()
        // The bean is updated before the request is sent, so these values stay in it even if the
        // save fails.
        addressBean.name = nameStr
        addressBean.phone = phoneStr
        addressBean.address = addrStr
        addressBean.isDefault = defaultChecked
        var params=RequestParams.instance.createJsonObject()
        // The id is 0 for a new address. State, city and district come from the picker or from the
        // bean loaded from the intent, not from the text shown on screen.
        params.addProperty("id",addressId)
        params.addProperty("phone",addressBean.phone)
        params.addProperty("name",addressBean.name)
        params.addProperty("state",addressBean.state)
        params.addProperty("city", addressBean.city)
        params.addProperty("address", addressBean.address)
        params.addProperty("district",addressBean.district)
        params.addProperty("isDefault",addressBean.isDefault)
        val request = NetRequest(String::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_COMM)
        request.setOnSuccess {
            dismissLoading()
            if (it.status == 1) {
                // Add and edit return the same result code 100; only the toast differs.
                if (getAddressId()== 0) {
                    showToast("添加成功")
                    setResult(100)
                    finish()
                } else {
                    showToast("修改成功")
                    setResult(100)
                    finish()
                }
            } else {
                showToast(it!!.message)
            }
        }
        request.setOnError { err, msg ->
            dismissLoading()
        }
        request.requestPutJson(this, "UserAddress", "SaveFrequentAddress", params.toString())
    }

    fun getAddressBean(): AddressBean {
        return addressBean
    }

    fun getAddressId(): Int {
        return addressId
    }

    override fun onClick(v: View) {
        if (v.id == ViewIds.tv_addr_start) {
            // Hides the keyboard, then opens the picker attached to rl_root with this activity as
            // the listener.
            hideKeyboard()
            AddrPicker.getInstance().showAddrPickerView(object : AddrPicker.OnAddrSelectListener {
                override fun onAddrSelect(
                    p0: String,
                    p1: String,
                    p2: String
                ) {
                    (findViewById<View>(ViewIds.tv_addr_start) as TextView).setText(p0 + p1 + p2)
                    getAddressBean().state = p0
                    getAddressBean().city = p1
                    getAddressBean().district = p2
                }
            },this, findViewById<View> (ViewIds.rl_root) as RelativeLayout)
        }
    }

    fun isDefaultChecked(): Boolean {
        return defaultChecked
    }

    fun setDefaultChecked(checked: Boolean) {
        this.defaultChecked = checked
    }

}
