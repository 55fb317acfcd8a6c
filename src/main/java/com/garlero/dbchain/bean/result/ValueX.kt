package com.garlero.dbchain.bean.result

/**
 * The value of a message in a transaction result; which fields are set depends on the message
 * type.
 */
data class ValueX(
    val table_name: String?,
    val fields: String?,
    val id: String?,
    val function_name: String?,
    val argument: String?,
    val description: String?,
    val body: String?,
    val owner: String?,
    val app_code: String?
)
