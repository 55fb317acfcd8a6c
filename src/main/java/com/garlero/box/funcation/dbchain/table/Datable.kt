/*
 * Describes the "datable" table, whose rows hold a type, an origin id and a receive id. A
 * BaseTable companion parses query content into DatableBean lists and filters rows by any mix of
 * the three fields.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.bean.result.DBChainListResult

open class Datable(
    var databletype:String ="",
    var datable_originid:String="",
    var datable_receiveid:String=""
) {
    companion object : BaseTable<Datable, DatableBean>() {

        override fun content2list(content: String): List<DatableBean> {
            // The raw content is parsed as a DatableBean list result, and its result list is
            // returned.
            val result = content.toBaseQueryResult(DatableBean::class.java) as DBChainListResult<DatableBean>
            return result.result
        }

        override val tableName: String
            get() = "datable"

        suspend fun query(
            databletype: String? = null,
            datable_originid: String? = null,
            datable_receiveid: String? = null,
        ): List<DatableBean>? {
            // Each non-null argument adds one equality filter, and all nulls add none. For
            // example, query(databletype = "t") filters on databletype alone.
            val queriedArray = createQueriedArray()
            databletype?.let { queriedArray.findEqual("databletype", it) }
            datable_originid?.let { queriedArray.findEqual("datable_originid", it) }
            datable_receiveid?.let { queriedArray.findEqual("datable_receiveid", it) }
            return query(queriedArray)
        }
    }
}
