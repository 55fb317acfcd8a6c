/*
 * Holds one inheritable record's type, id, data payload and two encrypt-key strings, and its
 * companion runs the table's queries and conversions. queryLast, query and queryListByTypeId all
 * end in queryList, which sends a QueriedArray through querier and parses the content into
 * InheritableTableBean rows, returning null rather than an empty list. queryByTypeId also rewrites
 * the data field from Base64 when it does not parse as InheritData JSON. copy and the two
 * transformation overloads move the five fields between the plain and bean forms.
 */
package com.garlero.box.funcation.dbchain.table

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.bean.BaseTableBean
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.ktx.filterSelf
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.operation.BaseTableOperation
import com.garlero.box.funcation.dbchain.operation.IRelationTableOperaction
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.querier
import com.garlero.dbchain.util.coding.base64Decode

open class InheritableTable(
    var inheritabletype: String = "",
    var inheritableid: String = "",
    var data: String = "",
    var from_encrypt_key: String = "",
    var receive_encrypt_key: String = ""
) {
    companion object : BaseTableOperation<InheritableTable, InheritableTableBean>(), IRelationTableOperaction<InheritableTableBean> {
        override val tableName: String get() = "inheritable"
        suspend fun queryLast(
            dbChainKey: DbChainKey,
            receive_encrypt_key: String
        ): InheritableTableBean? {
            // Matches rows whose receive_encrypt_key equals the argument, asks for the last one
            // and applies filterSelf with the caller's key before querying.
            val construct= QueriedArray(null, tableName, 1,null)
                .findWhere("receive_encrypt_key", receive_encrypt_key, "=")
                .findLast()
                .filterSelf(dbChainKey)
            // If several rows come back, only the final one is kept; a null or empty result gives
            // null.
            return queryList(dbChainKey, construct)?.lastOrNull()
        }

        override suspend fun query(
            dbChainKey: DbChainKey,
            queriedArray: QueriedArray
        ): InheritableTableBean? {
            // Asks for the last match, and as in queryLast only the final element of the returned
            // list is used.
            queriedArray.findLast()
            return queryList(dbChainKey, queriedArray)?.lastOrNull()
        }

        override suspend fun queryListByTypeId(
            dbChainKey: DbChainKey,
            type: String,
            typeId: String
        ): List<InheritableTableBean>? {
            // Both conditions are added, so a row must match type and typeId together.
            val construct= QueriedArray(null, tableName, 1,null)
                .findWhere("inheritabletype", type, "=")
                .findWhere("inheritableid", typeId, "=")
            return queryListByQueriedArray(dbChainKey, construct)
        }

        override fun copy(data: InheritableTable): InheritableTable {
            return data.run {
                // this.data is needed because inside run the bare name data means the parameter,
                // not the receiver's string field.
                InheritableTable(inheritabletype, inheritableid, this.data, from_encrypt_key, receive_encrypt_key)
            }
        }

        override suspend fun transformation(data: InheritableTableBean): InheritableTable {
            // The result is a plain table object, so the bean's id and created_at are dropped.
            return InheritableTable(data.inheritabletype, data.inheritableid, data.data, data.from_encrypt_key, data.receive_encrypt_key)
        }

        override suspend fun transformation(data: InheritableTable): InheritableTableBean {
            // The new bean keeps the default empty id and created_at; only the five table fields
            // are filled in.
            return InheritableTableBean().run {
                inheritabletype = data.inheritabletype
                inheritableid = data.inheritableid
                // this.data targets the bean's field, while data still names the parameter.
                this.data = data.data
                from_encrypt_key = data.from_encrypt_key
                receive_encrypt_key = data.receive_encrypt_key
                this
            }
        }

        override suspend fun queryByTypeId(dbChainKey: DbChainKey, type: String, typeId: String): InheritableTableBean? {
            var inherit =  super<IRelationTableOperaction>.queryByTypeId(dbChainKey, type, typeId)
            if(inherit !=null){
                // Data that is not valid JSON is stored Base64-encoded
                try{
                    // The parsed object is discarded; the call only checks whether data is already
                    // InheritData JSON.
                    JsonParseProxy.toObject(inherit.data, InheritData::class.java)
                }catch (e:Exception){
                    // When parsing throws, data is treated as Base64, decoded and stored back on
                    // the same bean as UTF-8 text.
                    var bs = inherit.data.base64Decode()
                    inherit.data = String(bs, Charsets.UTF_8)
                }
                return inherit
            }
            return null
        }
        override suspend fun queryList(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<InheritableTableBean>? {
            val content = querier(queriedArray).content
            if (content != null) {
                // The parsed result is cast to a list result; an empty row list is turned into
                // null below so callers test only for null.
                val post = content.toBaseQueryResult(InheritableTableBean::class.java) as DBChainListResult<InheritableTableBean>
                return if (post.result.isNotEmpty()) post.result else null
            }
            return null
        }

        override suspend fun queryListByQueriedArray(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<InheritableTableBean>? {
            return queryList(dbChainKey, queriedArray)
        }
    }
}
