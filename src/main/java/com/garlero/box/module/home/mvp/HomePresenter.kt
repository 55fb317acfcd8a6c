/*
 * Loads the home screen list and runs the recycle and tag actions, each in a coroutine on the main
 * dispatcher that shows a loading or dialog state, calls the model, then reports the outcome to
 * the view. The query first reads trashcan and taggable records, then runs three model calls
 * concurrently and merges tag folders and loose files into one list. Recycling and tagging both
 * end by calling CommonLivaDataable.changeFileUpload. View calls go through a nullable reference,
 * so they are skipped once the view is gone.
 */
package com.garlero.box.module.home.mvp

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.handleLoadsir
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.garlero.box.funcation.dbchain.table.Datable
import com.garlero.box.funcation.dbchain.table.File
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.util.toastInheritTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class HomePresenter : BasePresenter<HomeContract.View, HomeModel>(), HomeContract.Presenter {
    override fun createModel(): HomeModel = HomeModel()

    override fun query() {
        globalLaunch(Dispatchers.Main) {
            mView?.showLoading()
            // Login.dbchainKey must be set before query runs, or the non-null assertion throws.
            val key = Login.dbchainKey!!
            val list = ArrayList<BaseData>()

            // Both lists are fetched before the async blocks start, because all three concurrent
            // calls depend on them.
            val trashcanList = mModel.queryTrashcan(key)
            val taggableList = mModel.queryTaggable(key)
            val sizeDeferred = async { mModel.countStructures(key, trashcanList) }
            val tagDeferred = async { mModel.queryTagFolders(key, trashcanList) }
            val fileDeferred = async {
                // Only records whose type equals FileTable.tableName reach the loose-file query.
                val fileTrashcanList = trashcanList.filter {
                    it.trashabletype == FileTable.tableName
                }
                val fileTaggableList = taggableList.filter {
                    it.taggabletype == FileTable.tableName
                }
                mModel.queryLooseFiles(key, fileTrashcanList, fileTaggableList)
            }
            val structure = sizeDeferred.await()
            // countStructures must return at least three values, since indexes 0 to 2 are read.
            mView?.setStructureSize(structure[0], structure[1], structure[2])
            // Tag folders are added before files, so they come first in the list.
            list.addAll(tagDeferred.await())
            list.addAll(fileDeferred.await())
            handleLoadsir(mView, list) { mView?.querySuccess(list) }
        }
    }

    override fun recycler(dataList: List<BaseData>) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            // True when one of the selected files is already registered as inheritable data
            val datable = withContext(Dispatchers.IO) {
                val list = Datable.query(File.tableName)
                // A null result from Datable.query counts as no match, and only FileData items are
                // compared by id.
                list?.any {
                    val key = it.datable_originid
                    dataList.any { data -> data is FileData && data.id == key }
                } ?: false
            }
            // On a match, the recycle call and changeFileUpload are both skipped.
            if (datable) {
                mView?.cancelDialog()
                toastInheritTime()
                return@globalLaunch
            }
            val booleanValue = mModel.recycler(dataList)
            mView?.cancelDialog()
            if (booleanValue) mView?.recyclerSuccess() else mView?.recyclerFailure()
            // Runs after both success and failure.
            CommonLivaDataable.changeFileUpload()
        }
    }

    override fun setTag(dataList: List<BaseData>, tagList: List<Tag>) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            val booleanValue = mModel.setTag(dataList, tagList)
            mView?.cancelDialog()
            if (booleanValue) mView?.setTagSuccess() else mView?.setTagFailure()
            CommonLivaDataable.changeFileUpload()
        }
    }
}
