/*
 * Maps the same "bank_card" table through BaseStructureDataOperation, writing BankcardTable values
 * and reading BankcardTableBean values. Writes go through insertByAES with the key's privateKey32
 * and address. Reads pass the queried array to querier and parse the response content into beans.
 * encryptAES and decryptAES cover the same nine fields, leaving origin_time and receiver plain.
 * The two transformation methods copy the eleven card fields between the plain class and the bean.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.operation.BaseStructureDataOperation
import com.garlero.box.funcation.dbchain.operation.logTable
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.querier
import com.garlero.dbchain.bean.result.DBChainListResult
import com.jalnovo.base.pack.json.JsonParseProxy

/**
 * Open, with every field nullable and null by default.
 */
open class BankcardTable(
    var bank_name: String? = null,//卡名
    var card_type: String? = null,//卡类型
    var number: String? = null,//卡号
    var effective_date: String? = null,//有效日期
    var expiration_date: String? = null,//到期日期
    var holder_name: String? = null,//持卡人名称
    var mobile: String? = null,//手机号
    var password: String? = null,//密码
    var memo: String? = null,//备注
    var origin_time: String? = null,
    var receiver:String?=null
) {

    companion object : BaseStructureDataOperation<BankcardTable, BankcardTableBean>() {

        override val tableName get() = "bank_card"

        /**
         * Encrypts in place through apply and returns the same instance, so the caller's object is
         * changed.
         */
        override fun encryptData(key: String, data: BankcardTable): BankcardTable {
            return data.apply {
                bank_name = encryptAES(key,bank_name)
                card_type = encryptAES(key,card_type)
                number = encryptAES(key,number)
                effective_date = encryptAES(key,effective_date)
                expiration_date = encryptAES(key,expiration_date)
                holder_name = encryptAES(key,holder_name)
                password = encryptAES(key,password)
                memo = encryptAES(key,memo)
                mobile = encryptAES(key,mobile)
            }
        }

        /**
         * Reverses exactly the nine fields encryptData handles, in place on the bean.
         */
        override fun decryptData(key: String, data: BankcardTableBean): BankcardTableBean {
            return data.apply {
                bank_name = decryptAES(key,bank_name)
                card_type = decryptAES(key,card_type)
                number = decryptAES(key,number)
                effective_date = decryptAES(key,effective_date)
                expiration_date = decryptAES(key,expiration_date)
                holder_name = decryptAES(key,holder_name)
                password = decryptAES(key,password)
                memo = decryptAES(key,memo)
                mobile = decryptAES(key,mobile)
            }
        }

        /**
         * Uses the key's privateKey32 as the encryption key and its address as the final argument.
         */
        override suspend fun insert(dbChainKey: DbChainKey, data: BankcardTable): Boolean {

            return insertByAES(dbChainKey, dbChainKey.privateKey32, data, dbChainKey.address)
        }
        /**
         * Sets receiver on the caller's object, then calls the base class's two-argument insert
         * rather than the override above.
         */
        override suspend fun insert(dbChainKey: DbChainKey, data: BankcardTable,receiver:String): Boolean {
            data.receiver = receiver
            return super.insert(dbChainKey, data)
        }

        /**
         * Logs the array as JSON before querying; null response content yields null rather than an
         * empty list.
         */
        override suspend fun queryList(dbChainKey: DbChainKey, queriedArray: QueriedArray):List<BankcardTableBean>? {

            logTable("$tableName  - 查询 - queryListByQueriedArray -- queriedArray: ${JsonParseProxy.toJsonString(queriedArray)}")
            return querier(queriedArray).content?.let {
                (it.toBaseQueryResult(BankcardTableBean::class.java) as DBChainListResult<BankcardTableBean>).result
            }
        }

        /**
         * findLast is applied to the caller's array, so it stays changed afterwards; the result is
         * the list's final element, or null when the list is null or empty.
         */
        override suspend fun query(dbChainKey: DbChainKey, queriedArray: QueriedArray): BankcardTableBean?  {
            queriedArray.findLast()
            return queryList(dbChainKey, queriedArray)?.lastOrNull()
        }

        /**
         * Arguments are positional, so their order must match the constructor's eleven parameters;
         * any bean-only fields are dropped.
         */
        override suspend fun transformation(data: BankcardTableBean): BankcardTable {
            return BankcardTable(
                data.bank_name,
                data.card_type,
                data.number,
                data.effective_date,
                data.expiration_date,
                data.holder_name,
                data.mobile,
                data.password,
                data.memo,
                data.origin_time,
                data.receiver
               )
        }

        /**
         * Starts from a default BankcardTableBean and copies the eleven card fields; its other
         * fields keep their defaults.
         */
        override suspend fun transformation(data: BankcardTable): BankcardTableBean {
            return BankcardTableBean().apply {
                bank_name = data.bank_name
                card_type = data.card_type
                number = data.number
                effective_date = data.effective_date
                expiration_date = data.expiration_date
                holder_name = data.holder_name
                mobile = data.mobile
                password = data.password
                memo = data.memo
                origin_time = data.origin_time
                receiver = data.receiver
            }
        }
    }
}
