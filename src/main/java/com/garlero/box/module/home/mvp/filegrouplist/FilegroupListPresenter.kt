/*
 * Presenter for a list of stored file entries that share a tag: it loads them, removes or deletes
 * selected entries and assigns tags. Each action runs in a coroutine on the main dispatcher, hands
 * the work to the model and reports the result to the view. View calls go through mView?, so they
 * are skipped while no view is attached. Each change operation shows a dialog around the model
 * call, toasts a failure message when the model returns false, then calls
 * CommonLivaDataable.changeFileUpload().
 */
package com.garlero.box.module.home.mvp.filegrouplist

import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.BasePresenter
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.res.R
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.garlero.box.funcation.dbchain.table.DatableTable
import com.garlero.box.funcation.dbchain.util.getOperationTableNameByBaseData
import com.garlero.box.funcation.dbchain.util.toastInheritTime
import com.module.network.util.toast
import kotlinx.coroutines.Dispatchers

class FilegroupListPresenter : BasePresenter<FilegroupListContract.View, FilegroupListContract.Model>(), FilegroupListContract.Presenter {
    override fun createModel(): FilegroupListContract.Model {
        return FilegroupListModel()
    }

    /**
     * Loading is shown first; querySuccess is called even for an empty list, right after
     * showEmpty.
     */
    override fun query(tag_id: String) {
        mView?.showLoading()
        globalLaunch(Dispatchers.Main) {
            val dataList = mModel.query(tag_id)
            if (dataList.isEmpty()) {
                mView?.showEmpty()
            } else {
                mView?.showSuccess()
            }
            mView?.querySuccess(dataList)
        }
    }

    /**
     * Unlike delete, no chain-table check is made before the model call.
     */
    override fun remove(dataList: List<CommonStorageMultiItemEntity>) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            val operation = mModel.remove(dataList)
            mView?.cancelDialog()
            if (operation) {
                mView?.deleteSuccess()
            } else {
                toast(BaseApplication.context.getString(R.string.common_operation_failure))
            }
            // Runs after both success and failure.
            CommonLivaDataable.changeFileUpload()
        }
    }

    override fun delete(dataList: List<CommonStorageMultiItemEntity>) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            // Requires Login.dbchainKey to be set, since !! throws when it is null.
            val dbChainQueryList = DatableTable.queryAll(Login.dbchainKey!!)
            // Stop if any selected entry is already recorded in the chain table
            dbChainQueryList?.forEach { dbChainTable ->
                dataList.forEach { data ->
                    val baseData = data.baseData
                    // A match needs both the table name derived from the entry's base data and its
                    // id. The first match ends the whole coroutine, so nothing is deleted and
                    // changeFileUpload is not called.
                    if (dbChainTable.equals(getOperationTableNameByBaseData(data.baseData), baseData.id)) {
                        toastInheritTime()
                        mView?.cancelDialog()
                        return@globalLaunch
                    }
                }
            }
            // Reached only when no selected entry matched any chain record.
            val operation = mModel.delete(dataList)
            mView?.cancelDialog()
            if (operation) {
                mView?.deleteSuccess()
            } else {
                toast(BaseApplication.context.getString(R.string.common_operation_failure))
            }
            CommonLivaDataable.changeFileUpload()
        }
    }

    override fun setTag(dataList: List<CommonStorageMultiItemEntity>, tagList: List<Tag>) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            val operation = mModel.setTag(dataList, tagList)
            mView?.cancelDialog()
            if (operation) {
                mView?.setTagSuccess()
            } else {
                toast(BaseApplication.context.getString(R.string.common_operation_failure))
            }
            CommonLivaDataable.changeFileUpload()
        }
    }
}
