/*
 * Drives the view for one blockchain record. query shows loading, fetches through
 * CatBlockchainModel with the AES key, and hands the result to handleLoadsir, whose callback
 * passes it to querySuccess. delete shows a dialog and stops with a toast when interceptInherit
 * blocks the row; otherwise it deletes, closes the dialog and reports success or failure.
 * Construction throws if Login.dbchainKey is null.
 */
package com.garlero.box.module.editor.mvp.cat.blockchain

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.handleLoadsir
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.util.interceptInherit
import com.garlero.box.funcation.dbchain.util.toastInheritTime
import kotlinx.coroutines.Dispatchers

class CatBlockchainPresenter : BasePresenter<CatBlockchainContract.View, CatBlockchainContract.Model>(),
    CatBlockchainContract.Presenter {

    /**
     * Read once from the login key in init, so it holds whatever key was set when the presenter
     * was built.
     */
    var aesKey: String

    init {
        val dbchainKey = Login.dbchainKey!!
        aesKey = dbchainKey.privateKey32
    }

    override fun createModel(): CatBlockchainContract.Model {
        return CatBlockchainModel()
    }

    override fun query(name: String, id: String) {
        mView?.showLoading()
        globalLaunch(Dispatchers.Main) {
            val blockchainData = mModel.query(name, id, aesKey)
            handleLoadsir(mView, blockchainData) {
                mView?.querySuccess(it)
            }
        }
    }

    override fun delete(data: BlockchainData) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            // When this returns true, the dialog is closed and no delete request reaches the
            // model.
            val intercept = interceptInherit(Login.dbchainKey!!, BlockchainTable.tableName, data.id)
            if (intercept) {
                toastInheritTime()
                mView?.cancelDialog()
                return@globalLaunch
            }
            val delete = mModel.delete(data)
            // The dialog is closed before either result callback runs.
            mView?.cancelDialog()
            if (delete) {
                mView?.deleteSuccess()
                // Runs only after a successful delete.
                CommonLivaDataable.changeFileUpload()
            } else {
                mView?.deleteFailure()
            }
        }
    }

}
