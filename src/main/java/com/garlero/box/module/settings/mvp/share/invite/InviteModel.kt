/*
 * Fetches from the Invitation table every row whose code column equals the given code.
 */
package com.garlero.box.module.settings.mvp.share.invite

import com.garlero.box.funcation.dbchain.table.Invitation
import com.garlero.box.funcation.dbchain.table.InvitationBean
import com.garlero.dbchain.DbChainKey

class InviteModel : InviteContract.Model {
    override suspend fun query(dbChainKey: DbChainKey, code: String): List<InvitationBean> {
        val array = Invitation.createQueriedArray().findEqual("code", code)
        return Invitation.query(array)
    }
}
