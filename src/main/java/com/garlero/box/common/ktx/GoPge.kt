/*
 * Wraps ARouter navigation as Context extensions. Each one builds a postcard for a route path,
 * attaches one kind of extra or a set of flags, and then calls navigation().
 */
package com.garlero.box.common.ktx

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

/**
 * 跳转到APP页面
 * */
fun Context.startActivityFromKtx(
    path: String) {
   ARouter.getInstance().build(path).navigation()
}
/**
 * 跳转到APP页面
 * */
fun Context.startActivityFromKtx(path: String,vararg  flag: Int) {
    // Flags are combined with bitwise or, so passing 1 and 4 sets 5. With no flags, withFlags is
    // never called, and a call with only a path resolves to the non-vararg overload above.
    var postcard = ARouter.getInstance()
        .build(path)
    if (flag.isNotEmpty()) {
        postcard = postcard.withFlags(flag.fold(0) { acc, f -> acc or f })
    }
    postcard.navigation()
}
/**
 * 跳转到APP页面并传递参数
 * */
fun Context.startActivityDataFromKtx(path: String,key: String, data: String) {
    ARouter.getInstance().build(path).withString(key,data).navigation()
}
/**
 * 跳转到APP页面并传递参数
 * 不能用object类型
 * map是String,String
 * */
fun Context.startActivityDataFromKtx(path: String, map: Map<String, String>) {
    // Each map entry becomes its own String extra under its key; an empty map navigates with no
    // extras.
    val postcard = ARouter.getInstance().build(path)
    map.entries.forEach { entry ->
        postcard.withString(entry.key, entry.value)
    }
    postcard.navigation()
}
/**
 * 跳转到APP页面并传递参数
 * */
fun Context.startActivitySerializableFromKtx(path: String,key: String, data: Serializable) {
    ARouter.getInstance().build(path).withSerializable(key,data).navigation()
}

/**
 * 跳转到APP页面并传递参数
 * */
fun Context.startActivityObjectFromKtx(path: String,key: String, data: Any) {
    ARouter.getInstance().build(path).withObject(key,data).navigation()
}

/**
 * 跳转到APP页面并传递参数
 * */
fun Context.startActivityDataFromKtx(path: String,key: String, data: Boolean) {
    ARouter.getInstance().build(path).withBoolean(key,data).navigation()
}
/**
 * 跳转到APP页面
 * */
fun Context.startActivityDataFromKtx(path: String, vararg  flags: Int) {
    // Same or-combined flag handling as the startActivityFromKtx flag overload.
    var postcard = ARouter.getInstance()
        .build(path)
    if (flags.isNotEmpty()) {
        postcard = postcard.withFlags(flags.fold(0) { acc, f -> acc or f })
    }
    postcard.navigation()
}
