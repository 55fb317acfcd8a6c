/*
 * Models a bank card record for the "bank_card" table, with a StructureTable companion that reads
 * and writes it. Queries are built from optional field values, and raw response content is parsed
 * into BankCardBean rows by content2list. Before storage, encryptData rewrites nine text fields in
 * place with keyed ciphertext. decryptData reverses the same nine fields on a fetched bean, while
 * origin_time and receiver stay plain text both ways.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.StructureTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.bean.result.DBChainListResult

/**
 * Open so BankCardBean can extend it; every field is nullable and null by default, so a partly
 * filled card can be built.
 */
open class BankCard(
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
)  {

    companion object : StructureTable<BankCard, BankCardBean>() {

        override val tableName get() = "bank_card"

        override fun content2list(content: String): List<BankCardBean> {
            // The cast fails with ClassCastException if the parsed result is not a
            // DBChainListResult.
            return (content.toBaseQueryResult(BankCardBean::class.java) as DBChainListResult<BankCardBean>).result
        }

        /**
         * Each non-null argument adds one findEqual condition on the column of the same name, and
         * null arguments add nothing. For example, query(number = "1", mobile = "2") adds two
         * conditions, and a call with no arguments adds none.
         */
        suspend fun query(
            bank_name: String? = null,//卡名
            card_type: String? = null,//卡类型
            number: String? = null,//卡号
            effective_date: String? = null,//有效日期
            expiration_date: String? = null,//到期日期
            holder_name: String? = null,//持卡人名称
            mobile: String? = null,//手机号
            password: String? = null,//密码
            memo: String? = null,//备注
            origin_time: String? = null,
            receiver:String?=null
        ): List<BankCardBean> {
            val queriedArray = createQueriedArray()
            bank_name?.let { queriedArray.findEqual("bank_name", it) }
            card_type?.let { queriedArray.findEqual("card_type", it) }
            number?.let { queriedArray.findEqual("number", it) }
            effective_date?.let { queriedArray.findEqual("effective_date", it) }
            expiration_date?.let { queriedArray.findEqual("expiration_date", it) }
            holder_name?.let { queriedArray.findEqual("holder_name", it) }
            mobile?.let { queriedArray.findEqual("mobile", it) }
            password?.let { queriedArray.findEqual("password", it) }
            memo?.let { queriedArray.findEqual("memo", it) }
            origin_time?.let { queriedArray.findEqual("origin_time", it) }
            receiver?.let { queriedArray.findEqual("receiver", it) }
            // Hands the assembled array to the query overload that takes a queried array.
            return this.query(queriedArray)
        }

        /**
         * Changes the passed card rather than a copy, so the caller's object holds ciphertext
         * afterwards and is also the returned value.
         */
        override fun encryptData(keyHex: String, data: BankCard): BankCard {
            data.let { c ->
                c.bank_name = encrypt(keyHex, c.bank_name)
                c.card_type = encrypt(keyHex, c.card_type)
                c.number = encrypt(keyHex, c.number)
                c.effective_date = encrypt(keyHex, c.effective_date)
                c.expiration_date = encrypt(keyHex, c.expiration_date)
                c.holder_name = encrypt(keyHex, c.holder_name)
                c.mobile = encrypt(keyHex, c.mobile)
                c.password = encrypt(keyHex, c.password)
                c.memo = encrypt(keyHex, c.memo)
            }
            return data
        }

        /**
         * Works in place on the bean and covers exactly the nine fields encryptData covers; the
         * two field lists must stay identical.
         */
        override fun decryptData(keyHex: String, data: BankCardBean): BankCardBean {
            data.let { c ->
                c.bank_name = decrypt(keyHex, c.bank_name)
                c.card_type = decrypt(keyHex, c.card_type)
                c.number = decrypt(keyHex, c.number)
                c.effective_date = decrypt(keyHex, c.effective_date)
                c.expiration_date = decrypt(keyHex, c.expiration_date)
                c.holder_name = decrypt(keyHex, c.holder_name)
                c.mobile = decrypt(keyHex, c.mobile)
                c.password = decrypt(keyHex, c.password)
                c.memo = decrypt(keyHex, c.memo)
            }
            return data
        }
    }
}
