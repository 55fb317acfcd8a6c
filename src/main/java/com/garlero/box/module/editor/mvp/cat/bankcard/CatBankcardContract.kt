/*
 * Defines the view, presenter and model roles for showing and deleting one bank card. The
 * presenter queries or deletes, and the view receives the loaded card or the delete outcome.
 */
package com.garlero.box.module.editor.mvp.cat.bankcard

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.BankcardData

class CatBankcardContract {
    interface View : BaseView {
        fun querySuccess(data: BankcardData)

        fun deleteSuccess()

        fun deleteFailure()
    }

    interface Presenter {
        /**
         * The default id "-1" makes the model look the card up by bank name instead of by id.
         */
        fun query(name: String, id: String = "-1")

        fun delete(data: BankcardData)
    }

    interface Model : BaseModel {

        suspend fun query(name: String, id: String = "-1", aesKey: String): BankcardData?

        suspend fun delete(data: BankcardData): Boolean

    }
}
