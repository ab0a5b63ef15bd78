/*
 * Immutable, serializable record of a hotel stay: order, hotel, room, arrival and expected
 * departure times.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Java serialization also needs HotelInfoBean to be Serializable.
 */
data class HotelUserInfoBean (val type:Int,
                               val orderId:Int,
                              val hotelID:Int,
                              val roomNumber:String,
                              val arriveTime:String,
                              val estimatedLeaveTime:String,
                              val hotelInfo:HotelInfoBean):Serializable
