/*
 * Shows one summary line each for the saved addresses and persons, and opens their management
 * screens when the rows are tapped. initEvent starts both loads on CommInfoPresenter and hands
 * each call this activity, which also serves as the AddressPersonView returned from createView.
 * showAddresses and showPersons then build the summary text. Each summary prefers an entry flagged
 * isDefault, found by findDefaultAddress or findDefaultPerson, and falls back to the first entry.
 * Row taps go through the shared navigation listener objects, so this screen holds no navigation
 * code of its own.
 */
package com.velterio.personer.comment

import android.view.Gravity
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.appdataservice.bean.AddressBean
import com.velterio.commonlibrary.appdataservice.bean.PersonBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.personer.R
import h.q.a.n.mvp.BaseMvpActivity
import h.q.a.n.mvp.MvpView
import app.auth.ui.MiscUtils
import app.address.view.AddressPersonView
import app.comm.presenter.CommInfoPresenter
import kotlinx.android.synthetic.main.activity_comm_info.*

/**
 * 常用信息聚合页：提供地址/人员入口与摘要展示。
 * Purpose: 显示常用地址与入住人摘要，并提供管理入口。
 * Lifecycle: 界面初始化 -> loadAddresses/loadPersons -> 展示摘要。
 */
@Route(path = "/personal/comminfoactivity")
class CommInfoActivity : BaseMvpActivity<AddressPersonView, CommInfoPresenter>(), AddressPersonView {

    override fun onLayoutReady() {
        // The right-item list stays empty, so the toolbar shows only the title.
        var items = ArrayList<BaseToolBarLayout.ToolBarRightItem>()

        var toolbarLayout = toolBarLayout
        toolbarLayout.setTitleConfig("常用信息", 16f, com.velterio.commonlibrary.R.color.title_color, Gravity.LEFT)
        toolbarLayout.setRightItems(items)
        toolbarLayout.setBackgroundRes(R.color.tool_bar_color)
        toolbarLayout?.setItemClickListener(this@CommInfoActivity)
    }

    override fun createView(): AddressPersonView = getAddressView()

    override fun createPresenter(): CommInfoPresenter = CommInfoPresenter()

    override fun getLayoutResId(): Int = R.layout.activity_comm_info

    override fun isLightStatusBar(): Boolean = false

    override fun isTopMarginEnabled(): Boolean = false

    override fun hasToolbar(): Boolean = true

    override fun initView() {
    }

    override fun initEvent() {
        // Each load receives this activity, whose showAddresses and showPersons methods render the
        // results.
        presenter.loadAddresses(this)
        presenter.loadPersons(this)
    }

    override fun initDataLoad() {
        rrl_person.setOnClickListener(PersonManageNavListener)

        rrl_addr.setOnClickListener(AddressManageNavListener)
    }

    override fun showAddresses(addrs: ArrayList<AddressBean>) {
        addrs.let {
            // An empty list writes nothing, so tv_addr_info keeps whatever text it already had.
            if (it.size > 0) {
                //有默认优先，没默认取第一个
                var defaultBean = findDefaultAddress(it);
                if (defaultBean != null) {
                    tv_addr_info.setText(
                        "${defaultBean.name} ${
                            MiscUtils.maskPhone(
                                defaultBean.phone
                            )
                        } (默认) 等${it.size}人"
                    )
                } else {
                    // Without a default, the phone is shown as stored. For example, three
                    // unflagged entries give the first entry's name and phone followed by 等3人.
                    tv_addr_info.setText("${it.get(0).name} ${it.get(0).phone} 等${it.size}人")
                }
            }
        }
    }

    override fun showPersons(persons: ArrayList<PersonBean>) {
        persons.let {
            // An empty list leaves tv_person_info unchanged.
            if (it.size > 0) {
                var defaultBean = findDefaultPerson(it);
                if (defaultBean != null) {
                    tv_person_info.setText(
                        "${defaultBean.name} ${
                            MiscUtils.maskPhone(
                                defaultBean.phoneNumber
                            )
                        } (默认) 等${it.size}人"
                    )
                } else {
                    // The fallback shows only the first person's name and the total count, with no
                    // phone.
                    tv_person_info.setText(" ${it.get(0).name}  等${it.size}人")
                }
            }
        }
    }

    // Scans the whole list without stopping, so when several entries are flagged the last one
    // wins. Returns null if no entry is flagged.
    fun findDefaultAddress(addrs: ArrayList<AddressBean>): AddressBean? {
        var defaultBean: AddressBean? = null;
        for (item in addrs) {
            if (item.isDefault) {
                defaultBean = item;
            }
        }
        return defaultBean;
    }

    // Uses the same scan as findDefaultAddress: the last flagged person is returned, or null if
    // none is flagged.
    fun findDefaultPerson(persons: ArrayList<PersonBean>): PersonBean? {
        var defaultPerson: PersonBean? = null
        for (person in persons) {
            if (person.isDefault) {
                defaultPerson = person
            }
        }
        return defaultPerson
    }

    override fun initTitle() {
    }

    fun getAddressView(): AddressPersonView {
        return this
    }

}
