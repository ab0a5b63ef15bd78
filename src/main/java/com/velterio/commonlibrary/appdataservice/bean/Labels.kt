/*
 * Immutable label record of a name and its front color.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class Labels(val name: String, val frontColor: String)
