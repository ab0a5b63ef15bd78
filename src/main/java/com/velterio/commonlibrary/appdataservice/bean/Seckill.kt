package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 秒杀价格信息
 */
data class Seckill(
        var startTime: String,
        var endTime: String,
        var price: Float,
        var activePrice: Float
) : Serializable
