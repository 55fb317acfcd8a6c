package com.garlero.box.module.exten.mvp.inheritlist

import com.garlero.box.funcation.dbchain.function.InheritTableTableFunction

/**
 * 查询继承列表
 */
suspend fun inheritModelGet(fromEncryptKey: String): Any? {
    // Looks up inherit entries by fromEncryptKey. The result is untyped, so callers must cast it
    // themselves.
    return InheritTableTableFunction.query(fromEncryptKey = fromEncryptKey)
}
