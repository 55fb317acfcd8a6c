/*
 * Loads the items that carry one tag and applies tag, trash and untag changes to them as batched
 * database-chain messages, all on the IO dispatcher. query reads the tag's taggable rows and the
 * whole trashcan once, then splits the trashcan by table name. It hands each taggable row to the
 * generate function for its table in a parallel async task. Each generate function loads the
 * record, drops it when its id is in the trashcan, fetches its tags and wraps it as a list entity
 * whose tableId is the taggable row's id. setTag and delete add insert messages, and remove
 * freezes those taggable rows by that tableId.
 */
package com.garlero.box.module.home.mvp.filegrouplist

import android.text.TextUtils
import com.garlero.box.common.ktx.FILE_TYPE_BANKCARD
import com.garlero.box.common.ktx.FILE_TYPE_BLOCKCHAIN
import com.garlero.box.common.ktx.FILE_TYPE_FILE
import com.garlero.box.common.ktx.FILE_TYPE_LOGIN
import com.jalnovo.base.kts.toMap
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.table.TaggableTableBean
import com.garlero.box.funcation.dbchain.table.TrashcanTable
import com.garlero.box.funcation.dbchain.table.TrashcanTableBean
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.funcation.dbchain.util.getOperationTableNameByBaseData
import com.garlero.box.funcation.dbchain.util.queryTagList
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.createFreezeMessage
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class FilegroupListModel : FilegroupListContract.Model {

    override suspend fun query(tag_id: String): MutableList<CommonStorageMultiItemEntity> = withContext(Dispatchers.IO) {

        val listResult = mutableListOf<CommonStorageMultiItemEntity>()

        // Throws NullPointerException when Login holds no key, so query must be called only after
        // one is set; every sub-query below uses this same key.
        val dbChainKey = Login.dbchainKey!!

        val tableBeanList = TaggableTable.queryTaggableListByTagId(dbChainKey, tag_id)

        val taskList = mutableListOf<Deferred<CommonStorageMultiItemEntity?>>()

        // Per-table trashcan buckets, filled once here before any task starts and only read
        // afterwards, so the parallel tasks share them without further writes.
        val onlineDeletedList = mutableListOf<TrashcanTableBean>()
        val bankcardDeletedList = mutableListOf<TrashcanTableBean>()
        val blockchainDeletedList = mutableListOf<TrashcanTableBean>()
        val filedataDeletedList = mutableListOf<TrashcanTable>()

        // If queryAll returns null, all four buckets stay empty and nothing is filtered out;
        // trashcan rows of any other table type are ignored.
        TrashcanTable.queryAll(dbChainKey)?.forEach {
            when (it.trashabletype) {
                OnlineAccountTable.tableName -> onlineDeletedList.add(it)
                BankcardTable.tableName -> bankcardDeletedList.add(it)
                BlockchainTable.tableName -> blockchainDeletedList.add(it)
                FileTable.tableName -> filedataDeletedList.add(it)
            }
        }

        tableBeanList?.forEach {

            // Each row becomes one async child of this withContext scope, so the record lookups
            // run concurrently and a failure in one cancels the whole query; rows of an unknown
            // taggable type get no task.
            val task = when (it.taggabletype) {
                OnlineAccountTable.tableName -> {
                    async { generateOnline(dbChainKey, it, onlineDeletedList) }
                }
                BankcardTable.tableName -> {
                    async { generateBankcard(dbChainKey, it, bankcardDeletedList) }
                }
                BlockchainTable.tableName -> {
                    async { generateBlockchain(dbChainKey, it, blockchainDeletedList) }
                }
                FileTable.tableName -> {
                    async { generateFileData(dbChainKey, it, filedataDeletedList) }
                }
                else -> null
            }

            if (task != null) {
                taskList.add(task)
            }

        }

        // Awaiting in launch order keeps the result in the order of tableBeanList, not in
        // completion order. Tasks that yield null, such as missing, trashed or id-less records,
        // are skipped: for rows A, B, C where B is trashed, the result is [A, C].
        taskList.forEach {
            it.await()?.run {
                listResult.add(this)
            }
        }

        listResult
    }

    override suspend fun setTag(dataList: List<CommonStorageMultiItemEntity>, tagList: List<Tag>): Boolean = withContext(Dispatchers.IO) {

        val messageList = newMessageList()

        // Adds one insert message for each item and tag pair, so 2 items with 3 tags give 6
        // TaggableTable rows, all sent together in one batch.
        dataList.forEach {
            tagList.forEach { tag ->

                val bean = TaggableTable(
                    getOperationTableNameByBaseData(it.baseData),
                    it.baseData.id,
                    tag.id
                )

                messageList.add(
                    createInsertMessage(
                        TaggableTable.tableName,
                        bean.toMap()
                    )
                )
            }
        }

        // No message is sent before this call, and its Boolean result becomes the method's result.
        handleBatchMessage(messageList)

    }

    /**
     * Moves items to the trash by inserting one TrashcanTable row per item, keyed by the item's
     * table name and record id. query then drops those records because their ids appear in its
     * trashcan buckets.
     */
    override suspend fun delete(dataList: List<CommonStorageMultiItemEntity>): Boolean = withContext(Dispatchers.IO) {
        val messageList = newMessageList()

        dataList.forEach {

            val bean = TrashcanTable(
                getOperationTableNameByBaseData(it.baseData),
                it.baseData.id
            )
            messageList.add(
                createInsertMessage(
                    TrashcanTable.tableName,
                    bean.toMap()
                )
            )
        }

        handleBatchMessage(messageList)
    }

    /**
     * Detaches items from the tag by freezing their TaggableTable rows. baseData.tableId holds the
     * taggable row's id only because the generate functions set it, so the entities passed here
     * need to come from query.
     */
    override suspend fun remove(dataList: List<CommonStorageMultiItemEntity>): Boolean = withContext(Dispatchers.IO) {

        val messageList = newMessageList()

        dataList.forEach {
            messageList.add(
                createFreezeMessage(
                    TaggableTable.tableName,
                    it.baseData.tableId
                )
            )
        }

        handleBatchMessage(messageList)
    }

    /**
     * Builds the login entry for one taggable row. It decrypts the OnlineAccountTable record with
     * the key's privateKey32 and returns null if the record is missing or trashed; otherwise it
     * attaches the record's current tags.
     */
    private suspend fun generateOnline(
        dbchainKey: DbChainKey,
        table: TaggableTableBean,
        deletedList: List<TrashcanTable>?
    ): CommonStorageMultiItemEntity? = withContext(Dispatchers.IO) {

        // run makes this the taggable id string, which later becomes the entity's third argument;
        // a null id gives a null result.
        table.taggableid?.run {
            val bean = OnlineAccountTable.queryByIdAES(dbchainKey, this, dbchainKey.privateKey32)

            if (bean == null) {
                null
            } else {

                var isDeleted = false

                // return@forEach only ends the current lambda call, so later entries are still
                // checked, but isDeleted stays true once set. The type check repeats the bucketing
                // already done in query.
                deletedList?.forEach {
                    if (TextUtils.equals(it.trashabletype, OnlineAccountTable.tableName)) {
                        if (TextUtils.equals(it.trashableid, this)) {
                            isDeleted = true
                            return@forEach
                        }
                    }
                }

                if (isDeleted) {
                    null
                } else {
                    val tagList =
                        queryTagList(
                            dbchainKey,
                            bean.id,
                            OnlineAccountTable.tableName
                        )

                    DataTransformation.Companion.transformation(
                        bean,
                        tagList,
                        null
                    ).apply {
                        // Stores the taggable row's id, not the record's id, so that remove can
                        // freeze this entry's tag link.
                        this.tableId = table.id
                    }.let {
                        CommonStorageMultiItemEntity(
                            FILE_TYPE_LOGIN,
                            it,
                            this
                        )
                    }
                }
            }
        }
    }

    /**
     * Follows the same flow as generateOnline but decrypts BankcardTable records and marks the
     * entity FILE_TYPE_BANKCARD; here let names the taggable id it.
     */
    private suspend fun generateBankcard(
        dbchainKey: DbChainKey,
        table: TaggableTableBean,
        deletedList: List<TrashcanTable>?
    ): CommonStorageMultiItemEntity? = withContext(Dispatchers.IO) {

        table.taggableid?.let {
            val bean = BankcardTable.queryByIdAES(dbchainKey, it, dbchainKey.privateKey32)

            if (bean == null) {
                null
            } else {

                var isDeleted = false

                // An entry counts as trashed only when both its table name and its record id match
                // this record.
                deletedList?.forEach { deletedBean ->
                    if (TextUtils.equals(deletedBean.trashabletype, BankcardTable.tableName)) {
                        if (TextUtils.equals(deletedBean.trashableid, it)) {
                            isDeleted = true
                            return@forEach
                        }
                    }
                }

                if (isDeleted) {
                    null
                } else {
                    val tagList =
                        queryTagList(
                            dbchainKey,
                            bean.id,
                            BankcardTable.tableName
                        )
                    DataTransformation.Companion.transformation(
                        bean,
                        tagList,
                        null
                    ).apply {
                        this.tableId = table.id
                    }.let { data ->
                        CommonStorageMultiItemEntity(
                            FILE_TYPE_BANKCARD,
                            data,
                            it
                        )
                    }
                }
            }
        }
    }

    /**
     * Follows the same flow as generateOnline but decrypts BlockchainTable records and marks the
     * entity FILE_TYPE_BLOCKCHAIN, again passing the taggable id as the third argument.
     */
    private suspend fun generateBlockchain(
        dbchainKey: DbChainKey,
        table: TaggableTableBean,
        deletedList: List<TrashcanTable>?
    ): CommonStorageMultiItemEntity? = withContext(Dispatchers.IO) {

        table.taggableid?.let {

            val bean = BlockchainTable.queryByIdAES(
                dbchainKey,
                it, dbchainKey.privateKey32
            )

            if (bean == null) {
                null
            } else {

                var isDeleted = false

                deletedList?.forEach { deletedBean ->
                    if (TextUtils.equals(deletedBean.trashabletype, BlockchainTable.tableName)) {
                        if (TextUtils.equals(deletedBean.trashableid, it)) {
                            isDeleted = true
                            return@forEach
                        }
                    }
                }

                if (isDeleted) {
                    null
                } else {
                    val tagList =
                        queryTagList(
                            dbchainKey,
                            bean.id,
                            BlockchainTable.tableName
                        )
                    DataTransformation.Companion.transformation(
                        bean,
                        tagList,
                        null
                    ).apply {
                        this.tableId = table.id
                    }.let { data ->
                        CommonStorageMultiItemEntity(
                            FILE_TYPE_BLOCKCHAIN,
                            data,
                            it
                        )
                    }
                }
            }
        }

    }

    /**
     * Follows the same flow as the other generate functions, except that file records are read
     * with queryById and no privateKey32, and the entity is marked FILE_TYPE_FILE.
     */
    private suspend fun generateFileData(
        dbchainKey: DbChainKey,
        table: TaggableTableBean,
        deletedList: MutableList<TrashcanTable>?
    ): CommonStorageMultiItemEntity? = withContext(Dispatchers.IO) {

        table.taggableid?.let {
            val bean = FileTable.queryById(
                dbchainKey,
                it
            )

            if (bean == null) {
                null
            } else {

                var isDeleted = false

                deletedList?.forEach { deletedBean ->
                    if (TextUtils.equals(deletedBean.trashabletype, FileTable.tableName)) {
                        if (TextUtils.equals(deletedBean.trashableid, it)) {
                            isDeleted = true
                            return@forEach
                        }
                    }
                }

                if (isDeleted) {
                    null
                } else {
                    val tagList =
                        queryTagList(
                            dbchainKey,
                            bean.id,
                            FileTable.tableName
                        )
                    // Only tagList is passed by name, so the remaining transformation parameter
                    // takes its default rather than the explicit null the other generate functions
                    // pass.
                    DataTransformation.transformation(
                        bean,
                        tagList = tagList
                    ).apply {
                        this.tableId = table.id
                    }.let { data ->
                        CommonStorageMultiItemEntity(
                            FILE_TYPE_FILE,
                            data,
                            it
                        )
                    }
                }
            }
        }
    }

}
