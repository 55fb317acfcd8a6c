/*
 * Declares the contract for acting on one FileDataGroup: Presenter entry points return nothing,
 * Model counterparts suspend and report success as a Boolean, and View receives the outcome
 * callbacks.
 */
package com.garlero.box.module.home.mvp.filegroup

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.FileDataGroup

class FileGroupContract {

    interface View : BaseView{
        fun modifySuccess(data: FileDataGroup)
        fun deleteSuccess()
    }

    interface Presenter {
        fun delete(data: FileDataGroup)
        fun modify(data: FileDataGroup, newData: FileDataGroup)
        fun download(id: String)
    }

    interface Model : BaseModel{
        suspend fun delete(data: FileDataGroup):Boolean
        suspend fun modify(data: FileDataGroup, newData: FileDataGroup): Boolean
        /**
         * Unlike delete and modify, download reports no result.
         */
        suspend fun download(id: String)
    }
}
