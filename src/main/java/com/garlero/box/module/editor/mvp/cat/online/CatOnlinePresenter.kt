/*
 * Loads online account records and recycles one, each flow running as a main-dispatcher coroutine
 * through globalLaunch. A query shows loading, calls the model with the stored key and lets
 * handleLoadsir pass the data to querySuccess. A recycle shows a dialog, can be stopped early by
 * interceptInherit, and otherwise reports the model's Boolean result to the view.
 */
package com.garlero.box.module.editor.mvp.cat.online

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.handleLoadsir
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.util.interceptInherit
import com.garlero.box.funcation.dbchain.util.toastInheritTime
import kotlinx.coroutines.Dispatchers

class CatOnlinePresenter : BasePresenter<CatOnlineContract.View, CatOnlineContract.Model>(), CatOnlineContract.Presenter {

    /**
     * Read once when the presenter is built; the !! throws if no key is stored at that moment.
     */
    var aesKey: String = Login.getDbchainKey()!!.privateKey32

    override fun createModel(): CatOnlineContract.Model = CatOnlineModel()

    override fun query(name: String, id: String) {
        globalLaunch(Dispatchers.Main) {
            mView?.showLoading()
            val result = mModel.query(name, id, aesKey)
            handleLoadsir(mView, result) {
                mView?.querySuccess(it)
            }
        }
    }

    override fun recycler(data: LoginData) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            if (interceptInherit(Login.getDbchainKey()!!, OnlineAccountTable.tableName, data.id)) {
                toastInheritTime()
                // The dialog is closed before the early return so it does not stay open.
                mView?.cancelDialog()
                return@globalLaunch
            }

            val result = mModel.recycler(data)
            mView?.cancelDialog()
            if (result) {
                mView?.recyclerSuccess()
                // Listeners are notified only after a successful recycle.
                CommonLivaDataable.changeFileUpload()
            } else {
                mView?.recyclerFailure()
            }
        }
    }
}
