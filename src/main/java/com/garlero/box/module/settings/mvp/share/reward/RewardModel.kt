/*
 * Finds invitation rows whose "code" field equals the given code, by building a query array with
 * one equality filter and running it through Invitation.query.
 */
package com.garlero.box.module.settings.mvp.share.reward

import com.garlero.box.funcation.dbchain.table.Invitation
import com.garlero.box.funcation.dbchain.table.InvitationBean
import com.garlero.dbchain.DbChainKey

class RewardModel : RewardContract.Model {
    override suspend fun query(dbChainKey: DbChainKey, code : String): List<InvitationBean> {
        val array = Invitation.createQueriedArray().findEqual("code", code)
        return Invitation.query(array)
    }
}
