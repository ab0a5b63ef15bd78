/*
 * Form for creating or editing an invoice. initView reads the "id" extra itself. A nonzero id
 * renames the header and fills the six fields from the serialized "data" extra; otherwise a blank
 * InvoiceBean is made. The back icon closes the screen, and the submit button routes to
 * submitInvoice.
 */
package com.velterio.personer.comment

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.roundview.RoundTextView
import com.velterio.commonlibrary.appdataservice.bean.InvoiceBean
import app.base2.BaseActivity
import app.res.ids.LayoutIds
import app.core.personal.ViewIds

@Route(path = "/personal/addinvoiceactivity")
class AddInvoiceActivity : BaseActivity() {
    /**
     * 0 means a new invoice. Any other value switches to edit mode, and "data" must then hold an
     * InvoiceBean, because the non-null cast throws on null.
     */
    private var invoiceId: Int = 0
    /**
     * lateinit and assigned on both branches of initView, so it must not be read before initView
     * runs.
     */
    private lateinit var invoiceBean:InvoiceBean
    override fun initTitle() {
    }

    override fun initView() {
        invoiceId = intent.getIntExtra("id", 0)
        if (invoiceId != 0) {
            (findViewById<View>(ViewIds.tv_title) as TextView).setText("修改发票")
            invoiceBean = intent.getSerializableExtra("data") as InvoiceBean
            (findViewById<View>(ViewIds.et_invoice) as EditText).setText(invoiceBean.invoice)
            (findViewById<View>(ViewIds.et_tax_number) as EditText).setText(invoiceBean.taxNumbe)
            (findViewById<View>(ViewIds.et_address) as EditText).setText(invoiceBean.address)
            (findViewById<View>(ViewIds.et_mobile) as EditText).setText(invoiceBean.mobile)
            (findViewById<View>(ViewIds.et_bank) as EditText).setText(invoiceBean.bank)
            (findViewById<View>(ViewIds.et_bank_account) as EditText).setText(invoiceBean.bankAccount)
        } else {
            invoiceBean = InvoiceBean()
        }
    }

    override fun initDataLoad() {

        (findViewById<View>(ViewIds.iv_back) as ImageView).setOnClickListener {
            finish()
        }
        (findViewById<View>(ViewIds.tv_submit) as RoundTextView).setOnClickListener{
            submitInvoice()
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutIds.activity_add_invoice
    }

    override fun initEvent() {
    }

     fun submitInvoice(){
    }
}
