/*
 * PublicKey models a row that pairs a public key with an address. Its companion reads the
 * "publickey" table by building equality filters from non-null arguments, querying, and parsing
 * the response into PublicKeyBean rows.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult

/**
 * Desc: 公钥表
 */
open class PublicKey(var publickey: String = "", var address: String = "") {

    companion object : BaseTable<PublicKey, PublicKeyBean>() {

        override val tableName get() = "publickey"

        override fun content2list(content: String): List<PublicKeyBean> {
            return (content.toBaseQueryResult(PublicKeyBean::class.java) as DBChainListResult<PublicKeyBean>).result
        }

        /**
         * Calling with both arguments null adds no filter. Passing only address finds every key
         * registered for that address.
         */
        suspend fun query(publickey: String? = null, address: String? = null) = createQueriedArray()
            .apply {
                publickey?.let { findEqual("publickey", it) }
                address?.let { findEqual("address", it) }
            }.let { query(it) }


    }

}
