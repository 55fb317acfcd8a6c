/*
 * Pairs a title with a mutable ArrayList of Tag values.
 */
package com.garlero.box.common.bean

data class LabelGroup(val title: String, val tagList: ArrayList<Tag>)
