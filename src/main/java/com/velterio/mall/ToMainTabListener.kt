/*
 * A stateless singleton click handler, so one instance serves every button it is set on. It posts
 * an EventMessage with code 1104 on the default EventBus, then routes to /main/mainactivity
 * through ARouter.
 */
package com.velterio.mall

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import app.core.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * 发送 1104 事件并跳转主页面
 */
object ToMainTabListener : View.OnClickListener {
    override fun onClick(view: View?) {
        EventBus.getDefault().post(EventMessage<Any>(1104))
        ARouter.getInstance().build("/main/mainactivity").navigation()
    }

}
