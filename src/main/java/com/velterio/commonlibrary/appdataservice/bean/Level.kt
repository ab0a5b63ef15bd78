/*
 * Holds a user level record; only id, the constructor property, drives equals, hashCode, toString
 * and copy.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * @Description: 用户等级
 */
 data class Level(var id: Int = 0) : Serializable {
     /**
      * copy() resets this and later fields to their defaults.
      */
     var amount: Double = 0.0
     var code: String = ""
     var name: String = ""
     var nameEn: String = ""
     var icon: String = ""
     var backGroundImage: String = ""
     var backGroundColor: String = ""
     var qualification: String = ""
     var rights: String = ""
     var createTime: String = ""
}
