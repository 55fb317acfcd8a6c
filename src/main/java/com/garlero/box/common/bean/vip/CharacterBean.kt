/*
 * Pairs an integer icon id with a title and a detail string.
 */
package com.garlero.box.common.bean.vip

data class CharacterBean(
    val iconId: Int,
    val title: String,
    val detail: String
)
