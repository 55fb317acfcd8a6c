/*
 * Drives the recycle-bin screen: each action launches a coroutine on the main dispatcher, shows a
 * loading indicator or dialog, awaits the suspending model call, then updates the view. Successful
 * reset or delete also calls CommonLivaDataable.changeFileUpload and shows a toast.
 */
package com.garlero.box.module.home.mvp.recycle

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.handleLoadsir
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.util.toastDefaultFailure
import com.garlero.box.common.util.toastDefaultSuccess
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.module.network.util.toast
import kotlinx.coroutines.Dispatchers

class RecyclePresenter: BasePresenter<RecycleContract.View, RecycleContract.Model>(), RecycleContract.Presenter {

    override fun createModel(): RecyclerModel {
        return RecyclerModel()
    }

    override fun query() {
        globalLaunch(Dispatchers.Main) {
            mView?.showLoading()
            val queryList = mModel.query()
            // handleLoadsir gets the view and queryList; querySuccess runs inside its block with
            // the list as it.
            handleLoadsir(mView, queryList) {
                mView?.querySuccess(it)
            }
        }
    }

    override fun reset(dataList: List<BaseData>) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            val isSuccess = mModel.reset(dataList)
            // The dialog is closed, the view updated, changeFileUpload called and the toast shown
            // only if a view is still attached after the suspend call returns.
            mView?.let {
                it.cancelDialog()
                if (isSuccess) {
                    it.resetSuccess(dataList)
                    CommonLivaDataable.changeFileUpload()
                    toastDefaultSuccess()
                } else {
                    toastDefaultFailure() }
            }
        }
    }

    override fun delete(dataList: List<BaseData>) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            val successList: MutableList<BaseData> = arrayListOf()
            val failureList: MutableList<BaseData> = arrayListOf()
            mModel.delete(dataList, successList, failureList)
            mView?.let {
                it.cancelDialog()
                // Example: of 5 items, 5 succeeding gives the default success toast, 3 pass those
                // 3 to deleteSuccess with the partial toast, and 0 gives failure. An empty
                // dataList matches 0 == 0 and counts as full success.
                if (successList.size == dataList.size) {
                    it.deleteSuccess(successList)
                    CommonLivaDataable.changeFileUpload()
                    toastDefaultSuccess()
                } else if (successList.isNotEmpty()) {
                    it.deleteSuccess(successList)
                    CommonLivaDataable.changeFileUpload()
                    toast("部分成功")
                } else {
                    toastDefaultFailure()
                }
            }
        }
    }
}
