/*
 * Defines the fixed catalogue of membership products. The private constructor means the companion
 * factories are the only way to build a bean. getVip maps a product code to the matching factory
 * and passes the date fields through. Each factory fills the constructor fields and the properties
 * set in its apply block with hard-coded values. The two upgrade codes reuse the icons, prices and
 * flag of the tier they lead to.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.R
import com.garlero.box.funcation.dbchain.bean.BaseTableBean

/**
 * id is passed both to this class and to SellableTable. flag records the tier the product grants,
 * so it differs from id for the upgrade codes.
 */
class SellableTableBean private constructor(
    val id: String = "", // 商品id
    val selectedId: Int = 0, // 图标id
    val unSelectedId: Int = 0, // 图标id
    var isSelected: Boolean = false,
    var expiration_date: String = "", // 到期时间
    var originPrice: String = "", //原始价格
    var start_date: String = "", // 开始时间
    var flag: String,
    var expirationDateTime: Long,
) : SellableTable(id), BaseTableBean {
    companion object {
        const val VIP_1 = "1"
        /**
         * Codes "4" and "5" are not tiers of their own. Their beans keep id "4" or "5" but carry
         * flag VIP_2 or VIP_3.
         */
        const val VIP_1_2 = "4"
        const val VIP_1_3 = "5"
        const val VIP_2 = "2"
        const val VIP_3 = "3"

        /**
         * Dispatches on the exact code string. isSelected is not forwarded, so every bean returned
         * here starts unselected. Any code outside the five constants yields null, so the result
         * type is nullable and callers must handle it.
         */
        fun getVip(
            code: String,
            expiration_date: String = "",
            start_date: String = "",
            expirationDateTime: Long = 0
        ) =
            when (code) {
                VIP_1 -> {
                    createVip1(expiration_date = expiration_date, start_date = start_date, expirationDateTime = expirationDateTime)
                }
                VIP_2 -> {
                    createVip2(expiration_date = expiration_date, start_date = start_date, expirationDateTime = expirationDateTime)
                }
                VIP_3 -> {
                    createVip3(expiration_date = expiration_date, start_date = start_date, expirationDateTime = expirationDateTime)
                }
                VIP_1_2 -> {
                    createVip1ToVip2(expiration_date = expiration_date, start_date = start_date, expirationDateTime = expirationDateTime)
                }
                VIP_1_3 -> {
                    createVip1ToVip3(expiration_date = expiration_date, start_date = start_date, expirationDateTime = expirationDateTime)
                }
                else -> {
                    // An unknown code gives null rather than throwing.
                    null
                }
            }


        /**
         * With the defaults the bean has empty date strings and expirationDateTime 0. originPrice
         * and price are both "88" here, and in every factory the two carry the same value.
         */
        fun createVip1(
            isSelected: Boolean = false,
            expiration_date: String = "",
            start_date: String = "",
            expirationDateTime: Long = 0) =
            SellableTableBean(
                id = VIP_1,
                selectedId = R.drawable.vip_selected_88,
                unSelectedId = R.drawable.vip_normal_88,
                isSelected = isSelected,
                expiration_date = expiration_date,
                originPrice ="88",
                start_date = start_date,
                flag = VIP_1,
                expirationDateTime = expirationDateTime).apply {
                // These properties are not constructor parameters. They are assigned inside apply
                // after construction, so the factory returns a fully populated bean.
                name = "标准会员"
                type = "服务"
                term_days = "366"
                term_years = "1"
                price = "88"
                token_price = "88"
                volume_limit = "1GB"
            }
        /**
         * Built with the same pattern as createVip1, using the "3998" icons and prices.
         */
        fun createVip2(
            isSelected: Boolean = false,
            expiration_date: String = "",
            start_date: String = "",
            expirationDateTime: Long = 0) =
            SellableTableBean(
                id = VIP_2,
               selectedId = R.drawable.vip_selected_3998,
                unSelectedId = R.drawable.vip_normal_3998,
                isSelected = isSelected,
                originPrice ="3998",
                expiration_date = expiration_date,
                start_date = start_date,
                flag = VIP_2,
                expirationDateTime = expirationDateTime).apply {
                name = "高级会员"
                type = "服务"
                term_days = "2928"
                term_years = "8"
                price = "3998"
                token_price = "3998"
                volume_limit = "1GB"
            }
        /**
         * Same pattern, using the "4998" icons and prices.
         */
        fun createVip3(
            isSelected: Boolean = false,
            expiration_date: String = "",
            start_date: String = "",
            expirationDateTime: Long = 0) =
            SellableTableBean(
                id = VIP_3,
                selectedId = R.drawable.vip_selected_4998,
                unSelectedId = R.drawable.vip_normal_4998,
                isSelected = isSelected,
                originPrice ="4998",
                expiration_date = expiration_date,
                start_date = start_date,
                flag = VIP_3,
                expirationDateTime = expirationDateTime).apply {
                name = "尊享会员"
                type = "服务"
                term_days = "5490"
                term_years = "12"
                price = "4998"
                token_price = "4998"
                volume_limit = "1GB"
            }

        /**
         * Matches createVip2 in icons, originPrice, flag and every apply value; only id differs.
         * Example: getVip("4") gives id "4", flag "2", price "3998".
         */
        fun createVip1ToVip2(
            isSelected: Boolean = false,
            expiration_date: String = "",
            start_date: String = "",
            expirationDateTime: Long = 0) =
            SellableTableBean(
                id = VIP_1_2,
                selectedId = R.drawable.vip_selected_3998,
                unSelectedId = R.drawable.vip_normal_3998,
                isSelected = isSelected,
                originPrice ="3998",
                expiration_date = expiration_date,
                start_date = start_date,
                flag = VIP_2,
                expirationDateTime = expirationDateTime).apply {
                name = "高级会员"
                type = "服务"
                term_days = "2928"
                term_years = "8"
                price = "3998"
                token_price = "3998"
                volume_limit = "1GB"
            }
        /**
         * Matches createVip3 except for id. Example: getVip("5") gives id "5", flag "3", price
         * "4998".
         */
        fun createVip1ToVip3(
            isSelected: Boolean = false,
            expiration_date: String = "",
            start_date: String = "",
            expirationDateTime: Long = 0) =
            SellableTableBean(
                id = VIP_1_3,
                selectedId = R.drawable.vip_selected_4998,
                unSelectedId = R.drawable.vip_normal_4998,
                isSelected = isSelected,
                originPrice ="4998",
                expiration_date = expiration_date,
                start_date = start_date,
                flag = VIP_3,
                expirationDateTime = expirationDateTime).apply {
                name = "尊享会员"
                type = "服务"
                term_days = "5490"
                term_years = "12"
                price = "4998"
                token_price = "4998"
                volume_limit = "1GB"
            }
    }
}
