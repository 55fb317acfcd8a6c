/*
 * Narrows a query to records created by the key's address.
 */
package com.garlero.box.funcation.dbchain.ktx

import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray

fun QueriedArray.filterSelf(dbChainKey: DbChainKey): QueriedArray {
    return findCreatedBy(dbChainKey.address)
}
