/*
 * Mutable data holder grouping a url, an account and a password; every field has a default, so it
 * can be built with no arguments.
 */
package com.garlero.box.common.bean

data class PasswordBean(
    var url: String = "",
    var account:String = "",
    var password :String = ""
)
