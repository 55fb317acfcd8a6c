/*
 * Stores inheritance records on the chain. The companion is the table object: it turns query
 * content into InheritBean lists, filters records by equal field values, and freezes a record
 * together with the rows it points to. A freeze reads the record's InheritData, adds one freeze
 * message for each linked row and its matching Datable row, and sends them all as one batch. Field
 * queries then decrypt each memo with an AES key, which is itself recovered through ECC. The copy
 * and transformation helpers move the seven fields between Inherit and InheritBean.
 */
package com.garlero.box.funcation.dbchain.table

import android.text.TextUtils
import com.garlero.box.funcation.dbchain.function.common.Function
import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.function.InheritTableTableFunction
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.Message
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.createCallFunctionMessage
import com.garlero.dbchain.createFreezeMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList
import com.garlero.dbchain.querierFunction
import com.garlero.dbchain.util.encrypt.AESUtil
import com.garlero.dbchain.util.encrypt.ECCUtil

/**
 * 业务表
 */

open class Inherit(
    var name: String = "",
    var state: String = "",
    var from_address: String = "",
    var receive_address: String = "",
    var receive_nikename: String = "",
    var receive_time: String = "",
    var memo: String? = null,
) {

    /**
     * The companion is the object that callers use for this table, so the BaseTable overrides
     * below act on "inherit" and not on any instance.
     */
    companion object : BaseTable<Inherit, InheritBean>() {
        const val INHERIT_ING = "0"         //配置中
        const val INHERIT_COMPLETE = "1"    //配置完成
        const val INHERIT_PROCESSED = "2"   //已处理
        override val tableName: String get() {
            return "inherit"
        }

        /**
         * Parses the raw content as a list result and returns its result list. The cast assumes
         * the parsed result is a DBChainListResult.
         */
        override fun content2list(content: String): List<InheritBean> {
            return (content.toBaseQueryResult(InheritBean::class.java) as DBChainListResult<InheritBean>).result
        }

        /**
         * A null id returns false before anything is built. The Elvis return sits inside the
         * argument, so nothing is added in that case.
         */
        override suspend fun freeze(id: String?): Boolean {
            val transaction = newMessageList()
            // With "this." and one argument, this call goes to the private one-argument
            // createFreezeMessage below, not the imported two-argument one.
            transaction.add(
                this.createFreezeMessage(
                    id ?: return false
                )
            )
            // If the InheritTable row is missing, the method returns false and the freeze message
            // built above is never sent.
            val inheritTable = InheritTableTableFunction.query(id)?:return false
            // The data is the InheritData JSON in clear, as the exten module writes it.
            val data = inheritTable.data
            val inheritData: InheritData = JsonParseProxy.toObject(data, InheritData::class.java)
            // The linked-row work runs only when at least one of the four id arrays has entries.
            // Otherwise the batch holds just the record's own freeze.
            if (inheritData.online_account_TableIdArray.isNotEmpty()
                || inheritData.bank_card_TableIdArray.isNotEmpty()
                || inheritData.blockchain_TableIdArray.isNotEmpty()
                || inheritData.file_TableIdArray.isNotEmpty()) {

                // If no Datable rows exist for the current address, the batch is sent at once,
                // holding only the record's own freeze.
                val queryByCreated = Datable.queryByCreated(DBChain.dbChainKey.address) ?: return transaction.handleBatchMessage()
                // Each key is a Datable type joined straight to its receive id, mapped to the
                // Datable row id. For example, a type "T" and a receive id "7" give the key "T7".
                val createListDatable: MutableMap<String, String> = mutableMapOf()
                queryByCreated.forEach { data ->
                    createListDatable[data.databletype + data.datable_receiveid] = data.id
                }

                // Each linked online account is frozen. If a Datable row was found under the
                // account table name plus its id, that row is frozen too.
                inheritData.online_account_TableIdArray.forEach { tableId ->
                    transaction.add(
                        createFreezeMessage(
                            OnlineAccount.tableName,
                            tableId
                        )
                    )
                    createListDatable[OnlineAccount.tableName + tableId]?.let { datableId ->
                        transaction.add(
                            createFreezeMessage(
                                Datable.tableName, datableId
                            )
                        )
                    }

                }
                // This follows the same pattern as the accounts, keyed by the bank card table
                // name.
                inheritData.bank_card_TableIdArray.forEach { tableId ->
                    transaction.add(
                        createFreezeMessage(
                            BankCard.tableName,
                            tableId
                        )
                    )
                    createListDatable[BankCard.tableName + tableId]?.let { datableId ->
                        transaction.add(
                            createFreezeMessage(
                                Datable.tableName, datableId
                            )
                        )
                    }
                }
                // This follows the same pattern, keyed by the BlockChain table name.
                inheritData.blockchain_TableIdArray.forEach { tableId ->
                    transaction.add(
                        createFreezeMessage(
                            BlockChain.tableName,
                            tableId
                        )
                    )
                    createListDatable[BlockChain.tableName + tableId]?.let { datableId ->
                        transaction.add(
                            createFreezeMessage(
                                Datable.tableName, datableId
                            )
                        )
                    }
                }
                // This follows the same pattern, keyed by the File table name.
                inheritData.file_TableIdArray.forEach { tableId ->
                    transaction.add(
                        createFreezeMessage(
                            File.tableName,
                            tableId
                        )
                    )
                    createListDatable[File.tableName + tableId]?.let { datableId ->
                        transaction.add(
                            createFreezeMessage(
                                Datable.tableName, datableId
                            )
                        )
                    }

                }
            }

            // Every collected message is sent in one batch, and its result is the return value.
            return transaction.handleBatchMessage()
        }

        override suspend fun query(queriedArray: QueriedArray): List<InheritBean> {
            // If the querier returns no content, the result is an empty list instead of a parse
            // error.
            return querierFunction(querierName = Function.QUERY_INHERIT, queriedArray = queriedArray).content?.let {
                content2list(it)
            } ?: emptyList()
        }


        suspend fun query(
            name: String? = null,
            state: String? = null,
            from_address: String? = null,
            receive_address: String? = null,
            receive_nikename: String? = null,
            receive_time: String? = null,
            memo: String? = null,
        ): List<InheritBean>? {
            // Each non-null argument adds one equality filter. If every argument is null, the
            // array keeps only whatever createQueriedArray sets up.
            val arr: QueriedArray = createQueriedArray()
            name?.let { arr.findEqual("name", it) }
            state?.let { arr.findEqual("state", it) }
            from_address?.let { arr.findEqual("from_address", it) }
            receive_address?.let { arr.findEqual("receive_address", it) }
            receive_nikename?.let { arr.findEqual("receive_nikename", it) }
            receive_time?.let { arr.findEqual("receive_time", it) }
            memo?.let { arr.findEqual("memo", it) }
            return query(arr)?.also { list ->
                list.forEach { data ->
                    if(TextUtils.isEmpty(data.memo)) return@forEach
                    // Memos are decrypted in place, on the same beans that are returned. Beans
                    // with an empty memo, or with no InheritTable row, keep their stored memo.
                    InheritTableTableFunction.query(data.id)?.let {
                        // The branch compares the caller's from_address argument, not the bean's
                        // own field. When that argument matches the local address, the sender key
                        // is used; otherwise the receiver key is used.
                        val secretKey = if(DBChain.dbChainKey.address == from_address) {
                            ECCUtil.decryptData(DBChain.dbChainKey.privateKey32,it.from_encrypt_key)
                        } else {
                            ECCUtil.decryptData(DBChain.dbChainKey.privateKey32,it.receive_encrypt_key)
                        }
                        // The AES key recovered through ECC decrypts the memo. The empty-string
                        // fallback is never used here, because empty memos were skipped above.
                        data.memo = AESUtil.decrypt(secretKey,data.memo?:"")
                    }
                }
            }
        }


        /**
         * Builds a FREEZE_RELATION call with a one-element JSON list. The element is
         * "inherit,<id>,tableName__<InheritableTable
         * name>,foreignKeyName__inheritabletype,foreignKeyName__inheritableid".
         */
        private fun createFreezeMessage(id: String): Message {
            return createCallFunctionMessage(
                Function.FREEZE_RELATION,
                JsonParseProxy.toJsonString(
                    mutableListOf(
                        this.tableName + "," + id + ","
                                + "tableName__" + InheritableTable.tableName + ","
                                + "foreignKeyName__inheritabletype,foreignKeyName__inheritableid"
                    )
                )
            )
        }

        /**
         * Builds a new Inherit with the same seven field values.
         */
        fun copy(data: Inherit) = Inherit(
            data.name,
            data.state,
            data.from_address,
            data.receive_address,
            data.receive_nikename,
            data.receive_time,
            data.memo
        )

        /**
         * Copies the seven fields from a bean into a new Inherit. No id is carried over.
         */
        fun transformation(data: InheritBean) = Inherit(
            data.name,
            data.state,
            data.from_address,
            data.receive_address,
            data.receive_nikename,
            data.receive_time,
            data.memo
        )
        /**
         * Sets only the seven fields, so the bean's id stays at the default that InheritBean gives
         * it.
         */
        fun transformation(data: Inherit): InheritBean {
            val bean = InheritBean()
            bean.name = data.name
            bean.state = data.state
            bean.from_address = data.from_address
            bean.receive_address = data.receive_address
            bean.receive_nikename = data.receive_nikename
            bean.receive_time = data.receive_time
            bean.memo = data.memo
            return bean
        }
    }
}
