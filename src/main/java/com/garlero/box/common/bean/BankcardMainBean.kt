/*
 * Holds a person's name, phone and password as strings, each defaulting to empty.
 */
package com.garlero.box.common.bean

data class BankcardMainBean(var personName: String = "",
                            var phone: String =  "",
                            var password: String = "",

)
