/*
 * Declares the view, presenter and model roles for listing online login entries: the model's
 * suspending query feeds the presenter, which passes the list to querySuccess.
 */
package com.garlero.box.module.home.mvp.onlinelist

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.CommonStorageMultiItemEntity

class OnlineListContract {

    interface View : BaseView {
        fun querySuccess(data: MutableList<CommonStorageMultiItemEntity>)
    }

    interface Presenter {
        fun query()
    }

    interface Model : BaseModel {
        suspend fun query(): MutableList<CommonStorageMultiItemEntity>
    }
}
