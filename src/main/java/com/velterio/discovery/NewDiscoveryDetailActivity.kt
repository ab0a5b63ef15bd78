package com.velterio.discovery

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base2.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.lorrito.qszp.R
import com.velterio.commonlibrary.appdataservice.bean.DiscoveryList

/**
 * A dynamic (social post) opened from a review notice: "discovery_detail_info" carries the post,
 * which is shown with its author, time, text and pictures.
 */
@Route(path = "/discovery/newDiscoveryDetailActivity")
class NewDiscoveryDetailActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_new_discovery_detail

    override fun initView() {}

    override fun initTitle() {}

    override fun initEvent() {}

    override fun initDataLoad() {
        val discovery = intent.getSerializableExtra("discovery_detail_info") as DiscoveryList
        Glide.with(this).load(discovery.avatarUrl).into(findViewById<ImageView>(R.id.iv_avatar))
        findViewById<TextView>(R.id.tv_nick_name).text = discovery.nickName
        findViewById<TextView>(R.id.tv_create_text).text = discovery.createText
        findViewById<TextView>(R.id.tv_cont).text = discovery.cont
        val pictures = findViewById<LinearLayout>(R.id.ll_pictures)
        discovery.urls.forEach { url ->
            val picture = ImageView(this)
            picture.adjustViewBounds = true
            pictures.addView(picture, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            Glide.with(this).load(url).into(picture)
        }
    }
}
