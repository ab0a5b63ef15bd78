/*
 * Holds one entry of the discovery (home) list with its comment lists, image sizes and view flags,
 * and implements Serializable.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 首页(发现)列表
 */
data class DiscoveryList(var cont: String) : Serializable {

    /**
     * Only cont is in the primary constructor, so the generated equals, hashCode, toString and
     * copy use cont alone: two entries with the same text compare equal whatever their ids.
     */
    var userID: Long = 0L
    var id = 0
    var dynamicID = 0
    var articleID: Long = 0L
    var reviewNum = 0
    var reviewCount = 0
    var praiseNum = 0
    var praiseCount = 0
    var commentCount = 0
    var isPraise = false
    var type = 0
    var offset = 0
    var relayCount = 0
    var createText = ""
    var createTime = ""
    var avatarUrl = ""
    var nickName = ""
    var userName = ""
    var itemImageRealWidth = 0
    var itemImageRealHeight = 0
    /**
     * Starts as an empty list, as do the other list fields below.
     */
    var dynamicReviewList: ArrayList<DynamicReviewList> = ArrayList()
    var tags: ArrayList<String> = ArrayList()
    var urls: ArrayList<String> = ArrayList()
    var aspectRatios: ArrayList<String> = ArrayList()
    var dealUrls: ArrayList<String> = ArrayList()
    var itemW_ = 0
    var itemH = 0
    var dynamicReviews: ArrayList<DynamicReviews> = ArrayList()
    var isAddNewChild = false
    var childItemIsHaveMore = false
    var mIsMoreClick = false
    var isNewCount = 3
}
