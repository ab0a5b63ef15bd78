/*
 * Holds one flat record with many fields, each starting at zero, false, an empty string, an empty
 * list or a default-built object, so any field never assigned keeps that default instead of null.
 * Only id is in the primary constructor, so the generated equals, hashCode, toString, copy and
 * component1 use only id. Two instances with the same id compare equal and share a hash code even
 * if every other field differs. Serializable lets instances go through Java serialization, which
 * also needs every nested type held here to be serializable.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 *    desc   : Bean数据类，包含大量字段
 */
data class BeanData(
    val id: Int = 0
) : Serializable {
    /**
     * Money-like fields mix Float (amount and the estimate totals) with Double (balance,
     * discountRatio, reductionAccount), so arithmetic that combines them widens to Double.
     */
    var amount: Float = 0f
    var articleID: Long = 0
    var balance: Double = 0.0
    var commentCount: Int = 0
    var commentID: Long = 0
    var currentMonthEstimateAmount: Float = 0f
    var discountRatio: Double = 0.0
    var dynamicID: Int = 0
    var ecommerceCount: Int = 0
    /**
     * estimateAmount, hasNextPage, lastMonthAmount, payedCount, thisMonthAmount, total,
     * totalAmount, totalEstimateAmount and type have private setters: outside code can read them
     * but not assign them, and this class body never assigns them either.
     */
    var estimateAmount: Float = 0f
        private set
    var goodsID: Int = 0
    var hasNextPage: Boolean = false
        private set
    var height: Int = 0
    var homeCount: Int = 0
    var hotelCount: Int = 0
    var idCardType: Long = 0
    var infoID: Int = 0
    var integral: Int = 0
    var isAddCardType: Boolean = false
    var isCertification: Boolean = false
    var isCheckBankCard: Boolean = false
    var isCollect: Boolean = false
    var isDefault: Boolean = false
    var isHasUnReadInfo: Boolean = false
    var isPraise: Boolean = false
    var isSet: Boolean = false
    var isTipoff: Boolean = false
    var isTipoffSuccess: Boolean = false
    var isUsed: Boolean = false
    var lastMonthAmount: Float = 0f
        private set
    var lastMonthEstimateAmount: Float = 0f
    var levelID: Int = 0
    var limitAccount: Int = 0
    var payedCount: Int = 0
        private set
    var praiseCount: Int = 0
    var praiseNum: Int = 0
    var readCount: Int = 0
    var reductionAccount: Double = 0.0
    var relayCount: Int = 0
    var reviewCount: Int = 0
    var sexNo: Int = 0
    var storeID: Int = 0
    var thisMonthAmount: Float = 0f
        private set
    var toReviewId: Int = 0
    var toUserID: Int = 0
    var todayEstimateAmount: Float = 0f
    var total: Int = 0
        private set
    var totalAmount: Float = 0f
        private set
    var totalEstimateAmount: Float = 0f
        private set
    var type: Int = 0
        private set
    var typeNo: Int = 0
    var userID: Int = 0
    var videoID: Int = 0
    var width: Int = 0
    /**
     * list is a val, so the reference can't be swapped, but its items can still be added or
     * cleared in place; the other lists are vars and can be replaced whole.
     */
    val list: ArrayList<GoodList> = ArrayList()
    var startTime: String = ""
    var endTime: String = ""
    var getTime: String = ""
    var usedTime: String = ""
    var storeName: String = ""
    var storeLogo: String = ""
    var createTime: String = ""
    var title: String = ""
    var describe: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var articleGoodsList: ArrayList<ArticleGoodsList> = ArrayList()
    var videoUrl: String = ""
    var coverUrl: String = ""
    /**
     * goodsDes and level start as objects built with 0 rather than null, and each BeanData gets
     * its own fresh instance.
     */
    var goodsDes: GoodsDes = GoodsDes(0)
    var cont: String = ""
    var videoComments: ArrayList<VideoComments> = ArrayList()
    var articleComments: ArrayList<VideoComments> = ArrayList()
    var tags: ArrayList<String> = ArrayList()
    var urls: ArrayList<String> = ArrayList()
    var dealUrls: ArrayList<String> = ArrayList()
    var aspectRatios: ArrayList<String> = ArrayList()
    var createText: String = ""
    var toUserNickName: String = ""
    var code: String = ""
    var name: String = ""
    var nameEn: String = ""
    var icon: String = ""
    var backGroundImage: String = ""
    var backGroundColor: String = ""
    var qualification: String = ""
    var rights: String = ""
    var userAccount: String = ""
    var idCard: String = ""
    var birthdate: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""
    var address: String = ""
    var level: Level = Level(0)
    var openDate: String = ""
    var expireDate: String = ""
    var bankName: String = ""
    var bankCardCompany: String = ""
    var bankShort: String = ""
    var bankLogo: String = ""
    var bankCardNo: String = ""
    var cardType: String = ""
    /**
     * date, todayEstimate and thisMonthEstimate are vals outside the constructor, so ordinary code
     * can't reassign them after construction, and copy() leaves them at their defaults.
     */
    val date: String = ""
    val todayEstimate: TodayEstimate = TodayEstimate(0)
    val thisMonthEstimate: TodayEstimate = TodayEstimate(0)
}
