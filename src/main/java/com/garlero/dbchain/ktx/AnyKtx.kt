/*
 * Serializes any object to JSON with a freshly built Gson that leaves characters like < > &
 * unescaped.
 */
package com.garlero.dbchain.ktx

import com.google.gson.GsonBuilder

/**
 * object转Json
 * */
fun Any.toJsonSort(): String {
    val gson = GsonBuilder() // 防止对网址进行编码
            .disableHtmlEscaping()
            .create()
    return gson.toJson(this)
}
