/*
 * A Serializable bean that pairs a name and a boolean flag with an ArrayList of EcomModule values.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class EcommerceModuleBean(
        val name: String,
        val isShow: Boolean,
        val modules: ArrayList<EcomModule>) : Serializable
