/*
 * Loads the inheritance entries sent from the logged-in account, on the IO dispatcher, by
 * filtering on the stored key's address.
 */
package com.garlero.box.module.exten.mvp.launch

import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.table.InheritBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LaunchModel : LaunchContract.Model {
    override suspend fun query(): List<InheritBean>? = withContext(Dispatchers.IO) {
        // The !! throws when no key is stored, so this needs a prior login.
        val address = Login.getDbchainKey()!!.address
        Inherit.query(from_address = address)
    }
}
