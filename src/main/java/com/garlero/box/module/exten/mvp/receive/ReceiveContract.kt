/*
 * Groups the roles for handling InheritBean records. The model suspends to load, decline or accept
 * them, the view has one callback per outcome, and the presenter exposes the same three actions.
 */
package com.garlero.box.module.exten.mvp.receive

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.funcation.dbchain.table.InheritBean

class ReceiveContract {

    interface Model : BaseModel {

        /**
         * The nullable result lets a failed lookup be told apart from an empty list.
         */
        suspend fun query(): List<InheritBean>?

        suspend fun decline(inheritBean: InheritBean): Boolean

        suspend fun accept(inheritBean: InheritBean): Boolean

    }

    interface View : BaseView {

        fun querySuccess(dataList: List<InheritBean>)

        fun declineSuccess(inheritBean: InheritBean)

        fun acceptSuccess(inheritBean: InheritBean)

    }

    interface Presenter {

        fun query()

        fun decline(inheritBean: InheritBean)

        fun accept(inheritBean: InheritBean)

    }

}
