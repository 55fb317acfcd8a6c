/*
 * Model callback that closes the view's dialog on success or on either kind of failure, but only
 * while the presenter still has its view.
 */
package com.jalnovo.base.base.mvp.callback

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.BaseView

abstract class DialogModelCallback<T>(
    private val mView : BaseView,
    mPresenter: BasePresenter<*
    , *>
) : ViewAliveModelCallback<T>(mPresenter) {

    override fun onSuccessViewAlive(data: T) {

        mView.cancelDialog()
    }

    override fun onFailureViewAlive(data: T) {

        mView.cancelDialog()
    }

    override fun onFailureViewAlive(msg: String) {

        mView.cancelDialog()
    }
}
