/*
 * Passes the key and receive address unchanged to model.buildOnlinTableArray and does nothing
 * else.
 */
package com.garlero.box.module.exten.mvp.inheritlist

import com.garlero.dbchain.DbChainKey

suspend fun saveOnlineTableArray(
    model: InheritModel,
    dbChainKey: DbChainKey,
    receiveAddress: String
) {
    model.buildOnlinTableArray(dbChainKey, receiveAddress)
}
