/*
 * Model callback that switches a loading view between empty, success and error states while the
 * presenter's view is attached. Subclasses decide what counts as empty, and only receive non-empty
 * data.
 */
package com.jalnovo.base.base.mvp.callback

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.BaseView

abstract class LoadSirModelCallback<T>(private val mView: BaseView?
                                       , mPresenter: BasePresenter<*, *>)
    : ViewAliveModelCallback<T>(mPresenter) {

    override fun onSuccessViewAlive(data: T) {
        when {
            isEmpty(data) -> {
                mView?.showEmpty()
            }
            else -> {
                mView?.showSuccess()
                onSuccessNotEmpty(data!!)
            }
        }
    }

    /**
     * Failures that carry data instead of a message are not overridden here, so they fall through
     * to the parent's no-op.
     */
    override fun onFailureViewAlive(msg: String) {

        mView?.showError(msg)
    }

    abstract fun isEmpty(data: T): Boolean
    abstract fun onSuccessNotEmpty(data: T)
}
