/*
 * Defines the view, presenter and model contracts for querying, removing and saving inheritance
 * entries held as CommonStorageMultiItemEntity lists. The presenter's query, remove and save calls
 * report back through the matching View callbacks. Those callbacks have empty default bodies, so a
 * view overrides only the ones it needs.
 */
package com.garlero.box.module.exten.mvp.inheritlist

import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.mvp.CommonContract
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.funcation.dbchain.table.InheritableTableBean
import com.garlero.dbchain.DbChainKey

class InheritContract {
    interface View : BaseView {
        fun querySuccess(dataList: List<CommonStorageMultiItemEntity>) {}
        fun removeSuccess(dataList: List<CommonStorageMultiItemEntity>) {}
        fun saveSuccess() {}
    }

    interface Presenter {
        fun query(inheritBean: InheritBean)
        fun remove(dataList: List<CommonStorageMultiItemEntity>)
        fun save(selectList: List<CommonStorageMultiItemEntity>)
    }

    interface Model : CommonContract.Model {
        /**
         * Must be called from a coroutine, like every other suspend member here; the decryption
         * key arrives as a plain aesKey string.
         */
        suspend fun query(
            dbChainKey: DbChainKey,
            inheritBean: InheritBean,
            inheritData: InheritData,
            aesKey: String,
        ): List<CommonStorageMultiItemEntity>

        /**
         * Returns null when nothing is found. remove and save take a non-null bean, so callers
         * must check the result first.
         */
        suspend fun getInheritableTableBean(
            dbChainKey: DbChainKey,
            id: String,
        ): InheritableTableBean?

        suspend fun remove(
            dataList: List<CommonStorageMultiItemEntity>,
            inheritableTableBean: InheritableTableBean,
        ): Boolean

        /**
         * Returns a Boolean flag rather than throwing, so callers branch on it before calling
         * saveSuccess.
         */
        suspend fun save(
            selectList: List<CommonStorageMultiItemEntity>,
            inheritableTableBean: InheritableTableBean,
            receiveAddress: String,
            aesKey: String,
        ): Boolean

        /**
         * Not a suspend function, so it can be called outside a coroutine.
         */
        fun generateAESKey(
            dbchainKey: DbChainKey,
            inheritBean: InheritBean,
            inheritableTableBean: InheritableTableBean,
        ): String

        /**
         * A null result needs the same check as getInheritableTableBean before passing it to
         * remove or save.
         */
        suspend fun get(from_encrypt_key: String): InheritableTableBean?
    }
}
