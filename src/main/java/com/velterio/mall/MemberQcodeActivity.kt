/*
 * Shows the member's QR code card. initTitle needs a BeanData passed under the "data" extra and a
 * person cached in SpCache. It loads the avatar, picks a badge and label by level, and shows the
 * nickname. It then encodes the card code into a QR bitmap, with the card number and expiry shown
 * beneath it. Both inputs are force-unwrapped, so a missing extra or cached person throws.
 */
package com.velterio.mall

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.mylhyl.zxing.scanner.encode.QREncode
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.RoundImageRadiusView

import app.auth.ui.DateUtils
import app.auth.ui.DensityUtils
import app.shop.common.ColorRes as BaseColorRes
import app.base2.BaseActivity
import app.shop.mall.ColorRes
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds
import app.storage.SpCache
import app.statusbar.StatusBarUtil

@Route(path = "/mall/memberqcodeactivity")
class MemberQcodeActivity : BaseActivity() {
    /**
     * 会员信息数据
     */
    private var memberData: BeanData? = null

    override fun initView() {
        StatusBarUtil.setStatusBarTranslucent(this, false)
    }

    override fun isTopMarginEnabled() = true

    override fun isLightStatusBar() = false

    override fun hasToolbar() = true

    override fun getLayoutResId() = LayoutRes.memberQcode

    override fun onLayoutReady() {
        // Because this list is empty, the toolbar shows no right-side items.
        val rightItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        val toolbar = getToolBarLayout()
        toolbar.setTitleConfig("", 16f, BaseColorRes.titleText, 3)
        toolbar.setRightItems(rightItems)
        toolbar.setBackgroundRes(ColorRes.memberToolbarBackground)
        toolbar?.setItemClickListener(this)
        toolbar.setBackIconResource(DrawableRes.qcodeBackIcon)
    }

    override fun initEvent() {

    }

    override fun initTitle() {
        // A missing extra yields null, and the cast to the non-nullable BeanData then throws.
        memberData = intent.getSerializableExtra("data") as BeanData
        Glide.with(this).load(SpCache.person!!.avatarUrl)
            .placeholder(DrawableRes.avatarPlaceholder)
            .into(findViewById<RoundImageRadiusView>(ViewIds.avatar))
        // Level 2 gets the silver badge and label and level 3 gets gold. Any other level keeps
        // whatever the layout defines.
        if (SpCache.person!!.levelID == 2) {
            findViewById<ImageView>(ViewIds.vip_icon).setImageResource(DrawableRes.silverBadge)
            findViewById<TextView>(ViewIds.vip_name).text = "白银权益"
        } else if (SpCache.person!!.levelID == 3) {
            findViewById<ImageView>(ViewIds.vip_icon).setImageResource(DrawableRes.goldBadge)
            findViewById<TextView>(ViewIds.vip_name).text = "黄金权益"
        }
        findViewById<AppCompatTextView>(ViewIds.name).text = SpCache.person!!.nickName

        //生成二维码
        val qrCodeEncoderBuilder =
            QREncode.Builder(this)
                .setColor(ContextCompat.getColor(this, ColorRes.qrCode))
                .setSize(DensityUtils.dp2px(this, 100f))
                .setQrBackground(Color.parseColor("#FFFFFF"))
                .setMargin(1)
        // The builder above fixes the color, the white background, a size of 100dp converted to
        // pixels, and a margin of 1. Only the contents vary, set here from the card code as text.
        val qrBitmap =
            qrCodeEncoderBuilder.setContents(memberData!!.code.toString()).build().encodeAsBitmap()
        findViewById<ImageView>(ViewIds.qr_code).setImageBitmap(qrBitmap)
        findViewById<TextView>(ViewIds.code).text = "权益卡号：" + memberData!!.code
        // As on the member info screen, the expiry goes through DateUtils.getStringDates5, and it
        // sits on a second line under its label.
        findViewById<TextView>(ViewIds.codeExp).text =
            "权益到期时间\n" + DateUtils.getStringDates5(memberData!!.expireDate)
    }

    override fun initDataLoad() {

    }
}
