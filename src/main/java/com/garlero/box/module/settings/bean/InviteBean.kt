/*
 * Holds three text segments plus an end-active flag that defaults to true.
 */
package com.garlero.box.module.settings.bean

data class InviteBean(
    val startText: String,
    val centerText: String,
    val endText: String,
    val endActive: Boolean = true
)
