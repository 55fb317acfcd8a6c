/*
 * Backs the home screen by reading trashcan, taggable, tag, file and record tables on the IO
 * dispatcher and turning them into counts and display items, hiding anything whose id appears in
 * the trashcan. countStructures splits trashcan entries by table type and runs three size queries
 * at once, while queryTagFolders starts one folder build per tag. The trashcan and taggable lists
 * come from queryTrashcan and queryTaggable, and the other queries take them as parameters.
 * recycler and setTag write changes back.
 */
package com.garlero.box.module.home.mvp

import com.jalnovo.base.kts.toMap
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.FileDataGroup
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.factory.FileDataFactory
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.function.TagTableFunction
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.TagTable
import com.garlero.box.funcation.dbchain.table.TagTableBean
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.table.TaggableTableBean
import com.garlero.box.funcation.dbchain.table.TrashcanTable
import com.garlero.box.funcation.dbchain.util.getOperationTableNameByBaseData
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class HomeModel : HomeContract.Model {
    /**
     * A null from queryAll becomes an empty list, so callers never receive null.
     */
    override suspend fun queryTrashcan(dbChainKey: DbChainKey): List<TrashcanTable> = withContext(Dispatchers.IO) {
        return@withContext TrashcanTable.queryAll(dbChainKey) ?: mutableListOf<TrashcanTable>()
    }
    override suspend fun queryTaggable(dbChainKey: DbChainKey): List<TaggableTable> = withContext(Dispatchers.IO) {
        return@withContext TaggableTable.queryAll(dbChainKey) ?: mutableListOf<TaggableTable>()
    }

    /**
     * Counts the user's online account rows whose id matches no trashableid in the given entries,
     * where a null trashableid is recorded as "-1". For example, 5 rows with 2 of their ids
     * trashed give 3.
     */
    suspend fun queryOnlineAccouontTableSize(dbChainKey: DbChainKey, trashcanList: MutableList<TrashcanTable>): Int = withContext(Dispatchers.IO) {
        val trashcanIdList = mutableListOf<String>()
        trashcanList.forEach {
            var id = it.trashableid?:"-1"
            trashcanIdList.add(id)
        }
        // The key's address is passed for both address parameters of queryList.
        var onlineAccouontList = OnlineAccountTable.queryList(dbChainKey, dbChainKey.address, dbChainKey.address)
        var size = 0
        // A null query result leaves size at 0.
        onlineAccouontList?.apply {
            forEach { item ->
                if (!trashcanIdList.contains(item.id)) {
                    size++
                }
            }
        }
        return@withContext size;
    }
    /**
     * Counts bank card rows the same way as the online account count, skipping ids found among the
     * trashcan entries.
     */
    suspend fun queryBankcardTableSize(dbChainKey: DbChainKey, trashcanList: MutableList<TrashcanTable>): Int = withContext(Dispatchers.IO) {
        val trashcanIdList = mutableListOf<String>()
        trashcanList.forEach {
            var id = it.trashableid?:"-1"
            trashcanIdList.add(id)
        }
        var bankcardList = BankcardTable.queryList(dbChainKey, dbChainKey.address, dbChainKey.address)
        var size = 0
        bankcardList?.apply {
            forEach { item ->
                if (!trashcanIdList.contains(item.id)) {
                    size++
                }
            }
        }
        return@withContext size;
    }
    /**
     * Counts blockchain rows the same way, skipping ids found among the trashcan entries.
     */
    suspend fun queryBlockchainTableSize(dbChainKey: DbChainKey, trashcanList: MutableList<TrashcanTable>): Int = withContext(Dispatchers.IO) {
        val trashcanIdList = mutableListOf<String>()
        trashcanList.forEach {
            var id = it.trashableid?:"-1"
            trashcanIdList.add(id)
        }
        var blockchainList = BlockchainTable.queryList(dbChainKey, dbChainKey.address, dbChainKey.address)
        var size = 0
        blockchainList?.apply {
            forEach { item ->
                if (!trashcanIdList.contains(item.id)) {
                    size++
                }
            }
        }
        return@withContext size;
    }
    /**
     * Returns three counts in a fixed order: online accounts, bank cards, blockchain records.
     */
    override suspend fun countStructures(dbChainKey: DbChainKey, trashcanList: List<TrashcanTable>): MutableList<Int> = withContext(Dispatchers.IO) {
        var data = mutableListOf<Int>()

        val filterOnlineAccountTrashcanList: MutableList<TrashcanTable> = mutableListOf()
        val filterBankcardTrashcanList: MutableList<TrashcanTable> = mutableListOf()
        val filterBlockchainTrashcanList: MutableList<TrashcanTable> = mutableListOf()

        // Entries are routed by trashabletype, so each count only compares against trashcan rows
        // of its own table, and entries of any other type are ignored.
        trashcanList.forEach {
            val tableName = it.trashabletype
            if (tableName.equals(OnlineAccountTable.tableName)) {
                filterOnlineAccountTrashcanList.add(it)
            }else if (tableName.equals(BankcardTable.tableName)) {
                filterBankcardTrashcanList.add(it)
            }else if (tableName.equals(BlockchainTable.tableName)) {
                filterBlockchainTrashcanList.add(it)
            }
        }
        // async in the withContext scope lets the three queries run concurrently, and the order of
        // the awaits fixes each count's position in the list.
        val onlineDeferred = async { queryOnlineAccouontTableSize(dbChainKey, filterOnlineAccountTrashcanList) }
        val bankcardDeferred = async { queryBankcardTableSize(dbChainKey, filterBankcardTrashcanList) }
        val blockchainDeferred = async { queryBlockchainTableSize(dbChainKey, filterBlockchainTrashcanList) }
        data.add(onlineDeferred.await())
        data.add(bankcardDeferred.await())
        data.add(blockchainDeferred.await())
        return@withContext data
    }

    /**
     * Builds one folder group per tag in parallel, keeps tag order, and drops tags whose build
     * returns null.
     */
    override suspend fun queryTagFolders(dbChainKey: DbChainKey, trashcanList: List<TrashcanTable>): MutableList<BaseData> = withContext(Dispatchers.IO) {
        var data = mutableListOf<BaseData>()

        val tagList = TagTable.queryAll(dbChainKey)
        val taggableTableBeanList = TaggableTable.queryAll(dbChainKey)


        var deferredList = mutableListOf<Deferred<FileDataGroup?>>()

        tagList?.forEach {
            // Every async shares the same taggable and trashcan lists, which are only read.
            deferredList.add(async { createTagFolder(it!!, taggableTableBeanList, trashcanList) })
        }
        deferredList.forEach {
            var item = it.await()
            if (null != item) {
                data.add(item)
            }
        }
        return@withContext data
    }
    /**
     * Returns null when no live link carries the tag, so empty tags produce no folder.
     */
    suspend fun createTagFolder(tagTableBean: TagTableBean, taggableTableBeanList: List<TaggableTableBean?>?, trashcanList: List<TrashcanTable>): FileDataGroup? = withContext(Dispatchers.IO) {
        // counts the items carrying this tag that are not in the trashcan
        val resultSize = taggableTableBeanList?.filter { taggable ->
            if (taggable?.tag_id == tagTableBean.id) {
                trashcanList.forEach {
                    // A link is excluded only when both its type and its id match a trashcan
                    // entry, and return@filter leaves the lambda for that element alone.
                    if (it.trashabletype == taggable?.taggabletype && it.trashableid == taggable?.taggableid) {
                        return@filter false
                    }
                }
                return@filter true
            } else {
                return@filter false
            }
        }?.size ?: 0
        // For example, a tag with 3 links where 1 is trashed yields a group of size 2, and a tag
        // whose links are all trashed returns null here.
        if (resultSize < 1) {
            return@withContext null
        }
        // The name falls back to an empty string, and memo and id are copied onto the group after
        // construction.
        return@withContext FileDataGroup(
            tagTableBean.name ?: "",
            "未知",
            resultSize
        ).apply {
            memo = tagTableBean.memo
            id = tagTableBean.id
        }
    }

    /**
     * Collects the user's files that are neither trashed, tagged, nor listed in the filable table,
     * as plain file items.
     */
    override suspend fun queryLooseFiles(dbChainKey: DbChainKey, trashcanList: List<TrashcanTable>, taggableList: List<TaggableTable>): MutableList<BaseData> = withContext(Dispatchers.IO) {
        var data = mutableListOf<BaseData>()
        val fileList = FileTable.queryList(dbChainKey, dbChainKey.address, dbChainKey.address)

        val filableList = FilableTable.queryByAddress(dbChainKey, dbChainKey.address)

        val trashcanIdList = mutableListOf<String>()
        // Null ids are recorded as "-1" in each of the three id lists.
        trashcanList.forEach {
            val id = it.trashableid ?: "-1"
            trashcanIdList.add(id)
        }

        val taggableIdList = mutableListOf<String>()
        taggableList.forEach {
            val id = it.taggableid ?: "-1"
            taggableIdList.add(id)
        }

        val filableIdList = mutableListOf<String>()
        filableList?.forEach {
            val id = it.file_id ?: "-1"
            filableIdList.add(id)
        }
        fileList?.forEach {
            // The empty branches skip the file. Matching is by id only, so a taggable or trashcan
            // entry from any table with the same id also hides it.
            if (trashcanIdList.contains(it.id)) {

            } else if (taggableIdList.contains(it.id)) {

            } else if (filableIdList.contains(it.id)) {

            } else {
                // Missing name, cid and receiver become empty strings, and the remaining arguments
                // are fixed at false, 0 and null.
                data.add(
                    FileDataFactory.create(
                        it.name ?: "",
                        it.size,
                        false,
                        0,
                        null,
                        it.id,
                        it.cid ?: "",
                        it.memo,
                        null,
                        it.created_at,
                        it.receiver ?: ""
                    )
                )
            }
        }
        return@withContext data
    }

    override suspend fun recycler(dataList: List<BaseData>): Boolean = withContext(Dispatchers.IO) {
        // The login key is read here and used only for the tag freeze.
        var dbChainKey = Login.getDbchainKey()!!
        val fileIds = mutableListOf<String>()
        val tagIds = mutableListOf<String>()
        dataList.forEach {
            // Items are sorted by runtime type, and BaseData of any other kind is ignored.
            when (it) {
                is FileData -> {
                    fileIds.add(it.id)
                }
                is FileDataGroup -> {
                    tagIds.add(it.id)
                }
            }
        }
        val fileResult = FileTable.recycler(fileIds)
        // Tags are frozen only after the file recycle succeeds, and a failed file step returns
        // false without touching tags.
        if (!fileResult) return@withContext false

        return@withContext TagTableFunction.callFreezeMult(dbChainKey, tagIds)

    }

    /**
     * Builds one insert message per item and tag pair, so 2 items and 3 tags give 6 messages, and
     * returns the outcome of sending them as one batch.
     */
    override suspend fun setTag(dataList: List<BaseData>, tagList: List<Tag>): Boolean = withContext(Dispatchers.IO) {
        var list= newMessageList()
        dataList.forEach { baseData ->
            tagList.forEach { tag ->
                var table = TaggableTable(
                    getOperationTableNameByBaseData(baseData) ?: "",
                    baseData.id,
                    tag.id
                )
                list.add(createInsertMessage(TaggableTable.tableName, table.toMap()))
            }
        }
        return@withContext handleBatchMessage(list)
    }
}
