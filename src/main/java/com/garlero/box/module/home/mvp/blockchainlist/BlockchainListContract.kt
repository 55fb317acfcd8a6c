/*
 * Groups the blockchain list screen's roles: the presenter starts a query, the model suspends to
 * load records, and the view receives them.
 */
package com.garlero.box.module.home.mvp.blockchainlist

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.BlockchainData

class BlockchainListContract {
    interface View : BaseView {
        fun querySuccess(data: List<BlockchainData>)
    }

    interface Presenter {
        fun query()
    }

    interface Model : BaseModel {
        suspend fun query(): List<BlockchainData>
    }
}
