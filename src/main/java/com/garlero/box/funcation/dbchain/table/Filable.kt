/*
 * Describes filable rows, whose four columns are all nullable. The companion gives BaseTable the
 * table name and the JSON parsing. It also offers a query that turns each supplied column value
 * into an equality condition and then runs the inherited query.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.bean.result.DBChainListResult

open class Filable(
    var filabletype: String? = null,
    var filableid: String? = null,
    var file_id: String? = null /*文件id*/,
    var origin_time: String? = null/*破解时间*/
) {
    companion object : BaseTable<Filable, FilableBean>() {
        override val tableName: String get() {
            return "filable"
        }

        /**
         * Parses the content as a list result of FilableBean and returns its rows.
         */
        override fun content2list(content: String): List<FilableBean> {
            return (content.toBaseQueryResult(FilableBean::class.java) as DBChainListResult<FilableBean>).result

        }

        suspend fun query(
            filabletype: String? = null,
            filableid: String? = null,
            file_id: String? = null,
            origin_time: String? = null
        ): List<FilableBean> {
            // A null argument adds no condition. For example, query(filabletype = "x") filters on
            // filabletype alone, and a call with no arguments adds no equality conditions.
            val queriedArray = createQueriedArray()
            filabletype?.let {
                queriedArray.findEqual("filabletype", it)
            }
            filableid?.let {
                queriedArray.findEqual("filableid", it)
            }
            file_id?.let {
                queriedArray.findEqual("file_id", it)
            }
            origin_time?.let {
                queriedArray.findEqual("origin_time", it)
            }
            return query(queriedArray)
        }
    }
}
