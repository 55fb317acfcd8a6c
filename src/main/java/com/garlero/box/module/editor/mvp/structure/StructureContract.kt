/*
 * Declares the model, presenter and view roles for saving structure records of one
 * BaseStructureData subtype T, and every model operation suspends and reports success as a
 * Boolean.
 */
package com.garlero.box.module.editor.mvp.structure

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.BaseStructureData
import com.garlero.dbchain.DbChainKey

class StructureContract {
    interface Model<T : BaseStructureData> : BaseModel {
        suspend fun add(tableName: String, newData: T, pathList: List<String>): Boolean
        suspend fun modify(tableName: String, originData: BaseStructureData, newData: T): Boolean
        suspend fun insert(dbChainKey: DbChainKey, data: T): Boolean
    }

    interface Presenter<T : BaseStructureData> {
        fun save(tableName: String, oldData: T? = null, newData: T)
    }

    interface View<T : BaseStructureData> : BaseView {
        /**
         * Both callbacks have empty default bodies, so a view overrides only the outcome it
         * handles.
         */
        fun onSaveSuccess(data: T) {}
        fun onSaveFailure(data: T) {}
    }
}
