/*
 * Lets the user add a new person or edit an existing one (name, phone and a default flag), and
 * sends the record to the server. The "id" extra read in onLayoutReady decides the mode: 0 means
 * add, any other value means edit. That choice sets the toolbar title, whether the delete action
 * shows, and whether the form is filled from the serialized "data" extra. The toolbar save item
 * runs savePerson, which checks the fields, copies them into data and posts them. The delete
 * action sends a GET with the id. On a status of 1, both requests end with result code 100, which
 * lets the caller reload.
 */
package com.velterio.personer.comment

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.appdataservice.bean.PersonBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import app.base.ColorRes
import app.base.UrlConstants
import app.base2.BaseActivity
import app.ui.toolbar.item.ItemType
import app.network.NetRequest
import app.common.RequestParams
import app.storage.SpCache
import app.auth.ui.MiscUtils
import app.res.ids.DrawableIds
import app.res.ids.LayoutIds
import app.lib.personal.ToolBarRes
import app.res.ids.ViewIds

@Route(path = "/personal/addpersonactivity")
class AddPersonActivity : BaseActivity(), View.OnClickListener {

    /**
     * 0 marks a new entry. This value is sent as the "id" of the save request and is also the id
     * that deletePerson removes.
     */
    var personId=0
    /**
     * Built in initView, either from the intent or as a blank bean, and it must exist before
     * savePerson writes the form values into it.
     */
    private  lateinit  var  data:PersonBean
    /**
     * Holds the state of the default toggle. savePerson copies this flag into data rather than
     * reading any view.
     */
    var isDefault=false
    /**
     * The toolbar has only the save item, so a click saves whatever the position or tag.
     */
    override fun onItemClick2(position: Int, tag: String, mView: View) {
        savePerson()
    }


    /**
     * 保存
     */
    fun savePerson() {
        // The checks run in order and stop at the first failure: an empty name or phone, then a
        // name shorter than two characters (for example "A"), then a phone rejected by
        // MiscUtils.isValidPhone. No request is sent unless all three pass.
        if (findViewById<EditText>(ViewIds.et_name).text.toString()==""||findViewById<EditText>(ViewIds.et_phone).text.toString()==""
        )  {
            this.showToast("请填写完整信息")
            return
        }
        if (findViewById<EditText>(ViewIds.et_name).text.toString().length<2){
            this.showToast("名字少于2个字")
            return
        }
        if (!MiscUtils.isValidPhone(findViewById<EditText>(ViewIds.et_phone).text.toString())){
            this.showToast("手机号码有误")
            return
        }

        // The loader is dismissed in both the success callback and the error callback.
        showLoading()
        data.name=findViewById<EditText>(ViewIds.et_name).text.toString()
        data.phoneNumber=findViewById<EditText>(ViewIds.et_phone).text.toString()
        data.isDefault=isDefault
        val  jsonobj= RequestParams.createJsonObject()
        jsonobj.addProperty("id", personId)
        jsonobj.addProperty("phoneNumber", data.phoneNumber)
        jsonobj.addProperty("name", data.name)
        jsonobj.addProperty("isDefault", data.isDefault)
        NetRequest(String::class.java,false).apply {
            setBaseUrl(UrlConstants.HOST_COMM)
            setOnSuccess {
                dismissLoading()
                // Status 1 means success. Add and edit both return 100 and close the screen; only
                // the toast text differs.
                if (it.status==1) {
                    if (personId==0) {
                        this@AddPersonActivity.showToast("添加成功")
                        this@AddPersonActivity.setResult(100)
                        this@AddPersonActivity.finish()
                    }else{
                        this@AddPersonActivity.showToast("修改成功")
                        this@AddPersonActivity.setResult(100)
                        this@AddPersonActivity.finish()
                    }
                }
                else {
                    // Any other status shows the server message and leaves the form open so the
                    // user can try again.
                    showToast(  it.message)
                }
            }
            // On a network error only the loader is hidden, and the entered values stay in place.
            setOnError { _, _ -> dismissLoading() }
            requestPostJson( this@AddPersonActivity, "UserHolder","AddOrUpdateUserHolder",jsonobj.toString())
        }
    }
    /**
     * 删除
     */
    fun deletePerson() {

        showLoading()
        NetRequest(String::class.java,false).apply {
            setBaseUrl(UrlConstants.HOST_COMM)
            setOnSuccess {
                dismissLoading()
                if (it.status==1) {
                    this@AddPersonActivity.showToast("删除成功")
                    this@AddPersonActivity.setResult(100)
                  this@AddPersonActivity.finish()

                }
                else {
                    showToast(  it.message)
                }
            }
            setOnError { _, _ -> dismissLoading() }
            // The id is sent in the query string of a GET request, with no body.
            requestGet( this@AddPersonActivity, "UserHolder","DeleteUserHolder?id=${personId}")
        }
    }


    override fun initTitle() {


    }

    override fun initView() {
        // In edit mode the delete action appears and the fields are filled from the "data" extra.
        // A person already marked default hides the set-default row and keeps isDefault true.
        if (personId!=0) {
            findViewById<AppCompatTextView>(ViewIds.tv_del).visibility=View.VISIBLE
            data= intent.getSerializableExtra("data") as PersonBean
            findViewById<EditText>(ViewIds.et_name).setText(data.name)
            findViewById<EditText>(ViewIds.et_phone).setText(data.phoneNumber)
            if (data.isDefault) {
                findViewById<LinearLayout>(ViewIds.ll_setdefault).visibility = View.GONE
                isDefault=true
            }else{
                isDefault=false
            }
        }else{

            // In add mode the bean starts blank with the cached user's id. The !! throws if no
            // user info is cached.
            data = PersonBean(
               "",
                "",
                false,
                SpCache.getUserInfo()?.userId!!,
                personId
            )
            isDefault=false

        }



    }

    override fun initDataLoad() {
        // Each tap flips isDefault and swaps the icon to match, circle for off and tick for on.
        findViewById<ImageView>(ViewIds.iv_default).setOnClickListener {
            if (isDefault){
                isDefault=false
                findViewById<ImageView>(ViewIds.iv_default).setImageResource(DrawableIds.ic_crcle)
            }else{
                isDefault=true
                findViewById<ImageView>(ViewIds.iv_default).setImageResource(DrawableIds.ic_true)
            }
        }

        findViewById<AppCompatTextView>(ViewIds.tv_del).setOnClickListener {
            deletePerson()
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutIds.activity_add_person
    }
    override fun onClick(v: View) {
    }

    override fun initEvent() {
    }

    override fun onLayoutReady() {
        // A missing "id" extra gives 0, which selects add mode for the rest of the screen.
        personId = intent.getIntExtra("id",0)
        val save=BaseToolBarLayout.ToolBarRightItem(ItemType.TEXT,"save")
        save.text="保存"
        save.paddingEnabled=true
        save.backColor=ToolBarRes.backColor
        save.iconResId=ToolBarRes.accentColor
        val list= ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        list.add(save)
        val titleStr =if(personId!=0) "编辑入住人信息" else "新增入住人信息"
        val layout = toolBarLayout
        layout.setTitleConfig(titleStr,16f,
            ColorRes.titleColor,3)
        layout.setRightItems(list)
        layout.setBackgroundRes(ToolBarRes.accentColor)
        // Toolbar item taps are routed to onItemClick2.
        layout?.setItemClickListener(this@AddPersonActivity)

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
}
