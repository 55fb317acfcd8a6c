/*
 * Declares the modify screen's contract: the presenter passes the stored entry and its edited
 * fields to the model, which reports success as a Boolean, and the view then receives the updated
 * entry.
 */
package com.garlero.box.module.exten.mvp.modify

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.table.InheritBean

class ModifyContract {
    interface View : BaseView {
        fun modifySuccess(newData: InheritBean)
    }

    interface Model : BaseModel {
        suspend fun modify(oldData: InheritBean, newData: Inherit): Boolean
    }

    interface Presenter {
        fun modify(oldData: InheritBean, newData: Inherit)
    }
}
