/*
 * Holds a Group's id, goodsID, people counts, endTime, groupPrice and lists of User, Specs and
 * SpecDetail, as a Serializable value.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class Group(val id: Int = 0,
                 val goodsID: Int = 0,
                 val peopleNum: Int = 0,
                 val payPeopleNum: Int = 0,
                 val endTime: String = "",
                 val groupPrice: Float = 0F,
                 val users: ArrayList<User> = ArrayList(),
                 val specs: ArrayList<Specs> = ArrayList(),
                 val specDetails: ArrayList<SpecDetail> = ArrayList()):Serializable {
}
