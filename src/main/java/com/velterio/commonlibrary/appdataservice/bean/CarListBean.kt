/*
 * Serializable cart result holding a GoodCar list and a count.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Defaults allow a no-argument build with an empty list and zero count; Java serialization also
 * needs each GoodCar to be Serializable.
 */
data class CarListBean(val storeCartList: ArrayList<GoodCar> = arrayListOf(), var cartCount: Int = 0) :
    Serializable
