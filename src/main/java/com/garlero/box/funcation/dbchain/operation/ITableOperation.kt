/*
 * Contract for one table, where T is the entity and R the table bean, converted both ways by the
 * two transformation overloads. Writes report success as a Boolean, single-row reads return a
 * nullable R, and most list reads return a nullable List<R>. BaseTableOperation builds freeze,
 * insert, the id, last and all reads, recycler and update on top of queryListByQueriedArray.
 */
package com.garlero.box.funcation.dbchain.operation

import com.garlero.box.funcation.dbchain.bean.BaseTableBean
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray

/**
 *  数据库表操作接口
 *  T - 实体类
 *  R - 表bean
 */
interface ITableOperation<T, R : BaseTableBean> {

    /**
     * Name of the backing table; BaseTableOperation builds every query and write from it.
     */
    val tableName: String

    suspend fun transformation(data: T): R

    suspend fun transformation(data: R): T

    /**
     * The default returns the same instance, not a duplicate; override it to get a distinct copy.
     */
    fun copy(data: T): T {
        return data
    }

    /**
     * 冻结指定数据
     */
    suspend fun freeze(dbChainKey: DbChainKey, id: String): Boolean

    /**
     * 插入一条数据
     */
    suspend fun insert(dbChainKey: DbChainKey, data: T): Boolean

    /**
     * 自定义条件 查询 单个数据
     */
    suspend fun query(dbChainKey: DbChainKey, queriedArray: QueriedArray): R?

    /**
     * 查询 全部数据
     */
    suspend fun queryAll(dbChainKey: DbChainKey): List<R>?

    /**
     * 查询 By Id 数据
     */
    suspend fun queryById(dbChainKey: DbChainKey, id: String): R?

    /**
     * 查询 最新数据
     */
    suspend fun queryByLast(dbChainKey: DbChainKey): R?

    /**
     * 查询 过被冻结跟新的最后一条数据
     */
    suspend fun queryByQueriedArray(dbChainKey: DbChainKey, queriedArray: QueriedArray): R?

    /**
     * 查询 数据
     */
    suspend fun queryList(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<R>?

    /**
     * 根据条件 查询 列表
     */
    suspend fun queryListByQueriedArray(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<R>?

    /**
     * 回收指定id数据
     */
    suspend fun recycler(dbChainKey: DbChainKey, id: String): Boolean

    /**
     * 更新数据
     */
    suspend fun update(dbChainKey: DbChainKey, oldId: String, oldData: T, newData: T): Boolean

}
