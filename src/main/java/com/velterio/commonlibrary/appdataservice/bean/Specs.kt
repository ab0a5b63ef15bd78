package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 规格集合
 */
data class Specs(val typeName:String,val specList:ArrayList<SpecItem>):Serializable
