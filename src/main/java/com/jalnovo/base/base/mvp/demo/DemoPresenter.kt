/*
 * Demo presenter that requests a string list and routes the reply through the loading-state
 * callback, which passes non-empty lists to the view.
 */
package com.jalnovo.base.base.mvp.demo

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.callback.LoadSirModelCallback

class DemoPresenter : BasePresenter<DemoContract.View, DemoContract.Model>(), DemoContract.Presenter {
    override fun createModel(): DemoContract.Model = DemoModel()

    override fun requestData() {
        // The view is read when requestData runs; if it is null then, the state views stay
        // unchanged even if a view is attached later.
        mModel.requestData(object : LoadSirModelCallback<List<String>>(mView, this){
            //if isEmpty, show empty view. if !isEmpty, show content
            override fun isEmpty(data: List<String>): Boolean {
                return data == null || data.isEmpty()
            }

            override fun onSuccessNotEmpty(data: List<String>) {
                mView?.requestDataSuccess(data)
            }
        })
    }
}
