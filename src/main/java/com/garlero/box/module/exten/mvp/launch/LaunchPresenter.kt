/*
 * Drives the launch screen on the main dispatcher: it shows loading, awaits the model's query,
 * flags each entry's completion and hands the list to the view.
 */
package com.garlero.box.module.exten.mvp.launch

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.handleLoadsir
import kotlinx.coroutines.Dispatchers

class LaunchPresenter :
    BasePresenter<LaunchContract.View, LaunchContract.Model>(),
    LaunchContract.Presenter {
    override fun createModel(): LaunchContract.Model {
        return LaunchModel()
    }

    override fun query() {
        globalLaunch(Dispatchers.Main) {
            mView?.showLoading()
            val list = mModel.query()
            handleLoadsir(mView, list) { data ->
                // An entry is complete once its receive time has passed
                data.forEach {
                    // receive_time is compared as epoch milliseconds, and a non-numeric value
                    // makes toLong throw.
                    it.isComplete = System.currentTimeMillis() > it.receive_time.toLong()
                }
                mView?.querySuccess(data)
            }
        }
    }

}
