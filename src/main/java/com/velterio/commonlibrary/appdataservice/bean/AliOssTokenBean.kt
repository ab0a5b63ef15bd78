/*
 * Mutable holder for an access key pair, security token, bucket name, image domain and expiry,
 * kept both as text and as an Int.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class AliOssTokenBean(
        var accessKeyId: String,
        var accessKeySecret: String,
        var securityToken: String,
        var strExpiration: String,//过期时间
        var bucketName: String,
        var expiration: Int,//过期时间
        var imgDomain: String//图片服务器域名
)
