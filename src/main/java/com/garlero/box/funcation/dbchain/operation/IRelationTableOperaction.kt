package com.garlero.box.funcation.dbchain.operation

import com.garlero.dbchain.DbChainKey

interface IRelationTableOperaction<R> {
    /**
     * 根据 type 与 typeId 查询 - 列表数据
     */
    suspend fun queryListByTypeId(dbChainKey: DbChainKey, type: String, typeId: String): List<R>?

    /**
     * 根据 type 与 typeId 查询 - 单个数据
     */
    suspend fun queryByTypeId(dbChainKey: DbChainKey, type: String, typeId: String): R? {
        // Uses the last row of the list, or null when the list is null or empty.
        return queryListByTypeId(dbChainKey, type, typeId)?.lastOrNull()
    }
}
