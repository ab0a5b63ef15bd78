/*
 * Holds one discovery payload: a page of DiscoveryList entries with total and hasNextPage, a
 * user's profile fields, and mutable fields for a single item and its reviews.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Serializable, so instances can go through Java serialization; dynamicReviews has no default, so
 * a call that skips the defaulted fields before it must pass dynamicReviews by name.
 */
data class DiscoveryData (val list:ArrayList<DiscoveryList>,val total:String , val hasNextPage:Boolean,
                          val avatarUrl: String,val nickName:String,
                          val sex:Int,val country:String,val province:String
                          ,val city:String,val reviewId:String,
                          var dynamicID: Int = 0, var cont: String = "", var userID: Long = 0,var praiseNum:Int = 0,
                          var isPraise:Boolean = false,var toUserID:Int = 0,var toUserNickName:String = "",var toReviewId:Int = 0,
                          var id:Int = 0, var createTime: String = "", var reviewNum:Int = 0,
                          var dynamicReviews:ArrayList<DynamicReviews> ):Serializable {
}
