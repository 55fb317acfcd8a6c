/*
 * Checks the chosen files before passing them to the model. An empty list stops the upload with a
 * toast. A file size that is not supported also stops it with a toast. The progress dialog is
 * cancelled either on that size failure or when the model completes. The callback forwards the
 * result to the view through mView.
 */
package com.garlero.box.module.upload.mvp.detail

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.callback.ViewAliveModelCallback
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.model.checkSupportUpload
import com.garlero.box.common.model.toastFileSizeNotSupport
import com.module.network.util.toast

class UploadDetailPresenter : BasePresenter<UploadDetailContract.View, UploadDetailContract.Model>(),UploadDetailContract.Presenter {


    override fun createModel(): UploadDetailContract.Model = UploadDetailModel()

    override fun uploadFile(dataList: MutableList<FileData>,tagList:MutableList<Tag>) {
        if (dataList.isNullOrEmpty()){
            toast("请添加文件")
            return
        }
        // The dialog is shown before the size check, so that early exit must cancel it.
        mView?.showDialog()

        val pathList = transformationPathList(dataList)
        //检查文件大小，存在不支持上传的文件时终止
        if (!checkSupportUpload(pathList)){
            toastFileSizeNotSupport()
            mView?.cancelDialog()
            return
        }

        mModel.uploadFile(pathList,tagList,object : ViewAliveModelCallback<String?>(this@UploadDetailPresenter){
            override fun onSuccessViewAlive(data: String?) {
                mView?.uploadFileSuccess(data ?: "")
            }
            override fun onFailureViewAlive(msg: String) {
                mView?.uploadFileFailure(msg ?: "")

            }
            override fun onComplete() {
                mView?.cancelDialog()
                mView?.uploadComplete()
            }
        })
    }

    //转化List<String> 收集文件路径
    private fun transformationPathList(dataList: MutableList<FileData>): MutableList<String> {
        val pathList = ArrayList<String>()
        for (item in dataList) {
            // A null path becomes an empty string, so every file keeps a slot and the number of
            // paths matches the number of files the model compares against.
            pathList.add(item.absolutePath ?: "")
        }
        return pathList
    }

}
