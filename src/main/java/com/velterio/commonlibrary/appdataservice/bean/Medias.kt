/*
 * Pairs a position string with its media entries, and both classes are Serializable.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class Medias(
    val position: String,
    val urls: ArrayList<MediasType>
) : Serializable {

}
