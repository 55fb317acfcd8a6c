/*
 * Key-value storage contract with typed put and get overloads for Int, Long, Boolean and String.
 * Each get takes a default value.
 */
package com.jalnovo.base.pack.storage

import android.content.Context

/**
 * 本地键值对存储的顶层接口
 */
interface ILocalStorage {
    fun initLocalStorage(context: Context)
    fun clear()
    fun delete(key: String)
    fun put(key: String, value: Int)
    fun put(key: String, value: Long)
    fun put(key: String, value: Boolean)
    fun put(key: String, value: String?)
    fun get(key: String, defaultValue: Int): Int
    fun get(key: String, defaultValue: Long): Long
    fun get(key: String, defaultValue: Boolean): Boolean
    /**
     * Only the String getter may return null, even though its default is non-null.
     */
    fun get(key: String, defaultValue: String): String?
}
