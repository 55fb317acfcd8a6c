/*
 * Declares the model, view and presenter roles for a blockchain record screen. The presenter's
 * plain calls front the model's suspending query and delete, and results go back through the view
 * callbacks.
 */
package com.garlero.box.module.editor.mvp.cat.blockchain

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.BlockchainData

class CatBlockchainContract {

    interface Model : BaseModel {
        //查询
        suspend fun query(name: String, id: String = "-1", aesKey: String): BlockchainData?

        //删除
        suspend fun delete(data: BlockchainData): Boolean
    }

    interface View : BaseView {
        /**
         * Takes a non-null record, while the model's query may return null.
         */
        fun querySuccess(data: BlockchainData)
        fun deleteSuccess()
        fun deleteFailure()
    }

    interface Presenter {
        /**
         * Uses the same "-1" default id as the model, so it can be passed straight through.
         */
        fun query(name: String, id: String = "-1")
        fun delete(data: BlockchainData)
    }
}
