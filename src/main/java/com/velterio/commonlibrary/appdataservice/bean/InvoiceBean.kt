package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * @Description: 发票信息
 */
data class InvoiceBean(var invoice: String = "",
                       var taxNumbe: String = "",
                       var address: String = "",
                       var mobile: String = "",
                       var bank: String = "",
                       var bankAccount: String = "",
                       var createTime: String = "",
                       var userID: Long = 0,
                       var id: Int = 0) : Serializable {
}
