/*
 * Declares the launch screen's contract: the presenter's query runs the model's suspending query,
 * and the results return to the view through querySuccess.
 */
package com.garlero.box.module.exten.mvp.launch

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.funcation.dbchain.table.InheritBean

class LaunchContract {
    interface View : BaseView {
        fun querySuccess(dataList: List<InheritBean>)
    }

    interface Model : BaseModel {
        suspend fun query(): List<InheritBean>?
    }

    interface Presenter {
        fun query()
    }
}
