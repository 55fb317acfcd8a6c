/*
 * Fetches the inheritable table record by its inheritabled value, passing through the query's
 * nullable result.
 */
package com.garlero.box.module.exten.mvp.inheritlist

import com.garlero.box.funcation.dbchain.function.InheritTableTableFunction
import com.garlero.box.funcation.dbchain.table.InheritableTableBean

/**
 * 查询可继承的表的对象
 */
suspend fun inheritModelGetInheritableTableBean(id: String): InheritableTableBean? {
    return InheritTableTableFunction.query(inheritabled = id)
}
