/*
 * Plain class rather than a data class, so its read-only fields get no generated equals, and two
 * instances with the same values still compare unequal.
 */
package com.garlero.box.common.bean

class RecycleCanBean(
    val type: Int,
    val name: String,
    val size: String,
    val lable: String,
    val createDate: String,
    val recycleTime: String
)
