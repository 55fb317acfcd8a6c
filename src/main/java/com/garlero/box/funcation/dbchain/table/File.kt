/*
 * Describes rows of the "file" table and queries them through BaseTable. content2list turns query
 * content into FileBean rows. The filtering query turns each argument that is not null into an
 * equality condition. createFreezeMessage builds a chain function call covering the file together
 * with its filable and taggable relations. checkInherit reports whether Datable holds any entry
 * for a given file id.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.function.common.Function
import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.bean.Message
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.createCallFunctionMessage

/**
 * Every column defaults to an empty string, so FileBean can call File() with no arguments.
 */
open class File(var name: String = "", var cid: String = "", var size: String = "", var memo: String = "", var receiver: String = "") {

    companion object : BaseTable<File,FileBean>() {
        override val tableName: String
            get() = "file"

        override fun content2list(content: String): List<FileBean> {
            // The cast throws if the parsed content is not a list result.
            val listChainResult: DBChainListResult<FileBean> = content.toBaseQueryResult(FileBean::class.java) as DBChainListResult<FileBean>
            return listChainResult.result as List<FileBean>
        }
        /**
         * Passing only cid and created_by filters on those two columns; passing no arguments
         * leaves the query from createQueriedArray unfiltered.
         */
        suspend fun query(name: String? = null, cid: String? = null, size: String? = null, memo: String? = null, receiver: String? = null, created_by: String? = null): List<FileBean>? {
            val queriedArray = createQueriedArray()
            if (name != null) queriedArray.findEqual("name", name)
            if (cid != null) queriedArray.findEqual("cid", cid)
            if (size != null) queriedArray.findEqual("size", size)
            if (memo != null) queriedArray.findEqual("memo", memo)
            if (receiver != null) queriedArray.findEqual("receiver", receiver)
            if (created_by != null) queriedArray.findEqual("created_by", created_by)

            return query(queriedArray)
        }

        // Builds the call that freezes this file together with its filable and taggable relations
        fun createFreezeMessage(id: String): Message {
            // This is a comma-joined string: this table and the id, then a tableName__ entry for
            // each related table followed by its two foreignKeyName__ columns. For id "7" it
            // starts "file,7,tableName__filable,foreignKeyName__filabletype".
            val database_id = "${tableName},${id},tableName__${FilableTable.tableName},foreignKeyName__filabletype,foreignKeyName__filableid,tableName__${TaggableTable.tableName},foreignKeyName__taggabletype,foreignKeyName__taggableid"
            // Sent as a JSON array holding this one string.
            val params = JsonParseProxy.toJsonString(mutableListOf<String>(database_id))
            return createCallFunctionMessage(Function.FREEZE_RELATION, params)
        }

        suspend fun checkInherit(id: String): Boolean {
            val datable_list = Datable.query(tableName, id)
            // Returns false when the list is null or empty, and also when its last element is
            // null.
            return  datable_list?.lastOrNull() != null
        }
    }


}
