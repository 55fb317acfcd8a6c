package com.garlero.dbchain.bean

/**
 * Holds an account record as a type string plus a ValueBean payload.
 */
data class AccountBean(val type: String, val value: ValueBean)
