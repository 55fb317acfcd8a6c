/*
 * Stores small values in MMKV's default instance. initLocalStorage initializes the MMKV library
 * with a context, and every other method fetches MMKV.defaultMMKV() on each call to encode,
 * decode, remove or clear through it. No instance is cached here, so the only shared state is
 * MMKV's own default store, which is usable only after initialize has run.
 */
package com.jalnovo.base.pack.storage

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * 基于MMKV，用来做本地存储；
 * 诸如一些简单、轻量级、易获取的值。
 */
object MmkvFacade : ILocalStorage {

    /**
     * 初始化本地存储
     */
    override fun initLocalStorage(context: Context) {
        // MMKV.initialize returns the storage root directory, and that value is discarded here.
        MMKV.initialize(context)
    }

    /**
     * 清空键值对
     */
    override fun clear() {
        // Removes every key in the default instance, not only the keys written through this
        // object.
        MMKV.defaultMMKV().clear()
    }

    /**
     * 移除键值对
     */
    override fun delete(key: String) {
        MMKV.defaultMMKV().removeValueForKey(key)
    }

    override fun put(key: String, value: Int) {
        MMKV.defaultMMKV().encode(key, value)
    }

    override fun put(key: String, value: Long) {
        MMKV.defaultMMKV().encode(key, value)
    }

    override fun put(key: String, value: Boolean) {
        MMKV.defaultMMKV().encode(key, value)
    }

    override fun put(key: String, value: String?) {
        MMKV.defaultMMKV().encode(key, value)
    }

    override fun get(key: String, defaultValue: Int): Int {
        // The default is returned when the key is absent. For example, get("count", 0) returns 0
        // for a key that was never written.
        return MMKV.defaultMMKV().decodeInt(key, defaultValue)
    }

    override fun get(key: String, defaultValue: Long): Long {
        return MMKV.defaultMMKV().decodeLong(key, defaultValue)
    }

    override fun get(key: String, defaultValue: Boolean): Boolean {
        return MMKV.defaultMMKV().decodeBool(key, defaultValue)
    }

    override fun get(key: String, defaultValue: String): String? {
        // decodeString is declared to return a nullable String, which is passed through unchanged.
        return MMKV.defaultMMKV().decodeString(key, defaultValue)
    }
}
