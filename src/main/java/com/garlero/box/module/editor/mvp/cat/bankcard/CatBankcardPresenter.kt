/*
 * Links a bankcard view to its model. query shows loading, then fetches the record on a
 * Main-dispatched coroutine and hands the result to handleLoadsir. delete shows a dialog and first
 * checks interceptInherit, stopping with a toast if the record is blocked. Otherwise it deletes
 * through the model and reports success or failure.
 */
package com.garlero.box.module.editor.mvp.cat.bankcard

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.handleLoadsir
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.util.interceptInherit
import com.garlero.box.funcation.dbchain.util.toastInheritTime
import kotlinx.coroutines.Dispatchers

class CatBankcardPresenter : BasePresenter<CatBankcardContract.View, CatBankcardContract.Model>(),
    CatBankcardContract.Presenter {
    /**
     * Read once when the presenter is built, so Login.dbchainKey must already be set or the !!
     * throws.
     */
    var aesKey: String = Login.dbchainKey!!.privateKey32

    override fun createModel(): CatBankcardContract.Model {
        return CatBankcardModel()
    }

    override fun query(name: String, id: String) {
        mView?.showLoading()
        globalLaunch(Dispatchers.Main) {
            val data = mModel.query(name, id, aesKey)
            // The view's querySuccess is reached only through the handleLoadsir callback.
            handleLoadsir<BankcardData>(mView, data) {
                mView?.querySuccess(it)
            }
        }
    }

    override fun delete(data: BankcardData) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            // Records still under inheritance protection cannot be deleted
            if (interceptInherit(Login.dbchainKey!!, BankcardTable.tableName, data.id)) {
                toastInheritTime()
                mView?.cancelDialog()
                return@globalLaunch
            }
            val result = mModel.delete(data)
            // The dialog is closed on both the blocked path and after the model returns.
            mView?.cancelDialog()
            if (result) {
                mView?.deleteSuccess()
                // Signals a file upload change only after a successful delete.
                CommonLivaDataable.changeFileUpload()
            } else {
                mView?.deleteFailure()
            }
        }
    }
}
