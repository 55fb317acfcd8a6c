package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.ITable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.querier

/**
 * Desc: 公钥表 - the 33-byte public key (hex) each account binds to its address at first start.
 */
open class PublickeyTable(var publickey: String = "", var address: String = "") {
    companion object : ITable {
        override val tableName: String
            get() = "publickey"

        /**
         * The key [address] bound for itself, used to wrap an inheritance key for that receiver;
         * null when it has bound none.
         */
        suspend fun getInheritPublickey(dbChainKey: DbChainKey, address: String): String? {
            val queriedArray = QueriedArray(tableName = tableName)
                .findWhere("address", address, "=")
                .findCreatedBy(address)
                .findLast()
            val content = querier(queriedArray).content ?: return null
            return (content.toBaseQueryResult(PublickeyTableBean::class.java) as DBChainListResult<PublickeyTableBean>)
                .result.lastOrNull()?.publickey
        }
    }
}
