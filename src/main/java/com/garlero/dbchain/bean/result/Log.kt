/*
 * Groups events with their log text and the index of their message.
 */
package com.garlero.dbchain.bean.result

data class Log(
    val events: List<Event>,
    val log: String,
    val msg_index: Int
)
