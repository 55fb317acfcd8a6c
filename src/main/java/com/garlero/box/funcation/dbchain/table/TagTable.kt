/*
 * Maps tag rows between the editable TagTable model and the TagTableBean query result, and reads
 * and updates the "tag" table through the companion. Reads go through queryList, which parses the
 * returned content into beans, and query builds on it. Renaming a tag inserts a new tag, points
 * its taggable links at the new tag, then freezes the old one.
 */
package com.garlero.box.funcation.dbchain.table

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.ktx.filterSelf
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.operation.BaseTableOperation
import com.garlero.box.funcation.dbchain.operation.logTable
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.querier

open class TagTable(
    var name: String? = null, // 标签名
    var memo: String? = null, // 备注
) {

    companion object : BaseTableOperation<TagTable, TagTableBean>() {

        /**
         * Copies only name and memo, so the bean's id is dropped.
         */
        override suspend fun transformation(data: TagTableBean): TagTable {
            return TagTable(data.name, data.memo)
        }

        /**
         * The new bean keeps its default id, since TagTable carries no id.
         */
        override suspend fun transformation(data: TagTable): TagTableBean {
            return TagTableBean().apply {
                name = data.name
                memo = data.memo
            }
        }

        override val tableName: String
            get() = "tag"


        override suspend fun queryList(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<TagTableBean>? {
            logTable("$tableName  - 查询 - queryListByQueriedArray -- queriedArray: ${JsonParseProxy.toJsonString(queriedArray)}")
            val array = queriedArray.filterSelf(dbChainKey)
            // A null content from the querier yields null, not an empty list, so callers must
            // handle both.
            val content = querier(array).content ?: return null
            // The cast assumes the content parses as a list result.
            return (content.toBaseQueryResult(TagTableBean::class.java) as DBChainListResult<TagTableBean>).result
        }

        override suspend fun query(dbChainKey: DbChainKey, queriedArray: QueriedArray): TagTableBean? {
            queriedArray.findLast()
            // Takes the last row of the list, or null when no rows matched or the content was
            // null.
            return queryList(dbChainKey, queriedArray)?.lastOrNull()
        }

        override suspend fun queryListByQueriedArray(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<TagTableBean>? {
            return queryList(dbChainKey, queriedArray)
        }

        suspend fun queryIdByName(dbChainKey: DbChainKey, name: String): String {
            val array = QueriedArray(tableName = tableName).findWhere("name", name, "=")
            // Returns "-1" when no tag with that name is found, so callers test for that value
            // rather than null.
            return queryByQueriedArray(dbChainKey, array)?.id ?: "-1"
        }

        override suspend fun recycler(dbChainKey: DbChainKey, id: String): Boolean {
            return true
        }


        override suspend fun update(dbChainKey: DbChainKey, oldId: String, oldData: TagTable, newData: TagTable): Boolean {
            //标签方案： 新建一个标签，并重映射taggable id
            if (!insert(dbChainKey, newData)) return false
            // Links still pointing at the old tag id; when there are none, the old tag is frozen
            // right away with nothing to remap.
            val list = TaggableTable.queryTaggableListByTagId(dbChainKey, oldId)
            if (list.isNullOrEmpty()) return freeze(dbChainKey, oldId)
            val array = QueriedArray(tableName = tableName).findWhere("name", newData.name ?: "", "=")
            // Insert reports only success, so the new tag's id is found by looking it up by name.
            // With several tags of that name, query keeps the last row, and a failed lookup
            // returns false after the insert has already happened.
            val bean = query(dbChainKey, array) ?: return false
            // Each old link is copied to a new taggable row with the same type and item id but the
            // new tag id; the old rows are not deleted here.
            list.forEach {
                val table = TaggableTable(
                    taggabletype = it.taggabletype,
                    taggableid = it.taggableid,
                    tag_id = bean.id
                )
                TaggableTable.insert(dbChainKey, table)
            }
            // The old tag is frozen only after every link has been copied.
            return freeze(dbChainKey, oldId)
        }

    }
}
