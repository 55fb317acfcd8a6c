/*
 * Defines the blockchain table's columns and, in the companion, how rows move to and from them.
 * Writes start from a BlockChain whose fields encryptData overwrites in place. Reads turn a
 * content string into BlockChainBean rows through content2list, then decryptData restores the same
 * nine fields. The query function builds equality filters from the arguments it is given.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.StructureTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.bean.result.DBChainListResult

/**
 * Every column is nullable and defaults to null, so a record can carry only the fields a caller
 * sets.
 */
open class BlockChain (
    var title:String? = null,
    var url:String? = null,
    var accountid:String? = null,
    var password:String? = null,
    var mnemonic:String? = null,
    var private_key:String? = null,
    var public_key:String? = null,
    var address:String? = null,
    var memo:String? = null,
    var origin_time:String? = null,
    var receiver:String? = null
) {
    companion object : StructureTable<BlockChain, BlockChainBean>() {

        override fun content2list(content: String): List<BlockChainBean> {
            // The cast assumes toBaseQueryResult returns a list result; any other result type
            // throws ClassCastException here.
            return (content.toBaseQueryResult(clazz = BlockChainBean::class.java) as DBChainListResult<BlockChainBean>).result
        }

        override val tableName: String get() = "blockchain"
        /**
         * Mutates and returns the passed bean. origin_time and receiver are not passed through
         * decrypt.
         */
        override fun decryptData(keyHex: String, data: BlockChainBean): BlockChainBean {
            data.title = decrypt(keyHex,data.title)
            data.url = decrypt(keyHex,data.url)
            data.accountid = decrypt(keyHex,data.accountid)
            data.password = decrypt(keyHex,data.password)
            data. mnemonic = decrypt(keyHex,data.mnemonic)
            data.private_key = decrypt(keyHex,data.private_key)
            data.public_key = decrypt(keyHex,data.public_key)
            data.address = decrypt(keyHex,data.address)
            data.memo = decrypt(keyHex,data.memo)
            return  data
        }

        /**
         * Changes the caller's own instance, so it holds the encrypt results afterwards.
         */
        override fun encryptData(keyHex: String, data: BlockChain):BlockChain {
            data.title = encrypt(keyHex,data.title)
            data.url = encrypt(keyHex,data.url)
            data.accountid = encrypt(keyHex,data.accountid)
            data.password = encrypt(keyHex,data.password)
            data. mnemonic = encrypt(keyHex,data.mnemonic)
            data.private_key = encrypt(keyHex,data.private_key)
            data.public_key = encrypt(keyHex,data.public_key)
            data.address = encrypt(keyHex,data.address)
            data.memo = encrypt(keyHex,data.memo)
            return  data
        }

        suspend fun query(
            title:String? = null,
            url:String? = null,
            accountid:String? = null,
            password:String? = null,
            mnemonic:String? = null,
            private_key:String? = null,
            public_key:String? = null,
            address:String? = null,
            memo:String? = null,
            origin_time:String? = null,
            receiver:String? = null
            ): List<BlockChainBean>{
            // Each non-null argument adds one equality condition on its column, and null arguments
            // add none; query(title = "x", memo = "y") filters on two columns.
            createQueriedArray().run {
                title?.let { findEqual("title", it) }
                url?.let { findEqual("url", it) }
                accountid?.let { findEqual("accountid", it) }
                password?.let { findEqual("password", it) }
                mnemonic?.let { findEqual("mnemonic", it) }
                private_key?.let { findEqual("private_key", it) }
                public_key?.let { findEqual("public_key", it) }
                address?.let { findEqual("address", it) }
                memo?.let { findEqual("memo", it) }
                origin_time?.let { findEqual("origin_time", it) }
                receiver?.let { findEqual("receiver", it) }
                // This return leaves the enclosing query function with the result of the overload
                // that takes the built array.
                return query(this)
            }
        }
    }
}
