/*
 * Declares the recent-items MVP contract: the presenter asks for data, the model delivers a string
 * list through a callback, and the view receives it.
 */
package com.garlero.box.module.home.mvp.recent

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.jalnovo.base.base.mvp.callback.IModelCallback

class RecentContract {

    interface View: BaseView {
        fun requestDataSuccess(data: List<String>)
    }

    interface Presenter {
        fun requestData()
    }

    interface Model: BaseModel {
        fun requestData(callback: IModelCallback<List<String>>)
    }
}
