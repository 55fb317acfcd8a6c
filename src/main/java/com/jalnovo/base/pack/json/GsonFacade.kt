/*
 * Converts JSON text into objects, lists and string-keyed maps, and converts objects back into
 * JSON text, all by calling Gson. Every method builds a fresh Gson from a GsonBuilder with
 * serializeNulls, so no Gson instance or other state is shared between calls. serializeNulls only
 * affects toJsonString, where fields that are null are written out as JSON null instead of being
 * left out.
 */
package com.jalnovo.base.pack.json

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Gson的门面。
 * 负责转换。
 */
object GsonFacade : IJsonParse {

    /**
     * 通用转换
     */
    override fun <T> toObject(json: String, cls: Class<T>): T {
        // cls is a plain class with no type arguments to keep, so Gson can read into it without a
        // type token.
        return GsonBuilder()
            .serializeNulls() // 序列化空值
            .create()
            .fromJson(json, cls)
    }

    /**
     * 泛型转换
     */
    override fun <T, E> toObjectT(json: String, cls: Class<T>, clsChild: Class<E>): T {
        val types = mutableListOf<Type>()
        // The one-element array copied from this list is passed with cls to
        // GsonTypeTokenObjectUtils. Its result, not cls, is the type that fromJson reads into.
        types.add(clsChild)

        // 获取GsonTypeTokenObjectUtils对象
        val gType = GsonTypeTokenObjectUtils(cls, Array<Type>(types.size) { types[it] })

        return GsonBuilder()
            .serializeNulls() // 序列化空值
            .create().fromJson(json, gType)
    }

    /**
     * 转为json字符串
     */
    override fun toJsonString(any: Any): String {
        return GsonBuilder()
            .serializeNulls() // 序列化空值
            .create()
            .toJson(any)
    }

    /**
     * 通用集合转换
     */
    override fun <T> toList(json: String, cls: Class<T>): MutableList<T> {
        // An anonymous TypeToken subclass captures the declared generic list type at runtime, so
        // Gson reads the input as a JSON array.
        val type = object : TypeToken<MutableList<T>>() {}.type
        return GsonBuilder()
            .serializeNulls() // 序列化空值
            .create()
            .fromJson(json, type)
    }

    /**
     * 转map集合
     */
    override fun <T> toListMaps(json: String): MutableList<MutableMap<String, T>> {
        // The input must be a JSON array of objects; each object becomes one map keyed by its
        // field names.
        val type = object : TypeToken<MutableList<MutableMap<String, T>>>() {}.type
        return GsonBuilder()
            .serializeNulls() // 序列化空值
            .create()
            .fromJson(json, type)
    }

    /**
     * 转单个map
     */
    override fun <T> toMaps(json: String): MutableMap<String, T> {
        // The input must be a single JSON object, whose field names become the keys of the map.
        val type = object : TypeToken<MutableMap<String, T>>() {}.type
        return GsonBuilder()
            .serializeNulls() // 序列化空值
            .create()
            .fromJson(json, type)
    }
}
