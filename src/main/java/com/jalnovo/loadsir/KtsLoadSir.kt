/*
 * Extension shortcuts switch a LoadService between the loading, error and empty callback pages and
 * its success content.
 */
package com.jalnovo.loadsir

import com.jalnovo.loadsir.callback.EmptyCallback
import com.jalnovo.loadsir.callback.ErrorCallback
import com.jalnovo.loadsir.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService

/**
 * 显示loading
 */
fun LoadService<*>.showLoading() {
    showCallback(
        LoadingCallback::class.java
    )
}

/**
 * 显示request error
 */
fun LoadService<*>.showError() {
    showCallback(
        ErrorCallback::class.java
    )
}

/**
 * 显示request success
 */
fun LoadService<*>.showSuc() {
    // Unlike the others, this uses showSuccess rather than a callback class, so the wrapped
    // content is shown again.
    showSuccess()
}

/** 显示空数据 */
fun LoadService<*>.showEmpty() {
    showCallback(
        EmptyCallback::class.java
    )
}
