/*
 * A BaseData subtype that carries only a name, so it can sit in BaseData lists.
 */
package com.garlero.box.common.bean

data class DataType(
    val name: String,
) : BaseData()
