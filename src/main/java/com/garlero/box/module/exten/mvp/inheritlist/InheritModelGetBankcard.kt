/*
 * Loads bank card rows decrypted with aesKey for receiveAddress, keeps those whose id appears in
 * inheritData's bank card id array, and appends each to the caller's dataList as a
 * FILE_TYPE_BANKCARD entity. Null means the query returned null; Unit means it ran, even if
 * nothing matched.
 */
package com.garlero.box.module.exten.mvp.inheritlist

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.FILE_TYPE_BANKCARD
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray

/**
 * 获取银行卡列表
 */
suspend fun inheritModelGetBankcard(
    dbChainKey: DbChainKey,
    aesKey: String,
    receiveAddress: String,
    inheritData: InheritData,
    dataList: MutableList<CommonStorageMultiItemEntity>
): Unit? {
    val queriedArray = QueriedArray(tableName = BankcardTable.tableName)
    val list = BankcardTable.queryListByAES(dbChainKey, queriedArray, aesKey, receiveAddress) ?: return null

    list.forEach {
        //筛选继承列表中存在的
        if (inheritData.bank_card_TableIdArray.contains(it.id)) {
            val entity = CommonStorageMultiItemEntity(
                FILE_TYPE_BANKCARD,
                DataTransformation.transformation(it),
                it.id
            )
            // Rows keep their query order, and each row is added at most once per call.
            dataList.add(entity)
        }
    }
    return Unit
}
