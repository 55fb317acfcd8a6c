/*
 * Declares the invite list contract: the presenter takes an invitation code, the model returns the
 * chain rows carrying that code, and the view receives them as display beans.
 */
package com.garlero.box.module.settings.mvp.share.invite

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.funcation.dbchain.table.InvitationBean
import com.garlero.box.module.settings.bean.InviteBean
import com.garlero.dbchain.DbChainKey

class InviteContract {
  interface Model : BaseModel {
    suspend fun query(dbChainKey: DbChainKey, code: String): List<InvitationBean>
  }

  interface View : BaseView {
    fun querySuccess(dataList: MutableList<InviteBean>)
  }

  interface Presenter {
    fun query(code: String)
  }
}
