/*
 * Shows the name passed in the "name" extra for editing and returns the edited text to the caller
 * under the same key. The back button closes the screen without setting a result.
 */
package com.velterio.personer.setting

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.base2.BaseActivity
import app.res.ids.LayoutIds
import app.res.ids.ViewIds

class NameModifyActivity : BaseActivity() {
    override fun initView() {


    }

    override fun initTitle() {

    }

    override fun initEvent() {
        findViewById<EditText>(ViewIds.et_name).setText(intent.getStringExtra("name"))
        findViewById<EditText>(ViewIds.et_name).requestFocus(intent.getStringExtra("name").length)
    }

    override fun initDataLoad() {
        val sureBtn = findViewById<TextView>(ViewIds.tv_sure)
        sureBtn.setOnClickListener {
            val data = Intent()
            data.putExtra("name", findViewById<EditText>(ViewIds.et_name).text.toString())
            // Uses result code 4 rather than RESULT_OK, so the caller must check for 4 before
            // reading the "name" extra.
            this.setResult(4, data)
            this.finish()
        }

        val backBtn: ImageView = findViewById<ImageView>(ViewIds.iv_back)
        backBtn.setOnClickListener { finish() }

    }

    override fun getLayoutResId(): Int {
        return LayoutIds.activity_name_modify
    }
}
