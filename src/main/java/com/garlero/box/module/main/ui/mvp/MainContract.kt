/*
 * Declares the main screen's MVP roles: a model that looks up a code for a chain key, a view that
 * shows upgrade prompts and an inherit dialog, and a presenter exposing init and a suspending
 * checkInherit.
 */
package com.garlero.box.module.main.ui.mvp

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.dbchain.DbChainKey

class MainContract {

    interface Model : BaseModel {
        suspend fun getCode(dbChainKey: DbChainKey): String?
    }

    interface View : BaseView {
        fun upgrade(versionName: String)
        fun mandatoryUpgrade(versionName: String)
        fun showInheritDialog(inheritBean: InheritBean)
    }

    interface Presenter {
        fun init()
        suspend fun checkInherit()
    }
}
