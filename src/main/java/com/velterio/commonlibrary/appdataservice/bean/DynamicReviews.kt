/*
 * Holds one comment on a discovery-list entry; only id is in the constructor, so equals and
 * hashCode compare ids alone.
 */
package com.velterio.commonlibrary.appdataservice.bean

/**
 * 首页(发现)列表评论
 */
data class DynamicReviews(var id: Long) {
    var dynamicID = 0//动态id
    var userID = 0
    var cont = ""
    var nickName = ""
    var avatarUrl = ""
    var toReviewId = 0
    var toUserID = 0
    var toUserNickName = ""
    var isPraise = false//是否已经点赞
    var praiseNum = 0//点赞总数量
    var createTime = "" // 创建时间
}
