/*
 * Describes the reward screen's roles: the model fetches invitation rows matching a code, the
 * presenter starts that lookup, and the view receives the resulting InviteBean list.
 */
package com.garlero.box.module.settings.mvp.share.reward

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.funcation.dbchain.table.InvitationBean
import com.garlero.box.module.settings.bean.InviteBean
import com.garlero.dbchain.DbChainKey

class RewardContract {
    interface Model : BaseModel {
        suspend fun query(dbChainKey: DbChainKey, code :String) : List<InvitationBean>
    }

    interface View : BaseView {
        fun querySuccess(dataList: List<InviteBean>)
    }

    interface Presenter {
        fun query(code :String)
    }
}
