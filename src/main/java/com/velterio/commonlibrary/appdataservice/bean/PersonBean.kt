/*
 * Holds one person's contact record as a mutable Serializable value; every property has a default,
 * so PersonBean() compiles without arguments.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class PersonBean(
   var name:String = "",
   var phoneNumber:String = "",
   var isDefault:Boolean = false,
   var userId:Long = 0,
   var id:Int = 0
):Serializable
