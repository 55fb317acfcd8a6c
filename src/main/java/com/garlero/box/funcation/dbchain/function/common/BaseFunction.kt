/*
 * Routes freeze and update requests for one table through CommonFunction. Subclasses supply the
 * table name, serialize a record with field2String, and may override transformationById to reshape
 * the ids. Freezing wraps every id in a single FunctionBean for tableName. An update sends the
 * serialized record and the old id to the update script, which inserts the new row before it
 * freezes the old one.
 */
package com.garlero.box.funcation.dbchain.function.common

import com.garlero.box.funcation.dbchain.function.bean.FunctionBean
import com.garlero.dbchain.DbChainKey

abstract class BaseFunction<T> : IFunction<T> {

    override suspend fun callFreezeMult(dbChainKey: DbChainKey, idList: List<String>): Boolean {
        // An empty id list returns true without any chain call.
        if (idList.isNullOrEmpty()) {
            return true
        }
        return CommonFunction.callFreezeMult(transformationById(dbChainKey, idList))
    }

    override suspend fun callUpdate(id: String, data: T): Boolean {
        return CommonFunction.callUpdate(tableName, id, field2String(data))
    }

    abstract fun field2String(data: T): String
    abstract fun content2Object(content: String?): List<*>?

    protected open suspend fun transformationById(dbChainKey: DbChainKey, idList: List<String>): List<FunctionBean> {
        val functionBeanList = ArrayList<FunctionBean>()
        val parameterList = ArrayList<String>()
        for (id in idList) {
            parameterList.add(id)
        }
        functionBeanList.add(
            FunctionBean(
                tableName,
                parameterList
            )
        )
        return functionBeanList
    }

    private fun transformationByT(beanList: List<T>): List<FunctionBean> {
        val functionBeanList = ArrayList<FunctionBean>()
        val parameterList = ArrayList<String>()
        for (bean in beanList) {
            parameterList.add(field2String(bean))
        }
        functionBeanList.add(
            FunctionBean(
                tableName,
                parameterList
            )
        )
        return functionBeanList
    }
}
