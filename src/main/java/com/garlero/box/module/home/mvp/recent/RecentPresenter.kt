/*
 * Connects the recent view to RecentModel: requestData gives the model a LoadSirModelCallback
 * built from the view and this presenter, and only non-empty lists reach requestDataSuccess.
 */
package com.garlero.box.module.home.mvp.recent

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.callback.LoadSirModelCallback

class RecentPresenter: BasePresenter<RecentContract.View, RecentContract.Model>(), RecentContract.Presenter {

    override fun createModel(): RecentContract.Model {
        return RecentModel()
    }

    override fun requestData() {
        mModel.requestData(object :LoadSirModelCallback<List<String>>(mView, this) {

            override fun isEmpty(data: List<String>): Boolean {
                // Null and zero-length lists both count as empty.
                return data == null || data.isEmpty()
            }

            override fun onSuccessNotEmpty(data: List<String>) {
                mView?.requestDataSuccess(data)
            }
        })
    }
}
