package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * All fields are non-null and must stay Serializable with the class.
 */
data class RelationBean(
    val userId:Int,//用户Id
    val levelID:Int,//会员等级ID
    val levelName:String,//会员名称
    val nickName:String,//用户名称
    val consume:Float,//消费金额
    val avatarUrl:String//会员图标
): Serializable
