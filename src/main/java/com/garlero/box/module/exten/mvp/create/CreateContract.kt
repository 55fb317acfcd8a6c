/*
 * Declares how the create screen, its presenter and its model work together. The presenter first
 * asks the model for the receiver's public key, then calls create with that key. On success it
 * hands the returned CreateBean to the view through createSuccess.
 */
package com.garlero.box.module.exten.mvp.create

import com.jalnovo.base.base.mvp.BaseModel
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.module.exten.bean.CreateBean
import com.garlero.box.module.exten.mvp.inheritlist.InheritContract
import com.garlero.dbchain.DbChainKey

class CreateContract {

    interface Model : BaseModel {
        suspend fun getPublicKey(dbChainKey: DbChainKey, address: String): String?
        suspend fun create(
            dbChainKey: DbChainKey,
            data: Inherit,
            publieKey: String
        ): CreateBean?
    }

    interface View : InheritContract.View {
        fun createSuccess( createBean: CreateBean)
    }

    interface Presenter {
        fun create(data: Inherit)
    }
}
