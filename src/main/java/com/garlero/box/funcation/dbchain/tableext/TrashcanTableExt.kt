/*
 * Keeps trashcan records that pair a business item's table name with its id, and uses them to
 * freeze rows and hide items. insert and freeze both derive the table name from BaseData through
 * getOperationTableNameByBaseData, so they work on the same name-and-id pair. filterRecyclerData
 * reads the whole trashcan once and drops each list item whose derived type and id appear there.
 */
package com.garlero.box.funcation.dbchain.tableext

import com.jalnovo.base.kts.toMap
import com.garlero.box.common.bean.BaseData
import com.garlero.box.funcation.dbchain.bean.BaseTableBean
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BankcardTableBean
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.BlockchainTableBean
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.FileTableBean
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTableBean
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.table.TrashcanTable
import com.garlero.box.funcation.dbchain.table.TrashcanTableBean
import com.garlero.box.funcation.dbchain.util.getOperationTableNameByBaseData
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.insertRow

/**
 * 回收站数据库操作扩展类
 */
class TrashcanTableExt {

    companion object {
        /**
         * 插入数据
         */
        suspend fun insert(dbChainKey: DbChainKey, id: String, baseData: BaseData): Boolean {
            val tableName = getOperationTableNameByBaseData(baseData)
            val table = TrashcanTable(tableName, baseData.id)
            // The row goes into the trashcan table, not the item's own table, and the result is
            // whatever insertRow reports.
            return insertRow(TrashcanTable.tableName, table.toMap())
        }

        /**
         *  冻结数据
         *
         * @param dbChainKey 数据库key
         * @param baseData 业务数据
         */
        suspend fun freeze(dbChainKey: DbChainKey, baseData: BaseData): Boolean {
            val tableName = getOperationTableNameByBaseData(baseData)
            // A null query result returns false before any row is frozen.
            val tableDataList =
                TrashcanTable.queryListByTypeId(dbChainKey, tableName, baseData.id) ?: return false
            // Starting at false means an empty match list also returns false.
            var result = false
            // Rows are frozen one at a time, stopping at the first failure, and no earlier freeze
            // is undone here, so true means every matching row was frozen.
            for (baseTableBean in tableDataList) {
                result = TrashcanTable.freeze(dbChainKey, baseTableBean.id)
                if (!result) {
                    return result
                }
            }
            return result
        }

        /**
         *根据回收站对象，过滤出未冻结的数据
         *
         * @param dbChainKey 数据库key
         * @param list 待过滤的数据集合
         */
        suspend fun <T : BaseTableBean> filterRecyclerData(
            dbChainKey: DbChainKey,
            list: List<T>?
        ): List<T>? {
            // Null or empty input comes back unchanged, and an empty trashcan returns the same
            // list instance; a new filtered list is built only otherwise.
            if (list.isNullOrEmpty()) return list
            val freezeList = TrashcanTable.queryAll(dbChainKey)
            if (freezeList.isNullOrEmpty()) return list
            val result = mutableListOf<T>()
            for (model in list) {
                var type = ""
                var modelId = ""
                // Bean types use their own table name as the type, while TaggableTable uses the
                // type and id it points to, with null read as empty; a model matching no branch
                // keeps both values empty.
                when (model) {
                    is FileTableBean -> {
                        type = FileTable.tableName
                        modelId = model.id
                    }
                    is OnlineAccountTableBean -> {
                        type = OnlineAccountTable.tableName
                        modelId = model.id
                    }
                    is BankcardTableBean -> {
                        type = BankcardTable.tableName
                        modelId = model.id
                    }
                    is BlockchainTableBean -> {
                        type = BlockchainTable.tableName
                        modelId = model.id
                    }
                    is TaggableTable -> {
                        type = model.taggabletype ?: ""
                        modelId = model.taggableid ?: ""
                    }
                }
                // The trashcan is scanned once per model, so cost grows with list size times
                // trashcan size; a model is kept only when no row matches both type and id.
                val isContainInFreezeList = freezeList.any { it.trashabletype == type && it.trashableid == modelId }
                if (!isContainInFreezeList) {
                    result.add(model)
                }
            }
            return result
        }

    }
}
