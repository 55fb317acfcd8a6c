/*
 * Pairs a table name with the foreign key column to update in it.
 */
package com.garlero.box.funcation.dbchain.function.bean

data class ForeignKeyBean(
    val tableName: String, //要更新的表名
    val foreignKeyName: String //要更新的表名中的外键
)
