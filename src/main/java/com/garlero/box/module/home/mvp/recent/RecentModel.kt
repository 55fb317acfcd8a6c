/*
 * Model half of the recent contract, created by RecentPresenter.createModel.
 */
package com.garlero.box.module.home.mvp.recent

import com.jalnovo.base.base.mvp.callback.IModelCallback

class RecentModel: RecentContract.Model {

    override fun requestData(callback: IModelCallback<List<String>>) {

    }
}
