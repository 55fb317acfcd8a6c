/*
 * Maps rows of the "blockchain" table between BlockchainTable, which is written, and
 * BlockchainTableBean, which is read back. The work is done by a companion object that extends
 * BaseStructureDataOperation. Before storing, encryptData rewrites text fields with AES under a
 * caller key, and decryptData reverses it on beans after reading. Queries log the QueriedArray as
 * JSON, run it through querier and parse the returned content into beans. The two transformation
 * overloads copy fields between the row and bean shapes.
 */
package com.garlero.box.funcation.dbchain.table

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.bean.BaseTableBean
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.operation.BaseStructureDataOperation
import com.garlero.box.funcation.dbchain.operation.logTable
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.querier

/**
 * Every field is a nullable String defaulting to null, so the no-argument constructor that
 * BlockchainTableBean calls yields an all-null row.
 */
open class BlockchainTable(
    var title: String? = null,
    var url: String? = null,
    var accountid: String? = null,
    //密码
    var password: String? = null,
    // 助记词
    var mnemonic: String? = null,
    // 私钥
    var private_key: String? = null,
    // 公钥
    var public_key: String? = null,
    // 地址
    var address:String? = null,
    // 备注
    var memo: String? = null,
    // 创建时间
    var origin_time: String? = null,
    // 接收者
    var receiver: String? = null

) {
    companion object :BaseStructureDataOperation<BlockchainTable, BlockchainTableBean>(){
        /**
         * Changes and returns the same instance. Nine fields are encrypted, while origin_time and
         * receiver keep their plain values.
         */
        override fun encryptData(key:String, data: BlockchainTable): BlockchainTable {
            data.title = encryptAES(key,data.title)
            data.url = encryptAES(key,data.url)
            data.accountid = encryptAES(key,data.accountid)
            data.password = encryptAES(key,data.password)
            data.mnemonic = encryptAES(key,data.mnemonic)
            data.private_key = encryptAES(key,data.private_key)
            data.public_key = encryptAES(key,data.public_key)
            data.address = encryptAES(key,data.address)
            data.memo = encryptAES(key,data.memo)
            return data
        }

        /**
         * Reverses encryptData on the same nine fields of the bean in place. origin_time and
         * receiver are returned as read.
         */
        override fun decryptData(key:String, data: BlockchainTableBean): BlockchainTableBean {
            data.title = decryptAES(key,data.title)
            data.url = decryptAES(key,data.url)
            data.accountid = decryptAES(key,data.accountid)
            data.password = decryptAES(key,data.password)
            data.mnemonic = decryptAES(key,data.mnemonic)
            data.private_key = decryptAES(key,data.private_key)
            data.public_key = decryptAES(key,data.public_key)
            data.address = decryptAES(key,data.address)
            data.memo = decryptAES(key,data.memo)
            return data
        }

        override val tableName: String
            get() = "blockchain"

        override suspend fun insert(dbChainKey: DbChainKey,
                                    data: BlockchainTable): Boolean {
            // The AES key is the DbChainKey's privateKey32, and its address serves as the data id
            // passed to insertByAES.
            val key = dbChainKey.privateKey32
            val dataId = dbChainKey.address
            return insertByAES(dbChainKey,key,data,dataId)
        }

        override suspend fun insert(dbChainKey: DbChainKey,
                           data: BlockchainTable,
                           receiver: String): Boolean {

            // Sets receiver on the caller's own object, then calls the base class's two-argument
            // insert rather than the override above.
            data.receiver = receiver
            return super.insert(dbChainKey,data)
        }

        /**
         * 查询
         */
        override suspend fun queryList(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<BlockchainTableBean>? {
            logTable("${tableName}  - 查询 - queryListByQueriedArray -queriedArray: ${JsonParseProxy.toJsonString(queriedArray)}")
            // A null content yields null rather than an empty list. Otherwise the content is
            // parsed into a DBChainListResult, and its result list is returned.
            val result = querier(queriedArray)
            return result.content?.let {
                (it.toBaseQueryResult(BlockchainTableBean::class.java) as DBChainListResult<BlockchainTableBean>).result
            }
        }

        override suspend fun query(dbChainKey: DbChainKey, queriedArray: QueriedArray): BlockchainTableBean? {
            // findLast is added to the caller's queriedArray, so that array stays changed
            // afterwards. The last returned bean is taken, or null when there are none.
            queriedArray.findLast()
            val beans = queryList(dbChainKey,queriedArray)
            return beans?.lastOrNull()
        }

        /**
         * The bean's id and created_at have no field in BlockchainTable and are dropped.
         */
        override suspend fun transformation(data: BlockchainTableBean): BlockchainTable {
            return BlockchainTable(
                data.title,
                data.url,
                data.accountid,
                data.password,
                data.mnemonic,
                data.private_key,
                data.public_key,
                data.address,
                data.memo,
                data.origin_time,
                data.receiver
            )
        }

        override suspend fun transformation(data: BlockchainTable): BlockchainTableBean {
            // The new bean keeps its default empty id and created_at.
            return BlockchainTableBean().apply {
                this.title = data.title
                this.url = data.url
                this.accountid = data.accountid
                this.password = data.password
                this.mnemonic = data.mnemonic
                this.private_key = data.private_key
                this.public_key = data.public_key
                this.address = data.address
                this.memo = data.memo
                this.origin_time = data.origin_time
                this.receiver = data.receiver
            }
        }
    }
}
