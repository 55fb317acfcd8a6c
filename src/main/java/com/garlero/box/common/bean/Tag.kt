/*
 * Tag starts unselected with id "-1", and only name must be given. isSelected and id are mutable,
 * and every constructor field feeds the generated equals and hashCode, so changing one changes
 * equality.
 */
package com.garlero.box.common.bean

data class Tag(var isSelected: Boolean = false, var id: String = "-1", val name: String, val memo: String = "")
