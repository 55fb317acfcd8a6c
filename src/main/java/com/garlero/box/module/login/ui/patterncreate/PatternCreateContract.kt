/*
 * Declares the model, view and presenter roles for pattern creation: the presenter asks the model
 * to check the user and invitation, then tells the view which screen to open.
 */
package com.garlero.box.module.login.ui.patterncreate

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.dbchain.DbChainKey

class PatternCreateContract {
    interface Model : BaseModel {
        suspend fun requestUser(dbChainKey: DbChainKey) : Boolean?
        suspend fun isInvited(dbChainKey: DbChainKey) : Boolean
    }
    interface View : BaseView {
        fun startInviteCode()
        fun startMain()
        fun savePattern()
    }
    interface Presenter{
        fun requestUser(dbChainKey: DbChainKey)
    }
}
