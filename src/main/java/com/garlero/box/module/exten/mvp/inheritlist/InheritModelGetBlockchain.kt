/*
 * Reads blockchain rows decrypted with aesKey for receiveAddress and appends each row whose id is
 * in inheritData's blockchain id array to dataList as a FILE_TYPE_BLOCKCHAIN entity. It returns
 * null only when the query yields null, otherwise Unit, even if no row matched.
 */
package com.garlero.box.module.exten.mvp.inheritlist

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.FILE_TYPE_BLOCKCHAIN
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray

/**
 * 获取区块链列表
 */
suspend fun inheritModelGetBlockchain(
    dbChainKey: DbChainKey,
    aesKey: String,
    receiveAddress: String,
    inheritData: InheritData,
    dataList: MutableList<CommonStorageMultiItemEntity>
): Unit? {
    val queriedArray = QueriedArray(tableName = BlockchainTable.tableName)
    val list = BlockchainTable.queryListByAES(dbChainKey, queriedArray, aesKey, receiveAddress) ?: return null

    // dataList is appended to, not cleared, so entries already in the caller's list stay ahead of
    // these.
    list.forEach {
        //筛选继承列表中存在的
        if (inheritData.blockchain_TableIdArray.contains(it.id)) {
            // Item type 2 marks blockchain rows.
            val entity = CommonStorageMultiItemEntity(
                FILE_TYPE_BLOCKCHAIN,
                DataTransformation.transformation(it),
                it.id
            )
            dataList.add(entity)
        }
    }
    return Unit
}
