package com.garlero.dbchain

/**
 * Query builder: an ordered list of queriers, starting with the table. Each find* call appends
 * one querier and returns this array; the server applies every filter before last.
 *
 * queriers: queriers to start from (copied) before the table querier; version: querier format
 * version (1 is the only one); appCode: the app whose tables are read, null for DBChain.appCode.
 */
class QueriedArray(
    queriers: List<BaseQuerier>? = null,
    tableName: String,
    val version: Int = 1,
    val appCode: String? = null
) {
    val querierList: MutableList<BaseQuerier> =
        (queriers.orEmpty() + TableQuerier("table", tableName)).toMutableList()

    constructor(tb: String) : this(tableName = tb)

    fun findWhere(field: String, value: String?, op: String): QueriedArray = apply {
        querierList.add(FieldQuerier("where", field, value ?: "", op))
    }

    fun findEqual(field: String, value: String?): QueriedArray = findWhere(field, value, "=")

    fun findCreatedBy(address: String): QueriedArray = findWhere("created_by", address, "=")

    fun findLast(): QueriedArray = apply { querierList.add(CommonQuerier("last")) }
}
