/*
 * Stores the reply to an inheritance request in the inherit_response table. Each row carries an
 * inherit_id and a status, and status "1" marks the request as accepted. Lookups return the last
 * row for an inherit_id. processed and accept read that row first and then write a row only where
 * needed.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.bean.result.DBChainListResult

/**
 * 继承请求回执
 */
open class InheritResponse(var inherit_id:String? = null,var status:String? = null){
    companion object :BaseTable<InheritResponse,InheritResponseBean>(){
        override val tableName: String
            get() = "inherit_response"

        /**
         * Parses the raw query content into a list of InheritResponseBean.
         */
        override fun content2list(content: String) = (content.toBaseQueryResult(InheritResponseBean::class.java) as DBChainListResult<InheritResponseBean>).result

        /**
         * 根据 inherit_id 查询最新的回执
         */
        suspend fun query(inherit_id: String?) = query(createQueriedArray().findEqual("inherit_id", inherit_id).findLast())?.lastOrNull()

        /**
         * 是否处理过
         */
        suspend fun processed(inherit_id: String?) : Boolean{
            val response = query(inherit_id)
            // If a row exists, the result is true unless it is accepted. With no row, status "2"
            // is inserted and the insert's result is returned.
            return if (response != null) response.status != "1"
            else insert(InheritResponse(inherit_id, "2"))
        }

        /**
         * 同意继承
         */
        suspend fun accept(inherit_id: String?) : Boolean{
            val response = query(inherit_id)
            return if (response != null) {
                // If the request is already accepted, true is returned without writing. Otherwise
                // the existing row is updated rather than a new one added.
                if (response.status == "1") true
                else update(response.id, InheritResponse(inherit_id, "1"))
            }
            else insert(InheritResponse(inherit_id, "1"))
        }
    }
}
