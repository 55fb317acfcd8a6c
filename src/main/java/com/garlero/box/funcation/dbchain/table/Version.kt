/*
 * Maps the version table, which holds an os name with its current and least usable version
 * strings. The companion's query override adds an os equals android filter to every lookup made
 * through it. queryLast goes through that override.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult

open class Version(
    var os: String = "",
    var current_version: String = "",
    var least_usable_version: String = ""
) {
    companion object : BaseTable<Version, VersionBean>() {

        override val tableName: String = "version"

        override fun content2list(content: String): List<VersionBean> {
            return (content.toBaseQueryResult(VersionBean::class.java) as DBChainListResult<VersionBean>).result
        }

        override suspend fun query(queriedArray: QueriedArray): List<VersionBean> {
            return super.query(queriedArray.findEqual("os", "android"))
        }

        /**
         * Returns null for an empty list, which is also what a failed query gives.
         */
        suspend fun queryLast(): VersionBean? {
            // findLast narrows the request, and lastOrNull then takes the final Android row from
            // whatever comes back.
            val queryArray = createQueriedArray().findLast()
            return query(queryArray).lastOrNull()
        }
    }
}
