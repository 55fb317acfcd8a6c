/*
 * Declares the JSON operations that callers use: parsing text into classes, lists and maps, and
 * turning objects back into text.
 */
package com.jalnovo.base.pack.json

/**
 * 对外统一的Json解析顶层接口
 */
interface IJsonParse {
    fun <T> toObject(json: String, cls: Class<T>): T
    fun <T, E> toObjectT(json: String, cls: Class<T>, clsChild: Class<E>): T
    fun toJsonString(any: Any): String
    fun <T> toList(json: String, cls: Class<T>): MutableList<T>
    fun <T> toListMaps(json: String): MutableList<MutableMap<String, T>>
    fun <T> toMaps(json: String): MutableMap<String, T>
}
