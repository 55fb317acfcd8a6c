/*
 * Runs the file detail actions (recycle, tag change, edit) as coroutines on the main dispatcher,
 * asking the model for a Boolean result and passing it to the view. Each action shows a dialog
 * first and cancels it on every exit path before reporting. Recycle and modify first call
 * File.checkInherit off the main thread and stop with a toast when it returns true. View calls use
 * mView?, so they are skipped when no view is attached.
 */
package com.garlero.box.common.mvp.filedetail

import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.BasePresenter
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.res.R
import com.garlero.box.common.util.toastDefaultFailure
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.garlero.box.funcation.dbchain.table.File
import com.garlero.box.funcation.dbchain.util.toastInheritTime
import com.module.network.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileDetailPresenter : BasePresenter<FileDetailContract.View, FileDetailContract.Model>(), FileDetailContract.Presenter {

    override fun createModel() = FileDetailModel()

    override fun recycler(data: FileData) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()

            // checkInherit runs on the IO dispatcher so the main thread stays free; a true result
            // blocks the action.
            val appearInheritTime = withContext(Dispatchers.IO) {
                File.checkInherit(data.id)
            }

            if (appearInheritTime) {
                // The dialog is cancelled before the early return; otherwise it would stay on
                // screen.
                mView?.cancelDialog()
                toastInheritTime()
                return@globalLaunch
            }

            val result = mModel.recycler(data)

            mView?.cancelDialog()

            if (result) {
                mView?.recyclerSuccess()
            } else {
                toast(BaseApplication.context.getString(R.string.common_operation_failure))
            }

            // Fires after both success and failure, so listeners refresh even when recycling
            // failed.
            CommonLivaDataable.changeFileUpload()
        }
    }

    override fun setTag(data: FileData, oldTagList: List<Tag>, tagList: List<Tag>) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()

            val result = mModel.setTag(data, oldTagList, tagList)

            mView?.cancelDialog()

            // Tag changes skip the inherit check that recycler and modify perform.
            if (result) mView?.setTagSuccess() else toastDefaultFailure()

            CommonLivaDataable.changeFileUpload()
        }
    }

    override fun modify(data: FileData, newData: FileData) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()

            val appearInheritTime = withContext(Dispatchers.IO) {
                File.checkInherit(data.id)
            }

            if (appearInheritTime) {
                mView?.cancelDialog()
                toastInheritTime()
                return@globalLaunch
            }

            val result = mModel.modify(data, newData)

            mView?.cancelDialog()

            if (result) {
                mView?.modifySuccess(newData)
                // Unlike recycler and setTag, modify signals the change only on success.
                CommonLivaDataable.changeFileUpload()
            } else {
                toastDefaultFailure()
            }
        }
    }

}
