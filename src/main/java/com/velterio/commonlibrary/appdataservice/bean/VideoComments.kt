package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 智语短视频评论
 */
data class VideoComments(
    var nickName: String,
):Serializable{
    /**
     * Only nickName is a constructor property, so equals, hashCode and copy ignore id and every
     * field below.
     */
    var id:Long=0// 评论id
    var videoID = 0// 视频id
    var userID:Long = 0// 用户id
    var avatarUrl = ""// 头像
    var cont = ""// 内容
    var praiseNum = 0//点赞数量
    var isPraise  = false// 是否点赞
    var toUserID = 0L// 回复用户id
    var toUserNickName = ""// 回复用户名
    var toCommentID  = 0L// 回复评论id
    var isTipoff = false// 是否举报
    var isTipoffSuccess = false// 举报是否成功
    var articleID = 0L// 文章id
    var createTime = ""// 评论时间
}
