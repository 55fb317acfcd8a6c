/*
 * Forwards key-value storage calls to MmkvFacade through a lazily set ILocalStorage property, so
 * the backing store is chosen in one place. initLocalStorage must run before any put, get, delete
 * or clear, because the MMKV backend can only use its default instance after initialization.
 */
package com.jalnovo.base.pack.storage

import android.content.Context

/**
 * 本地键值对存储的代理类
 */
object LocalStorageProxy : ILocalStorage {

    /**
     * 本地存储具体实现类门面
     */
    private val localStorage: ILocalStorage by lazy { MmkvFacade }

    override fun initLocalStorage(context: Context) {
        localStorage.initLocalStorage(context)
    }

    override fun clear() {
        localStorage.clear()
    }

    override fun delete(key: String) {
        localStorage.delete(key)
    }

    /**
     * The overload is chosen by the static type of value. An Int stored here must be read back
     * with the Int get, because the Long get reaches a different decode call.
     */
    override fun put(key: String, value: Int) {
        localStorage.put(key, value)
    }

    override fun put(key: String, value: Long) {
        localStorage.put(key, value)
    }

    override fun put(key: String, value: Boolean) {
        localStorage.put(key, value)
    }

    override fun put(key: String, value: String?) {
        localStorage.put(key, value)
    }

    override fun get(key: String, defaultValue: Int): Int {
        return localStorage.get(key, defaultValue)
    }

    override fun get(key: String, defaultValue: Long): Long {
        return localStorage.get(key, defaultValue)
    }

    override fun get(key: String, defaultValue: Boolean): Boolean {
        return localStorage.get(key, defaultValue)
    }

    /**
     * The result is nullable, so callers must handle null even when they pass a non-null default.
     */
    override fun get(key: String, defaultValue: String): String? {
        return localStorage.get(key, defaultValue)
    }

}
