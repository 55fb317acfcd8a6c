/*
 * Declares the share screen's contract: the presenter asks the model for the current user's
 * invitation code and hands any found code to the view.
 */
package com.garlero.box.module.settings.mvp.share

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.dbchain.DbChainKey

class ShareContract {
    interface Model : BaseModel {
        suspend fun queryCode(dbChainKey: DbChainKey, address: String): String?
    }

    interface View : BaseView {
        fun queryCodeSuccess(code: String)
    }

    interface Presenter {
        fun queryCode()
    }
}
