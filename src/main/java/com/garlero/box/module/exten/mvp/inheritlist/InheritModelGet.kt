package com.garlero.box.module.exten.mvp.inheritlist

import com.garlero.box.funcation.dbchain.function.InheritTableTableFunction
import com.garlero.box.funcation.dbchain.table.InheritableTableBean

/**
 * 查询继承列表
 */
suspend fun inheritModelGet(fromEncryptKey: String): InheritableTableBean? {
    // Looks up the inheritable row by fromEncryptKey.
    return InheritTableTableFunction.query(from_encrypt_key = fromEncryptKey)
}
