/*
 * Runs the bankcard query in a coroutine on the main dispatcher. It shows loading first, then the
 * empty or success state, and passes the list to the view.
 */
package com.garlero.box.module.home.mvp.bankcardlist

import com.jalnovo.base.base.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers

class BankcardListPresenter: BasePresenter<BankcardListContract.View, BankcardListContract.Model>(), BankcardListContract.Presenter {

    override fun createModel(): BankcardListContract.Model = BankcardListModel()

    override fun query() {
        mView?.showLoading()
        globalLaunch(Dispatchers.Main) {
            val data = mModel!!.query()
            mView?.also {
                // An empty result still reaches querySuccess after showEmpty, so the view receives
                // an empty list too.
                if (data.isEmpty()) {
                    mView?.showEmpty()
                } else {
                    mView?.showSuccess()
                }
                it.querySuccess(data)
            }
        }
    }

}
