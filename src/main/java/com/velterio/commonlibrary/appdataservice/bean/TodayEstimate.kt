/*
 * Today's estimate keyed by id; body values start at defaults and stay out of equals, hashCode and
 * copy.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 今日预估实体类
 */
data class TodayEstimate(
    var id:Int
): Serializable {
    val estimateAmount:Float=0F//预估金额
    val payedCount:Int=0//预估单数
    val date:String=""//日期
}
