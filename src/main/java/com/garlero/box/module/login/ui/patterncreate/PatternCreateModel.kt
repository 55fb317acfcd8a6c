/*
 * Supplies two DBChain checks for pattern creation: a user request made under the given key, and a
 * lookup of invitations whose invitee equals the key's address.
 */
package com.garlero.box.module.login.ui.patterncreate

import com.garlero.box.funcation.dbchain.table.Invitation
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.requestAppUser

class PatternCreateModel : PatternCreateContract.Model {
    override suspend fun requestUser(dbChainKey: DbChainKey): Boolean? {
        // The key is bound first so the following requestAppUser call runs under it.
        DBChain.withDBChainKey(dbChainKey)
        return requestAppUser().isSuccess
    }

    override suspend fun isInvited(dbChainKey: DbChainKey): Boolean {
        val queriedArray = Invitation.createQueriedArray()
        val queryCond = queriedArray.findEqual("invitee", dbChainKey.address)
        val invitations = Invitation.query(queryCond)
        // Any invitation found counts as invited; a null query result counts as not invited.
        return invitations?.lastOrNull() != null
    }
}
