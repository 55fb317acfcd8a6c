/*
 * Groups the MVP interfaces for generic table insert and query: a Presenter accepts requests, a
 * Model performs them and reports through IModelCallback, and a View receives the outcomes. The
 * Model also declares suspend operations that upload files by path and resolve file ids from cids.
 */
package com.garlero.box.common.mvp

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.jalnovo.base.base.mvp.callback.IModelCallback
import com.garlero.box.common.storage.Login
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainQueryResult
import com.garlero.library.file.bean.FileBean

class CommonContract {
    interface Model : BaseModel {
        fun <T> insert(tableName: String, data: T, callback: IModelCallback<T>)
        fun query(queriedArray: QueriedArray, callback: IModelCallback<DBChainQueryResult>)

        /**
         * 通过文件路径点对点发送文件结构
         */
        suspend fun uploadFileList(pathList: List<String>, receiver: String = Login.dbchainKey!!.address)
        : List<FileBean>?

        /**
         * 通过发送给的文件cid获取对应的id
         */
        suspend fun queryFileIdByCid(fileList: List<FileBean>) : List<FileBean>

        /**
         * 通过发送过来的cid获取对应文件id并查询grpc获取最后一条数据
         */
        suspend fun queryFileIdByCidForLast(fileList: List<FileBean>): List<FileBean>
    }

    interface View : BaseView {
        /**
         * Every callback has an empty default body, so implementers override only the outcomes
         * they handle.
         */
        fun onQuerySuccess(data: String) {}
        fun onQueryFailure() {}
        fun <T> onInsertSuccess(data: T) {}
        fun <T> onInsertFailure(data: T) {}
    }

    interface Presenter {
        /**
         * Unlike Model.insert, the caller passes the Class of T, and the loading dialog stays off
         * unless requested.
         */
        fun <T> insert(tableName: String, data: T, clazz: Class<T>, isShowLoadingDialog: Boolean = false)
        fun query(queriedArray: QueriedArray, isShowLoadingDialog: Boolean = false)
    }
}
