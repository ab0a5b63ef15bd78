/*
 * Mutable holder of an id plus comment, goods, list-position and praise/collect state, all set
 * after construction.
 */
package com.velterio.commonlibrary.appdataservice.bean

/**
 * Only id is in the primary constructor, so generated equals, hashCode, toString and copy consider
 * id alone.
 */
data class IntentData constructor(var id: Int) {
    var isGroup: Boolean = false
    var isDelGroup: Boolean = false
    var mCommType: Int = 0
    var isComPlain :Boolean = false
    var mDiscGroupBean: DiscoveryList? = null
    var mDiscChildBean: DynamicReviews? = null
    var mGroupBean: GoodList? = null
    var mChildBean: VideoComments? = null
    var commText: String = ""
    var commCount: String = ""
    var goodsTitle: String = ""
    var goodsDes: String = ""
    var headerImage: String = ""
    var commTimeAndPraise: String = ""
    var avatarUrl: String = ""
    var groupPos: Int = 0
    var childPos: Int = 0
    var position: Int = 0
    var mIsPraise = false
    var mIsCollect = false


}
