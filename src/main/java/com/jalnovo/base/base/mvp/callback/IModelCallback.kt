/*
 * Result callback from a Model: success data, failure data or a failure message, then onComplete.
 */
package com.jalnovo.base.base.mvp.callback

/**
 * Model 层结果回调
 */
interface IModelCallback<T> {
    fun onSuccess(data: T)

    fun onFailure(data: T)

    fun onFailureMsg(msg: String)

    /** 成功或失败之后调用 */
    fun onComplete() {}
}
