/*
 * Immutable data holder pairing a title with a detail text, both required when it is created.
 */
package com.garlero.box.common.bean

data class ProblemBean(val title: String, val detail: String)
