package com.velterio.commonlibrary.appdataservice.bean

//点赞

data class Praise(
    var id: Long = 0
) {
    /**
     * Data-class equals, hashCode and copy cover only id; the fields below are left out.
     */
    var sourceID: Long = 0//资源id
    var userID: Long = 0//评论者（点赞者）用户id
    var nickName: String = ""//评论者（点赞者）昵称
    var avatarUrl: String = ""//评论者（点赞者）头像
    var sourceCont: String = ""//内容
    var sourceImage: String = ""//照片
}
