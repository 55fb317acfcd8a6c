/*
 * Loads online account rows decrypted with aesKey for receiveAddress, keeps those whose id appears
 * in inheritData's online account id array, and appends each to dataList as a FILE_TYPE_LOGIN
 * entity. Null means the query returned null; Unit means it ran, even if nothing matched.
 */
package com.garlero.box.module.exten.mvp.inheritlist

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.FILE_TYPE_LOGIN
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray

/**
 * 获取在线帐号列表
 */
suspend fun inheritModelGetOnlineaccount(
    dbChainKey: DbChainKey,
    aesKey: String,
    receiveAddress: String,
    inheritData: InheritData,
    dataList: MutableList<CommonStorageMultiItemEntity>
): Unit? {
    val queriedArray = QueriedArray(tableName = OnlineAccountTable.tableName)
    // A null result stops the call here, before dataList is changed.
    val list = OnlineAccountTable.queryListByAES(dbChainKey, queriedArray, aesKey, receiveAddress) ?: return null

    list.forEach {
        //筛选继承列表中存在的
        if (inheritData.online_account_TableIdArray.contains(it.id)) {
            val entity = CommonStorageMultiItemEntity(
                FILE_TYPE_LOGIN,
                DataTransformation.transformation(it),
                it.id
            )
            dataList.add(entity)
        }
    }
    return Unit
}
