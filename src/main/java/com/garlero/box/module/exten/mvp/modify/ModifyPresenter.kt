/*
 * Runs an edit on the main dispatcher: it checks the new receive time, shows a dialog while the
 * model updates the chain, then shows a toast with the outcome and, on success, passes the
 * converted entry to the view.
 */
package com.garlero.box.module.exten.mvp.modify

import com.jalnovo.base.base.mvp.BasePresenter
import com.garlero.box.common.util.toastDefaultFailure
import com.garlero.box.common.util.toastDefaultSuccess
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.funcation.dbchain.util.interceptInheritTime
import kotlinx.coroutines.Dispatchers

class ModifyPresenter :
    BasePresenter<ModifyContract.View, ModifyContract.Model>(),
    ModifyContract.Presenter {
    override fun createModel(): ModifyContract.Model {
        return ModifyModel()
    }

    override fun modify(oldData: InheritBean, newData: Inherit) {
        globalLaunch(Dispatchers.Main) {
            // When interceptInheritTime returns true, the edit stops before any dialog or chain
            // call.
            if (interceptInheritTime(newData.receive_time.toLong())) return@globalLaunch

            mView?.showDialog()
            val result = mModel.modify(oldData, newData)
            mView?.cancelDialog()

            if (result) {
                toastDefaultSuccess()
                // newData is the same object ModifyModel received, so a present memo is already
                // encrypted here.
                mView?.modifySuccess(Inherit.transformation(newData))
            } else {
                toastDefaultFailure()
            }
        }
    }
}
