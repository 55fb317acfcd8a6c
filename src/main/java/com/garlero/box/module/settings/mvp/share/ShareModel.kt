/*
 * Looks up the invitation code stored in the invitation-code table for the logged-in chain key.
 */
package com.garlero.box.module.settings.mvp.share

import com.garlero.box.funcation.dbchain.table.InvitationCodeTable
import com.garlero.dbchain.DbChainKey

class ShareModel : ShareContract.Model {
    override suspend fun queryCode(dbChainKey: DbChainKey, address: String): String? {
        // The lookup uses the key's own address, and a missing row yields null.
        val bean = InvitationCodeTable.queryByAddress(dbChainKey.address)
        return bean?.code
    }
}
