package com.velterio.commonlibrary.appdataservice.bean

/**
 * 身份证识别的返回数据实体bean
 * 地址
 * 姓名
 * 证件号
 */
data class IDCardBean (var address: String,
                       var name: String,
                       var idNumber: String,
                       var gender: String,
                       var ethnic: String)
