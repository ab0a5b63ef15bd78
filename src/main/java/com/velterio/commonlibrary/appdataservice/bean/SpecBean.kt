/*
 * Groups a Specs list with a SpecDetail list; both are required and Serializable.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

data class SpecBean(
    val specs: ArrayList<Specs>,
    val specDetails: ArrayList<SpecDetail>
) : Serializable
