package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Equality, hashCode and copy use id alone, so items sharing an id are equal.
 */
data class ZhiYuGood(
    var id: Long = 0L
):Serializable{
    var title = ""// 视频标题
    var commId = 0 // 客户ID
    var coverUrl = ""// 视频封面
    var isPraise = false// 是否点赞
    /**
     * Only nullable field; check before reading.
     */
    var data:BeanData? =null//头像，昵称等等
    var height = 0// 视频高度
    var width = 0// 视频宽度
    var praiseCount = 0// 点赞数量
    var readCount = 0// 浏览次数
    var reviewCount = 0// 评论数
    var describe = ""// 视频描述 如浏览数，评论数
    var readCountDes = ""//浏览次数描述如x万
    var dynamicDescribe = ""//视频点赞描述如x万
    var videoUrl = ""// 视频地址
    var avatarUrl = ""// 头像
}
