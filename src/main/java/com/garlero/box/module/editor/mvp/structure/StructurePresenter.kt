/*
 * Saves a structured record on the main dispatcher while the view shows a progress dialog. With no
 * previous version the record is added; otherwise the existing one is modified, after
 * interceptInherit confirms it may be edited. Both paths check the attached files against the
 * upload rules first. A rejection toasts and closes the dialog without calling the model, and the
 * model's Boolean result otherwise goes to success or failure.
 */
package com.garlero.box.module.editor.mvp.structure

import android.text.TextUtils
import com.jalnovo.base.base.mvp.BasePresenter
import com.garlero.box.common.bean.BaseStructureData
import com.garlero.box.common.model.checkSupportUpload
import com.garlero.box.common.model.toastFileSizeNotSupport
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.garlero.box.funcation.dbchain.util.interceptInherit
import com.garlero.box.funcation.dbchain.util.toastInheritTime
import java.io.File
import kotlinx.coroutines.Dispatchers

abstract class StructurePresenter<T : BaseStructureData> : BasePresenter<StructureContract.View<T>, StructureContract.Model<T>>(), StructureContract.Presenter<T> {

    override fun save(tableName: String, oldData: T?, newData: T) {
        globalLaunch(Dispatchers.Main) {
            // Login.dbchainKey must be set before saving, since the not-null assertion throws
            // otherwise.
            newData.receiver = Login.dbchainKey!!.address
            mView?.showDialog()

            val booleanResult: Boolean

            if (oldData == null) {
                // 检验文件是否达上传标准
                val filePathList = getFilePath(newData)

                if (!checkSupportUpload(filePathList)) {
                    toastFileSizeNotSupport()
                    mView?.cancelDialog()

                    return@globalLaunch
                }

                val filePathSize = filePathList.size
                val fileListSize = newData.fileDataList?.size ?: 0
                // getFilePath stops at the first attachment with no path or no file on disk, so a
                // shorter list means an attachment is missing. For example, three attachments with
                // the second deleted give one path, 1 != 3, and the save fails without calling
                // add.
                booleanResult = if (filePathSize != fileListSize) {
                    false
                } else {
                    mModel.add(tableName, newData, filePathList)
                }
            } else {
                val dbchainKey = Login.dbchainKey!!
                // 检验继承是否可编辑
                if (interceptInherit(dbchainKey, tableName, oldData.id)) {
                    toastInheritTime()
                    mView?.cancelDialog()

                    return@globalLaunch
                }

                // 检验文件是否达上传标准
                val filePathList = ArrayList<String>()
                // Unlike the add path, entries with an empty path are skipped rather than ending
                // the scan, and there is no size comparison afterwards.
                newData.fileDataList?.forEach { fileData ->
                    if (TextUtils.isEmpty(fileData.absolutePath)) return@forEach
                    filePathList.add(fileData.absolutePath ?: "")
                }

                if (!checkSupportUpload(filePathList)) {
                    toastFileSizeNotSupport()
                    mView?.cancelDialog()

                    return@globalLaunch
                }

                booleanResult = mModel.modify(tableName, oldData, newData)
            }

            if (booleanResult) {
                success(newData)
            } else {
                failure(newData)
            }
        }
    }

    /**
     * 获取文件路径
     */
    private fun getFilePath(newData: T): List<String> {
        val filePathList = ArrayList<String>()
        // forEach is inline, so each return here leaves getFilePath itself, handing back only the
        // paths collected before the first null or missing file.
        newData.fileDataList?.forEach { fileData ->
            val absolutePath = fileData.absolutePath
                ?: return filePathList
            if (!File(absolutePath).exists()) return filePathList
            filePathList.add(absolutePath)
        }
        return filePathList
    }

    private fun success(data: T) {
        CommonLivaDataable.changeFileUpload()
        mView?.cancelDialog()
        mView?.onSaveSuccess(data)
    }

    private fun failure(data: T) {
        mView?.cancelDialog()
        mView?.onSaveFailure(data)
    }
}
