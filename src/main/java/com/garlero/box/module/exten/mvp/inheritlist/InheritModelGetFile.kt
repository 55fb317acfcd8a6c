/*
 * Reads file rows for receiveAddress with no AES key, and appends to dataList a FILE_TYPE_FILE
 * entity for each row whose id is in inheritData's file id array. Null means the query returned
 * null; otherwise Unit is returned, even with no match.
 */
package com.garlero.box.module.exten.mvp.inheritlist

import android.text.TextUtils
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.FILE_TYPE_FILE
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray

/**
 * 获取文件列表
 */
suspend fun inheritModelGetFile(
    dbChainKey: DbChainKey,
    receiveAddress: String,
    inheritData: InheritData,
    dataList: MutableList<CommonStorageMultiItemEntity>
): Unit? {
    val queriedArray = QueriedArray(tableName = FileTable.tableName)
    val list = FileTable.queryByAddress(dbChainKey, queriedArray, receiveAddress) ?: return null

    list.forEach { dbBen ->
        //筛选继承列表中存在的
        inheritData.file_TableIdArray.forEach {
            // A row is added once per equal id in the array, so an id listed twice yields two
            // entries.
            if (TextUtils.equals(dbBen.id, it)) {
                val entity = CommonStorageMultiItemEntity(
                    FILE_TYPE_FILE,
                    DataTransformation.transformation(dbBen),
                    dbBen.id
                )
                dataList.add(entity)
            }
        }
    }
    return Unit
}
