/*
 * Runs file-group delete, modify and download requests on the main dispatcher, suspending on the
 * model's calls while the view's dialog is shown. Results go back to the view as success callbacks
 * or a failure toast, and changes trigger CommonLivaDataable.changeFileUpload.
 */
package com.garlero.box.module.home.mvp.filegroup

import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.BasePresenter
import com.garlero.box.common.bean.FileDataGroup
import com.garlero.box.common.res.R
import com.garlero.box.common.util.toastDefaultFailure
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.module.network.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FileGroupPresenter : BasePresenter<FileGroupContract.View, FileGroupContract.Model>(), FileGroupContract.Presenter {

    override fun delete(data: FileDataGroup) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            val ret = mModel.delete(data)
            mView?.cancelDialog()
            if (ret) {
                mView?.deleteSuccess()
            } else {
                toast(BaseApplication.context.getString(R.string.common_operation_failure))
            }
            // Runs after either outcome, so the change notice is sent even when the delete failed.
            CommonLivaDataable.changeFileUpload()
        }
    }

    override fun modify(data: FileDataGroup, newData: FileDataGroup) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            val ret = mModel.modify(data, newData)
            mView?.cancelDialog()
            if (ret) {
                mView?.modifySuccess(newData)
                // Unlike delete, the change notice is sent only when the model reports success.
                CommonLivaDataable.changeFileUpload()
            } else {
                toastDefaultFailure()
            }
        }
    }

    override fun download(id: String) {
        GlobalScope.launch(Dispatchers.Main) {
            toast("开始下载")
            // This path has no dialog and no result callback, and the toast is shown before the
            // model call starts.
            mModel.download(id)
        }
    }

    override fun createModel(): FileGroupContract.Model = FileGroupModel()
}
