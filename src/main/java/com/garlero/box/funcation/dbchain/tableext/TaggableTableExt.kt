/*
 * Keeps the link rows between a record and its tags in the taggable table in step with the
 * record's tag list. change compares the old and new tag lists by name: it freezes the link rows
 * of removed tags and inserts rows for added tags. insert adds one link, and freeze removes the
 * links for every tag in the record's labelList. Each function takes the link's type value from
 * the record through getOperationTableNameByBaseData and reports success as a Boolean.
 */
package com.garlero.box.funcation.dbchain.tableext

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.Tag
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.table.TaggableTableBean
import com.garlero.box.funcation.dbchain.util.getOperationTableNameByBaseData
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.network.util.logI

/**
 * 主表与标签关联扩展类
 */
class TaggableTableExt {
    companion object {
        /**
         * 修改标签 - 标签筛选数据同步修改
         */
        suspend fun change(
            dbChainKey: DbChainKey,
            baseData: BaseData,
            oldTagList: List<Tag>,
            newTagList: List<Tag>
        ): Boolean {
            val tableName = getOperationTableNameByBaseData(baseData)
            // 删除
            oldTagList.filter { newTagList.none { tag -> tag.name == it.name } }.forEach {
                val taggableTableBean: TaggableTableBean = TaggableTable.queryTaggableByFields(
                    dbChainKey, tableName, baseData.id, it.id
                ) ?: return false
                if (!TaggableTable.freeze(dbChainKey, taggableTableBean.id)) return false
            }
            // 增加
            newTagList.filter { oldTagList.none { tag -> tag.name == it.name } }.forEach {
                if (!TaggableTable.insert(
                        dbChainKey,
                        TaggableTable(tableName, baseData.id, it.id)
                    )
                ) return false
            }
            return true
        }

        /**
         * 新增
         */
        suspend fun insert(dbChainKey: DbChainKey, tag_id: String, baseData: BaseData): Boolean {
            return TaggableTable.insert(
                dbChainKey,
                TaggableTable(
                    getOperationTableNameByBaseData(baseData),
                    baseData.id,
                    tag_id
                )
            )
        }

        /**
         * 删除
         */
        suspend fun freeze(dbChainKey: DbChainKey, baseData: BaseData): Boolean {
            val tableName = getOperationTableNameByBaseData(baseData)
            logI("删除标签数据 - 表名: $tableName")
            // A null labelList means there is nothing to remove, so the function returns true.
            baseData.labelList?.forEach { tag ->
                logI("删除标签数据 - 遍历标签: ${tag.name}")
                val queriedArray = QueriedArray(tableName = TaggableTable.tableName)
                    .findWhere("taggabletype", tableName, "=")
                    .findWhere("taggableid", baseData.id, "=")
                    .findWhere("tag_id", tag.id, "=")
                val taggableTableBean: TaggableTableBean =
                    TaggableTable.queryByQueriedArray(dbChainKey, queriedArray) ?: return@forEach
                logI("删除数据 - 标签关联表: ${JsonParseProxy.toJsonString(taggableTableBean)}")
                // A failed freeze returns false, leaving earlier tags' links already frozen.
                if (!TaggableTable.freeze(dbChainKey, taggableTableBean.id)) return false
            }
            return true
        }
    }
}
