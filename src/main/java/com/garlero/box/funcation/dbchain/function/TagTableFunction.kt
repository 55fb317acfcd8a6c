/*
 * Converts tag records for the chain layer built on BaseFunction. transformationById expands tag
 * ids into two FunctionBean groups: the tag ids and the ids of all taggable rows linked to each
 * tag. callUpdate writes a tag alone through the base update when it has no taggables. Otherwise
 * it sends the tag and its serialized taggables together as one relation update keyed on tag_id.
 */
package com.garlero.box.funcation.dbchain.function

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.function.bean.FunctionBean
import com.garlero.box.funcation.dbchain.function.common.BaseFunction
import com.garlero.box.funcation.dbchain.function.common.CommonFunction
import com.garlero.box.funcation.dbchain.table.TagTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.dbchain.DbChainKey

class TagTableFunction {
    companion object : BaseFunction<TagTable>() {
        override fun content2Object(content: String?): List<TagTable>? = null
        override val tableName get() = TagTable.tableName

        /**
         * Fields are positional, name then memo, with null written as an empty string; name "work"
         * with a null memo gives the list "work", "".
         */
        override fun field2String(data: TagTable): String {
            val list: ArrayList<String> = ArrayList()
            list.add(data.name ?: "")
            list.add(data.memo ?: "")
            return JsonParseProxy.toJsonString(list)
        }

        override suspend fun transformationById(
            dbChainKey: DbChainKey,
            idList: List<String>
        ): List<FunctionBean> {
            val tagTableIdList: ArrayList<String> = ArrayList()
            val taggableTableIdList: ArrayList<String> = ArrayList()
            idList.forEach {
                tagTableIdList.add(it)
                // A null query result adds nothing for this tag, but the tag id itself is still
                // kept.
                val taggableList = TaggableTable.queryTaggableListByTagId(dbChainKey, it)
                taggableList?.forEach { taggable ->
                    taggableTableIdList.add(taggable.id)
                }
            }
            val arrayList: ArrayList<FunctionBean> = ArrayList()
            // Exactly two beans come back, tags first, even when either id list is empty.
            arrayList.add(FunctionBean(tableName, tagTableIdList))
            arrayList.add(FunctionBean(TaggableTable.tableName, taggableTableIdList))
            return arrayList
        }

        suspend fun callUpdate(
            id: String,
            data: TagTable,
            taggableList: List<TaggableTable>?
        ): Boolean {
            if (taggableList.isNullOrEmpty()) {
                return super.callUpdate(id, data)
            }
            // Names the tag row plus the child table and its foreign key column, e.g. <tag
            // table>,42,tableName__<taggable table>,foreignKeyName__tag_id.
            val actionStr =
                tableName + "," + id + ",tableName__" + TaggableTable.tableName + ",foreignKeyName__tag_id"
            val fBeanList: ArrayList<FunctionBean> = arrayListOf()
            val taggableStrList: ArrayList<String> = arrayListOf()
            taggableList.forEach {
                taggableStrList.add(TaggableTableFunction.field2String(it))
            }
            fBeanList.add(
                FunctionBean(
                    TaggableTable.tableName,
                    taggableStrList,
                    "tag_id"
                )
            )
            return CommonFunction.callUpdateRelation(
                actionStr,
                tableName,
                field2String(data),
                fBeanList
            )
        }

    }
}
