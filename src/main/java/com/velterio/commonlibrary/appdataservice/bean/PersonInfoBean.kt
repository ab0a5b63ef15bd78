/*
 * Holds one user's profile record: account and binding flags, identity and location details, level
 * and counters, and discount, spending and balance amounts.
 */
package com.velterio.commonlibrary.appdataservice.bean

/**
 * Only userId, avatarUrl and nickName have defaults, so every other field must be passed in; var
 * fields can change after construction, and equals and copy cover all fields.
 */
data class PersonInfoBean(
    val userId: Int = 279416,
    val isBindWeChat: Boolean,
    val userAccount: String,
    var avatarUrl: String = "",
    var nickName: String = "",
    var fullName: String,
    var recommendCode: String,
    var sex: Int,
    val levelID: Int,
    val integral: Int,
    val occupancyNum: Int,
    val dynamicNum: Int,
    var idCard: String,
    var birthDate: String,
    var verified: Boolean,
    var isAnchor: Boolean,
    var country: String,
    var province: String,
    var city: String,
    val discountRatio: Float,
    val isFreeFreight: Boolean,
    val isAlliance: Boolean,
    val isAgent: Boolean,
    var isSetMemberInfo: Boolean,
    val collectCount: Int,
    val couponCount: Int,
    var verifiedStatusNo: Int,
    var shoppingAmount: Float,
    var balance: Float
)
