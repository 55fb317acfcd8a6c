/*
 * Loads the InheritBean records addressed to the logged-in key and sets each one's state from its
 * InheritResponse. It then records a decline or an accept for a single record. Each call runs on
 * the IO dispatcher.
 */
package com.garlero.box.module.exten.mvp.receive

import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.funcation.dbchain.table.InheritResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReceiveModel : ReceiveContract.Model {

    override suspend fun query(): List<InheritBean>? = withContext(Dispatchers.IO) {
        // Throws if no key is stored. The key's address selects the records.
        val login = Login.getDbchainKey()!!
        // A null query result is returned as null, not as an empty list.
        val inheritBeanList = Inherit.query(receive_address = login.address) ?: return@withContext null
        // Fill in each inheritance's state from its response, "0" when no status is set
        for (inheritBean in inheritBeanList) {
            val inheritResponseBean = InheritResponse.query(inherit_id = inheritBean.id)
            inheritResponseBean?.also {
                inheritBean.state = it.status ?: "0"
            }
        }
        return@withContext inheritBeanList.toMutableList()
    }

    override suspend fun decline(inheritBean: InheritBean): Boolean = withContext(Dispatchers.IO) {
        // A decline is recorded by marking this id's response as processed.
        return@withContext InheritResponse.processed(inherit_id = inheritBean.id)
    }

    override suspend fun accept(inheritBean: InheritBean): Boolean = withContext(Dispatchers.IO) {
        return@withContext InheritResponse.accept(inherit_id = inheritBean.id)
    }

}
