/*
 * Maps the trashcan table, where each row points at one trashed record through its table name and
 * id. The companion reads rows through BaseTable, and its query override keeps only rows created
 * by the current DBChain key's address. freezeInTime uses that same query to find every trashcan
 * row older than a given time, then freezes each row and the record it points at in one batch.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.createFreezeMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList

open class Trashcan(
    /*table name of the trashed record, that mean might be one of these value:
    * File.Companion.tableName
    * BlockChain.tableName
    * BankCard.tableName
    * OnlineAccount.tableName*/
    var trashabletype: String = "",
    /* template.id is trashcan.trashableid */
    var trashableid: String = ""
) {
    companion object : BaseTable<Trashcan, TrashcanBean>() {

        override val tableName: String = "trashcan"

        override fun content2list(content: String): List<TrashcanBean> {
            return (content.toBaseQueryResult(TrashcanBean::class.java) as DBChainListResult<TrashcanBean>).result
        }

        override suspend fun query(queriedArray: QueriedArray): List<TrashcanBean> {
            // The other lookups in this companion call this override, so they also see only the
            // current address's own trashcan rows.
            return super.query(queriedArray.findCreatedBy(DBChain.dbChainKey.address))
        }

        /**
         * A null argument adds no filter, so with both left null every trashcan row of the current
         * address is returned.
         */
        suspend fun query(trashabletype: String? = null, trashableid: String? = null): List<TrashcanBean>? {
            val queriedArray = createQueriedArray()
            trashabletype?.let { queriedArray.findEqual("trashabletype", it) }
            trashableid?.let { queriedArray.findEqual("trashableid", it) }

            return query(queriedArray)
        }

        suspend fun freezeInTime(created_at: String): Boolean {
            // The comparison is strict, so a row created exactly at created_at is not frozen.
            val queryArray = createQueriedArray().findWhere("created_at", created_at, "<")
            val trashcanList = query(queryArray) ?: return true
            return newMessageList().apply {
                trashcanList.forEach {
                    this.add(tableName.createFreezeMessage(it.id))
                    // The record is frozen only when trashabletype matches one of these four
                    // tables. Any other type freezes just the trashcan row.
                    when (it.trashabletype)  {
                        OnlineAccount.tableName-> this.add(OnlineAccount.createFreezeMessage(it.trashableid))
                        BankCard.tableName -> this.add(BankCard.createFreezeMessage(it.trashableid))
                        BlockChain.tableName -> this.add(BlockChain.createFreezeMessage(it.trashableid))
                        File.tableName -> this.add(File.createFreezeMessage(it.trashableid))
                    }
                }
            }.handleBatchMessage()
        }
    }
}
