/*
 * Forwards results and failures to the ViewAlive hooks only while the presenter still has a view,
 * so replies that arrive after onDestroy or before attachView are dropped. Subclasses must handle
 * success; both failure hooks default to doing nothing.
 */
package com.jalnovo.base.base.mvp.callback

import com.jalnovo.base.base.mvp.BasePresenter

abstract class ViewAliveModelCallback<T>(private val mPresenter: BasePresenter<*, *>) : IModelCallback<T> {

    override fun onSuccess(data: T) {

        when {
            mPresenter.isViewAlive() -> {
                onSuccessViewAlive(data)
            }
        }
    }

    override fun onFailureMsg(msg: String) {

        when {
            mPresenter.isViewAlive() -> {
                onFailureViewAlive(msg)
            }
        }
    }

    override fun onFailure(data: T) {
        when {
            mPresenter.isViewAlive() -> {
                onFailureViewAlive(data)
            }
        }
    }

    abstract fun onSuccessViewAlive(data: T)

    open fun onFailureViewAlive(data: T) {}

    open fun onFailureViewAlive(msg: String) {}
}
