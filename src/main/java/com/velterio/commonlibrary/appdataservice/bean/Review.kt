/*
 * Holds one comment and the content it replies to; only id sits in the constructor, so equals,
 * hashCode and copy compare id alone.
 */
package com.velterio.commonlibrary.appdataservice.bean

/**
 * 评论信息(含回复目标信息)
 */
data class Review(
        var id:Long = 0L                    //Id
) {
    /**
     * Private setters make these read-only outside Review.
     */
    var infoID: Int = 0                 //评论所属资讯ID
        private set
    var reviewID: Int = 0               //回复ID,0=无
        private set
    var userID: Long = 0L               //用户ID
        private set
    val nickName:String = ""            //用户昵称
    val avatarUrl:String = ""           //用户头像
    val cont:String = ""                //内容
    val sourceCont:String = ""          //source 回复内容
    val sourceImage:String = ""
}
