/*
 * Shows loading, runs the model query from a main-dispatcher coroutine, sets the view to its empty
 * or success state, then delivers the list.
 */
package com.garlero.box.module.home.mvp.onlinelist

import com.jalnovo.base.base.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers

class OnlineListPresenter : BasePresenter<OnlineListContract.View, OnlineListContract.Model>(), OnlineListContract.Presenter {
    override fun createModel(): OnlineListContract.Model {
        return OnlineListModel()
    }

    override fun query() {
        mView?.showLoading()
        globalLaunch(Dispatchers.Main) {
            val query = mModel.query()
            if (query.isEmpty()) {
                mView?.showEmpty()
            } else {
                mView?.showSuccess()
            }
            // Called even when the list is empty, after the state change.
            mView?.querySuccess(query)
        }
    }
}
