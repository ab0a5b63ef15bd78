/*
 * A person callback that ignores its argument, for places where a listener is required.
 */
package com.velterio.personer.comment

import com.velterio.commonlibrary.appdataservice.bean.PersonBean

/**
 * 无操作默认人员选择回调。
 */
object NoOpPersonConsumer : (PersonBean) -> Unit {
    override fun invoke(p: PersonBean) {
    }
}
