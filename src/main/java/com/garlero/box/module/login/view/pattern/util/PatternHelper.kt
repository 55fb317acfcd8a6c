/*
 * Turns lists of hit cell indices into strings, both to set a pattern from two matching entries
 * and to check an entry against the stored one. Each outcome is reported through the optional
 * callback. tmpPwd carries the first entry between setting calls, and currentCheck counts failed
 * checks until reset().
 */
package com.garlero.box.module.login.view.pattern.util

import android.text.TextUtils

import com.garlero.box.common.storage.Login

/**
 * 正常情况下，本类的方法调用顺序是:
 * 1. [validateForSetting] 设置滑动密码
 * 2. [saveToStorage]
 * 3. [fromStorage]
 * 4. [validateForChecking], 解锁时，对滑动密码进行校验
 */
class PatternHelper(val callback: OnPatternChangeCallback? = null) {

    companion object {
        const val PATERN_MIN_SIZE = 4
        const val PATTERN_MAX_CHECK = 5
    }

    /**
     * Set by the first long-enough entry and kept until reset(), so after a mismatch every later
     * entry is still compared with that first one.
     */
    private var tmpPwd: String? = null
    private var storagePwd: String? = null
    private var currentCheck = 0

    /**
     * 设置滑动密码时做校验:如果输入两次都正确，有回调，传入true; 不匹配时有回调，传入false
     */
    fun validateForSetting(hitIndexList: List<Int>?) {
        // 二次校验
        if (!TextUtils.isEmpty(tmpPwd)) {
            // The second entry has no length check; it only has to equal the first.
            if (hitIndexList != null && tmpPwd == convert2String(hitIndexList)) {
                callback?.onAgainComplete(true)
            } else {
                callback?.onAgainComplete(false)
            }
        } else {
            // 第一次校验
            if (hitIndexList == null || hitIndexList.size < PATERN_MIN_SIZE) {
                callback?.onSizeError(PATERN_MIN_SIZE)
            } else {
                if (TextUtils.isEmpty(tmpPwd)) {
                    tmpPwd = convert2String(hitIndexList)
                    callback?.onFirstComplete()
                }
            }
        }
    }

    /**
     * 解锁时，对滑动密码进行校验
     */
    fun validateForChecking(hitIndexList: List<Int>?) {
        if (hitIndexList != null && hitIndexList.size >= PATERN_MIN_SIZE) {
            storagePwd = fromStorage()
            if (!TextUtils.isEmpty(storagePwd) && storagePwd == convert2String(hitIndexList)) {
                callback?.onCheckSuccess()
                return
            }
        }
        // Null or short lists also count as failures, e.g. the first failure reports 5 - 1 = 4
        // remaining tries.
        currentCheck++
        callback?.onCheckError(PATTERN_MAX_CHECK - currentCheck)
    }

    fun saveToStorage() {
        // Needs a successful first entry beforehand, since !! throws when tmpPwd is null.
        Login.savePattern(tmpPwd!!)
    }

    fun fromStorage(): String {
        return Login.getPattern("")
    }

    fun reset() {
        tmpPwd = null
        currentCheck = 0
    }

    /**
     * Uses List.toString, e.g. [0, 1, 2, 4] becomes "[0, 1, 2, 4]", so only the same indices in
     * the same order match.
     */
    private fun convert2String(hitIndexList: List<Int>): String {
        return hitIndexList.toString()
    }
}
