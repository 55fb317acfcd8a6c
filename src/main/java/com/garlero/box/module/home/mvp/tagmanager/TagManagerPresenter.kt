/*
 * Drives the tag manager screen: insert goes through the shared CommonModel with a callback, while
 * query and delete run as main-thread coroutines that suspend on the data layer and then update
 * the view. Insert and delete show a dialog and cancel it before reporting. On failure, both check
 * the network, showing a generic error when offline and their own failure callback otherwise. Both
 * call changeFileUpload, insert only on success and delete after either outcome.
 */
package com.garlero.box.module.home.mvp.tagmanager

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.handleLoadsir
import com.jalnovo.base.base.mvp.callback.ViewAliveModelCallback
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.mvp.CommonModel
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.garlero.box.funcation.dbchain.table.TagTable
import com.garlero.dbchain.QueriedArray
import com.garlero.network.util.isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import com.garlero.box.funcation.dbchain.table.Tag as DbTag

class TagManagerPresenter :
    BasePresenter<TagManagerContract.View, TagManagerContract.Model>(), TagManagerContract.Presenter {

    private val commonModel = CommonModel()

    override fun createModel(): TagManagerContract.Model {
        return TagManagerModel()
    }

    override fun insert(data: TagTable) {
        mView?.showDialog()
        commonModel.insert(TagTable.tableName, data, object :
            ViewAliveModelCallback<TagTable?>(this) {
            override fun onSuccessViewAlive(data: TagTable?) {
                mView?.cancelDialog()
                CommonLivaDataable.changeFileUpload()
                mView?.onInsertSuccess(data!!)
            }

            override fun onFailureViewAlive(data: TagTable?) {
                mView?.cancelDialog()
                if (!isNetworkAvailable()) {
                    mView?.showError("")
                } else {
                    mView?.onInsertFailure(data!!)
                }
            }
        })
    }

    override fun query(queriedArray: QueriedArray) {
        globalLaunch(Dispatchers.Main) {
            mView?.showLoading()
            val array = DbTag.query()
            handleLoadsir(mView, array) {
                mView?.onQuerySuccess(it)
            }
        }
    }

    override fun delete(tagList: List<Tag>) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            // Suspends while the model works on IO; the coroutine resumes on Main, so the view
            // calls that follow run on the main thread.
            val result = mModel.delete(tagList)
            mView?.cancelDialog()
            if (result) {
                mView?.deleteSuccess()
            } else {
                if (!isNetworkAvailable()) {
                    mView?.showError("")
                } else {
                    mView?.deleteFailure()
                }
            }
            CommonLivaDataable.changeFileUpload()
        }
    }
}
