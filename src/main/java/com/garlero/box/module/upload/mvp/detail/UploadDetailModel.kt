/*
 * Uploads local file paths on the IO dispatcher and reports to the callback on the main
 * dispatcher. Without tags it makes one UploadFile.upload call. With tags it uploads first, then
 * builds one insert per uploaded file that links the file to every tag, and sends the inserts as
 * one batch. The upload counts as a success only if the result is non-null and its size equals the
 * number of paths.
 */
package com.garlero.box.module.upload.mvp.detail

import android.text.format.Formatter

import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.callback.IModelCallback
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.function.FileTableFunction
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.dbchain.handleBatchMessage
import com.garlero.library.file.UploadFile

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UploadDetailModel: UploadDetailContract.Model{

    override fun uploadFile(pathList:List<String>,tagList:List<Tag>,callback: IModelCallback<String?>) {

        GlobalScope.launch(Dispatchers.Main) {
            //获取dbchainKey
            val dbChainKey = Login.dbchainKey!!
            // The IO block returns the uploaded list, or null when the tagged batch insert fails.
            var uploadList = withContext(Dispatchers.IO){

                if (tagList.isNullOrEmpty()){   //文件不加入标签(不用查询刚插入的上传文件)
                    return@withContext UploadFile.upload(BaseApplication.context, dbChainKey.privateKey32,pathList,dbChainKey.address)
                }else{   //文件加入标签(需要返回的可查询文件)
                    val uploadFileList = UploadFile.upload(dbChainKey.privateKey32,pathList)
                    //创建数据库插入 文件-标签表
                    val taggableList = ArrayList<TaggableTable>()
                    tagList.forEach {
                        // One link row per tag; the same list is passed to every file's insert.
                        taggableList.add(TaggableTable(FileTable.tableName,"",it.id))
                    }

                    //声明文件查询结果
                    val fileTableList = uploadFileList.orEmpty().mapTo(ArrayList()) {
                        //创建数据库插入命令
                        val fileTable = FileTable(it.name,it.cid,Formatter.formatFileSize(BaseApplication.context,File(it.path).length()), receiver = dbChainKey.address)
                        FileTableFunction.createInsert(fileTable,taggableList)
                    }
                    // If the batch fails, the upload result is dropped so the check below reports
                    // failure.
                    return@withContext if (fileTableList.handleBatchMessage()) uploadFileList else null
                }

            }

            //判断上传结果
            if (uploadList == null || uploadList.size != pathList.size){
                // For example, if two paths are given but only one file is uploaded, this branch
                // reports failure.
                callback.onFailureMsg("")
            }else{
                callback.onSuccess("")
            }
            // onComplete runs after both outcomes.
            callback.onComplete()
        }
    }


}
