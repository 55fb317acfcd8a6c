/*
 * Events reported by PatternHelper; empty default bodies let implementers override only what they
 * need.
 */
package com.garlero.box.module.login.view.pattern.util

interface OnPatternChangeCallback {
    fun onSizeError(minSize: Int) {
    }

    fun onFirstComplete() {
    }

    fun onAgainComplete(pass: Boolean) {
    }

    fun onCheckSuccess() {
    }

    fun onCheckError(remainTimes: Int) {
    }
}
