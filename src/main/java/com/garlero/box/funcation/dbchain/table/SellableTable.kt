/*
 * SellableTable models a sale listing row: a required code and optional string fields for origin
 * code, name, type, lease terms, prices, memo and limits, all defaulting to null. Its companion
 * supplies the "sellable" table name and fixed price constants.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.ITable

/**
 * Desc: 销售表
 */
open class SellableTable(
    var code: String,

    var origin_code: String? = null,

    var name: String? = null, // 矿场名称
    var type: String? = null, // 矿机类型
    var term_days: String? = null, // 租赁期限(天数)
    var term_years: String? = null, // 租赁期限(年)
    var price: String? = null, // 价格
    var memo: String? = null, // 备注
    var volume_limit: String? = null, // volume_limit表示这个矿场可以购买(或赠送)多少台机器。
    var records_limit: String? = null, // 能产出多少条数据
    var token_price: String? = null
) {


    companion object : ITable {

        const val PRICE_1 = 88

        const val PRICE_1_2 = 3998

        const val PRICE_1_3 = 4998

        const val PRICE_2 = 3998

        const val PRICE_3 = 4998


        /**
         * Each TOKEN_PRICE constant has the same value as its PRICE counterpart. PRICE_1_2 equals
         * PRICE_2, and PRICE_1_3 equals PRICE_3.
         */
        const val TOKEN_PRICE_1 = 88
        const val TOKEN_PRICE_1_2 = 3998
        const val TOKEN_PRICE_1_3 = 4998
        const val TOKEN_PRICE_2 = 3998
        const val TOKEN_PRICE_3 = 4998


        override val tableName get() = "sellable"
    }
}
