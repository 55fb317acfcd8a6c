package com.garlero.box.funcation.dbchain.function.common

import com.garlero.dbchain.DbChainKey

/**
 * Update and batch-freeze operations for rows of type T in the table named by tableName.
 */
interface IFunction<T> {

    val tableName: String

    /**
     * 更新数据
     * @param id id
     * @param data 数据
     */
    suspend fun callUpdate(
        id: String,
        data: T
    ): Boolean

    /**
     * 冻结数据
     * @param idList id列表
     */
    suspend fun callFreezeMult(
        dbChainKey: DbChainKey, idList: List<String>
    ): Boolean

}
