/*
 * Describes a link row between a tag and an item. Its companion object is the table's query layer.
 * queryList restricts every query that passes through it to the caller's own rows by adding
 * filterSelf, and then parses the response into beans. query and queryListByQueriedArray both go
 * through queryList, and the tag and item lookups build their equality conditions on top of these.
 * The two transformation methods copy the three link fields between beans and rows.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.ktx.filterSelf
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.operation.BaseTableOperation
import com.garlero.box.funcation.dbchain.operation.logTable
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.querier
import com.jalnovo.base.pack.json.JsonParseProxy

/**
 * Links a tag to an item row by the item's table name (type) and id.
 */
open class TaggableTable(var taggabletype: String? = null, var taggableid: String? = null, var tag_id: String? = null) {
    /**
     * Because the companion is the operation object, callers write TaggableTable.queryList(...)
     * and similar calls on the class itself.
     */
    companion object : BaseTableOperation<TaggableTable, TaggableTableBean>() {
        override val tableName: String
            get() = "taggable"

        /**
         * Only the caller's own links; null when the response has no content.
         */
        override suspend fun queryList(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<TaggableTableBean>? {
            logTable("$tableName  - 查询 - queryListByQueriedArray -- queriedArray: ${JsonParseProxy.toJsonString(queriedArray)}")
            // A response without content gives null, which callers can tell apart from an empty
            // list of links.
            val content = querier(queriedArray.filterSelf(dbChainKey)).content ?: return null
            return (content.toBaseQueryResult(TaggableTableBean::class.java) as DBChainListResult<TaggableTableBean>).result
        }

        override suspend fun query(dbChainKey: DbChainKey, queriedArray: QueriedArray): TaggableTableBean? {
            // findLast's return value is discarded and the same array is passed on; lastOrNull
            // then takes the final result, or null if there is none.
            queriedArray.findLast()
            return queryList(dbChainKey, queriedArray)?.lastOrNull()
        }

        override suspend fun queryListByQueriedArray(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<TaggableTableBean>? {
            return queryList(dbChainKey, queriedArray)
        }

        /**
         * Adds one equality condition for each of the three link fields, for the check whether one
         * tag is already linked to one item.
         */
        suspend fun queryTaggableByFields(dbChainKey: DbChainKey, taggabletype: String, taggableid: String, tagId: String): TaggableTableBean? {
            return queryByQueriedArray(dbChainKey, QueriedArray(tableName = tableName)
                .findWhere("taggabletype", taggabletype, "=")
                .findWhere("taggableid", taggableid, "=")
                .findWhere("tag_id", tagId, "=")
            )
        }

        /**
         * Every link carrying this tag, across all item tables.
         */
        suspend fun queryTaggableListByTagId(dbChainKey: DbChainKey, tagId: String): List<TaggableTableBean>? {
            return queryListByQueriedArray(dbChainKey, QueriedArray(tableName = tableName).findWhere("tag_id", tagId, "="))
        }

        /**
         * The links of one item, where type is that item's table name and typeId is its row id.
         */
        suspend fun queryTaggableListByTypeId(dbChainKey: DbChainKey, type: String, typeId: String): List<TaggableTableBean>? {
            return queryListByQueriedArray(dbChainKey, QueriedArray(tableName = tableName)
                .findWhere("taggabletype", type, "=")
                .findWhere("taggableid", typeId, "=")
            )
        }

        /**
         * Copies only the three link fields; the bean's other data is not carried into the row.
         */
        override suspend fun transformation(data: TaggableTableBean): TaggableTable {
            return TaggableTable(data.taggabletype, data.taggableid, data.tag_id)
        }

        /**
         * Copies the row's three link fields onto a new bean and sets nothing else.
         */
        override suspend fun transformation(data: TaggableTable): TaggableTableBean {
            return TaggableTableBean().also {
                it.taggabletype = data.taggabletype
                it.taggableid = data.taggableid
                it.tag_id = data.tag_id
            }
        }
    }
}
