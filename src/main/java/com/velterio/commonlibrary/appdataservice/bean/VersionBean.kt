package com.velterio.commonlibrary.appdataservice.bean

/**
 *  Update           是否更新
 *  Version          版本号x.x.x
 *  Remark           版本内容
 *  VersionNum       是否强制更新 0,1
 *  DowloadUrl       下载地址
 */

data class VersionBean(
    var version:String,
    var remark:String,
    var isUpdate:Boolean,
    var versionNum:Int,
    var dowloadUrl:String
)
