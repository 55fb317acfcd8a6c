/*
 * Contract for lookups that can leave out rows already placed in the recycle bin, chosen per call
 * by the filterRecycler flag. Implementers provide the lookup by id, the lookup by QueriedArray,
 * and filtering of a list already fetched.
 */
package com.garlero.box.funcation.dbchain.operation

import com.garlero.box.funcation.dbchain.bean.BaseTableBean
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray

interface IFilterRecycler<R : BaseTableBean> {

    /**
     * 查询 By Id - 是否过滤掉已删除的数据
     */
    suspend fun queryByIdFilterRecycler(dbChainKey: DbChainKey, id: String, filterRecycler: Boolean): R?

    /**
     * 根据条件查询集合 - 是否过滤掉已删除的数据
     */
    suspend fun queryListByQueriedArrayFilterRecycler(
        dbChainKey: DbChainKey, queriedArray: QueriedArray, filterRecycler: Boolean
    ): List<R>

    /**
     * 过滤掉已删除的数据
     */
    suspend fun filterRecycler(
        dbChainKey: DbChainKey,
        dataList: List<R>,
        filterRecycler: Boolean
    ): List<R>
}
