/*
 * Serializable holder for one list entry, covering goods, articles, dynamics, videos and their
 * comments. Every property has a default, so an instance can be built from an id alone and filled
 * in afterwards.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Only id is in the primary constructor, so the generated equals, hashCode, copy and toString use
 * id alone. Two entries with the same id compare equal even when their other fields differ.
 */
data class GoodList(var id:Long = 0) : Serializable{
    var articleID : Long = 0
    var changeBalance = 0f
    var nowBalance = 0f
    var no = ""
    var name = ""
    var mainImg = ""
    var storeLogo = ""
    var payedCount = 0
    var sellCount : Long = 0
    var price = 0f
    var estimateAmount = 0f
    var toUserID = 0
    var praiseNum = 0
    var storeID = 0
    var isRead = false
    var infoID = 0
    var isHot = false
    var isProprietary = false
    var userID = 0
    var dynamicID = 0
    var commentCount = 0
    var isAddNewChild=false // 用于区分是否添加了更多二级回复的item
    var type = 0
    var typeNo = 0
    var praiseCount = 0
    var ogPrice = 0f
    var isPraise = false
    val dynamicDescribe = ""
    var videoUrl = ""
    var labels = ArrayList<Labels>()
    var isTipoff = false
    var cont = ""
    var childItemIsHaveMore = false // 二级评论是否有更多回复 true有
    var externalId = 0
    var videoID = 0 //动态视频id
    /**
     * Both comment lists hold VideoComments, and each instance starts with its own empty list.
     */
    var videoComments = ArrayList<VideoComments>() // 一级视频动态评论
    var articleComments = ArrayList<VideoComments>() // 一级图片动态评论
    var newArticleComments = ArrayList<VideoComments>()
    var mCommChildCount = 0 // 视频动态评论的子集 数量
    var nickName = ""
    var avatarUrl = ""
    var createTime = ""
    /**
     * Review(0) and Praise(0) give non-null defaults, so readers need no null check.
     */
    var review = Review(0)
    var imageUrl = ""
    var linkCont = ""
    var sourceType = ""
    var linkType = 0
    var remark = ""
    var isTipoffSuccess = false //  是否举报成功
    var mIsChecked=false
    var mIsMoreClick = false
    var operatorTypeNo=0
    var contentType = 0
    var contentID = 0
    var praise = Praise(0)
    var title= ""
    var coverUrl= ""
    var isOnShelf = true
    var offset = 2
    var isNewCount = 3
    var note =""
    val date = ""
}
