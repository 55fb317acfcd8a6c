/*
 * Builds and reads an inheritance package that passes a sender's online accounts, bank cards,
 * blockchain records and files to a receiver address, using a chain-backed store. For reading,
 * query loads each category into one display list, and generateAESKey decrypts whichever wrapped
 * key belongs to the current address. For writing, save clears the staged state and then hands
 * off. buildData sorts the selected items into per-type lists, handleFile uploads files, the
 * operate methods encrypt records into messages, and the build*TableArray methods record stored
 * row ids on inheritData. Those steps share the mutable lists below, so they depend on one
 * another's order.
 */
package com.garlero.box.module.exten.mvp.inheritlist

import android.text.TextUtils
import android.text.format.Formatter
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.kts.toMap
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.bean.BaseStructureData
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.mvp.CommonModel
import com.garlero.box.common.persenter.FileModel
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.function.BankcardTableFunction
import com.garlero.box.funcation.dbchain.function.BlockchainTableFunction
import com.garlero.box.funcation.dbchain.function.OnlineAccountTableFunction
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.DatableTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.funcation.dbchain.table.InheritableTableBean
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.funcation.dbchain.util.queryFileList
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList
import com.garlero.dbchain.bean.Message
import com.garlero.dbchain.util.encrypt.ECCUtil
import com.garlero.library.file.UploadFile
import com.garlero.library.file.bean.FileBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 继承数据模型层
 *
 */

class InheritModel : CommonModel(), InheritContract.Model {
	/**
	 * This is assigned only in query(); it stays null before query().
	 */
	var inheritBean: InheritBean? = null
	/**
	 * Never assigned in this class, and query does not set it. The build*TableArray methods
	 * dereference it with !!, so it must be set before they run or they throw a
	 * NullPointerException; handleFile uses a safe call and skips the id when it is null.
	 */
	var inheritData: InheritData? = null
	/**
	 * Plain files picked in buildData; handleFile uploads these and links each one to its new file
	 * row by index.
	 */
	private val fileDataList = arrayListOf<FileData>()
	private val onlineAccountList = arrayListOf<LoginData>()
	private val bankchardList = arrayListOf<BankcardData>()
	private val blockchainList = arrayListOf<BlockchainData>()
	private val structureDataList = arrayListOf<BaseStructureData>()
	/**
	 * Built in buildData, keyed by the structured item itself, and holds only items that have at
	 * least one attached file. Because the key relies on the item's equality, two equal items
	 * share one entry.
	 */
	private val structureFileDataMap = linkedMapOf<BaseStructureData, List<FileData>>()
	/**
	 * Filled by handleFile with the upload results for each structured item, then replaced by
	 * re-queried beans so the ids are set. The operate methods read it to build FilableTable
	 * links, so handleFile must run first or those links come out empty.
	 */
	private val structureFileBeanMap = linkedMapOf<BaseStructureData, List<FileBean>>()
	/**
	 * 保存传输加密后的数据列表
	 */
	private val onlineAccountListEncrty = arrayListOf<OnlineAccountTable>()
	private val bankchardListEncrty = arrayListOf<BankcardTable>()
	private val blockchainListEncrty = arrayListOf<BlockchainTable>()
	/**
	 * Collects one message per record from the operate methods. handleFile keeps its own local
	 * list of the same name and never touches this one.
	 */
	val messageList = arrayListOf<Message>()
	/**
	 * 从数据库加载继承数据
	 * @param inheritBean: InheritBean
	 * @param	inheritData: InheritData
	 * @return List<CommonStorageMultiItemEntity>
	 */
	override suspend fun query(
		dbChainKey: DbChainKey,
		inheritBean: InheritBean,
		inheritData: InheritData,
		aesKey: String
	): List<CommonStorageMultiItemEntity> {
		// Only the bean is stored; the inheritData argument is passed down to the loaders but not
		// kept on the field.
		this.inheritBean = inheritBean
		return withContext(Dispatchers.IO) {
			val dataList = arrayListOf<CommonStorageMultiItemEntity>()
			val receiveAddress = inheritBean.receive_address
			// The loaders all append to the same dataList, so the list holds online accounts
			// first, then bank cards, blockchain records and files last. The first three loaders
			// return at once if their id array is empty.
			getOnlineaccount(dbChainKey, inheritData, dataList, aesKey, receiveAddress)
			getBankcard(dbChainKey, inheritData, dataList, aesKey, receiveAddress)
			getBlockchain(dbChainKey, inheritData, dataList, aesKey, receiveAddress)
			// Takes no AES key, unlike the other three loaders.
			getFile(dbChainKey, inheritData, dataList, receiveAddress)
			return@withContext dataList
		}
	}
	/**
	 * 获取继承文件表数据
	 * @param id: String
	 * @return InheritableTableBean
	 */
	override suspend fun getInheritableTableBean(
		dbChainKey: DbChainKey,
		id: String
	): InheritableTableBean? {

		return withContext(Dispatchers.IO) {
			inheritModelGetInheritableTableBean(id)
		}
	}
    /**
     * 根据加密key获取继承文件表数据
     */
	override suspend fun get(from_encrypt_key: String): InheritableTableBean? {
		return withContext(Dispatchers.IO) {
			inheritModelGet(from_encrypt_key)
		}
	}
	override fun generateAESKey(
		dbchainKey: DbChainKey,
		inheritBean: InheritBean,
		inheritableTableBean: InheritableTableBean
	): String {
		// TextUtils.equals treats two nulls as equal. If the current key is the sender's address,
		// the sender's wrapped key is decrypted; any other address is treated as the receiver, and
		// receive_encrypt_key is decrypted with the same private key.
		return if (TextUtils.equals(inheritBean.from_address, dbchainKey.address)) {
			val fromEncryptKey = inheritableTableBean.from_encrypt_key
			ECCUtil.decryptData(dbchainKey.privateKey32, fromEncryptKey)
		} else {
			val receiveEncryptKey = inheritableTableBean.receive_encrypt_key
			ECCUtil.decryptData(dbchainKey.privateKey32, receiveEncryptKey)
		}
	}
	/**
	 * 清空上次保存遗留的数据
	 */
	private fun clear() {
		fileDataList.clear()
		structureDataList.clear()
		structureFileDataMap.clear()
		structureFileBeanMap.clear()
		onlineAccountList.clear()
		bankchardList.clear()
		blockchainList.clear()
		onlineAccountListEncrty.clear()
		bankchardListEncrty.clear()
		blockchainListEncrty.clear()
		messageList.clear()
	}

	override suspend fun save(
		selectList: List<CommonStorageMultiItemEntity>,
		inheritableTableBean: InheritableTableBean,
		receiveAddress: String,
		aesKey: String
	): Boolean {
		// Runs before the IO switch, so data staged by an earlier save never leaks into this one.
		clear()
		return withContext(Dispatchers.IO) {
			saveInheritModel(inheritableTableBean, selectList, aesKey, receiveAddress)
		}
	}

	/**
	 * 收集要待保存的数据，分类整理
	 * @param list: 选中要保存的列表
	 */
	suspend fun buildData(dbChainKey: DbChainKey, list: List<CommonStorageMultiItemEntity>) {
		list.forEach {
			// Items whose baseData matches none of the four types are ignored.
			when (val item = it.baseData) {
				is FileData -> {
					fileDataList.add(item)
				}
				is LoginData -> {
					onlineAccountList.add(item)
					val fileList = queryFileList(
						dbChainKey,
						item.id,
						OnlineAccountTable.tableName
					)
					// A structured item is added to the structure list only when it has attached
					// files, so items without attachments are never re-uploaded in handleFile.
					if (fileList.isNotEmpty()) {
						structureFileDataMap[item] = fileList
						structureDataList.add(item)
					}
				}
				is BankcardData -> {
					bankchardList.add(item)
					val fileList = queryFileList(
						dbChainKey,
						item.id,
						BankcardTable.tableName
					)
					if (fileList.isNotEmpty()) {
						structureFileDataMap[item] = fileList
						structureDataList.add(item)
					}
				}
				is BlockchainData -> {
					blockchainList.add(item)
					val fileList = queryFileList(
						dbChainKey,
						item.id,
						BlockchainTable.tableName
					)
					if (fileList.isNotEmpty()) {
						structureFileDataMap[item] = fileList
						structureDataList.add(item)
					}
				}
			}
		}
	}

	/**
	 * 记录数据表ID
	 */
	suspend fun buildOnlinTableArray(
		dbChainKey: DbChainKey,
		receiveAddress: String
	) {
		withContext(Dispatchers.IO) {
			onlineAccountListEncrty.forEach {
				// Looks up the row this account was saved as by exact title, filtered to rows
				// created by this key's address. A null title is matched as an empty string.
				val queriedArray = QueriedArray(tableName = OnlineAccountTable.tableName)
					.findWhere("title", it.title ?: "", "=")
					.findLast()
					.findCreatedBy(dbChainKey.address)
				// When there are several matches, only the id of the last one is recorded. When
				// there is none, nothing is added, so the id array can be shorter than
				// onlineAccountListEncrty.
				OnlineAccountTable.queryByAddress(
					dbChainKey,
					queriedArray,
					receiveAddress
				)
					?.lastOrNull()
					?.apply {
						inheritData!!.online_account_TableIdArray.add(id)
					}
			}
		}
	}

	suspend fun buildBankcardTableArray(
		dbChainKey: DbChainKey,
		receiveAddress: String
	) {
		withContext(Dispatchers.IO) {
			bankchardListEncrty.forEach {
				// Bank cards are matched by card number rather than by title; otherwise this works
				// the same way as buildOnlinTableArray.
				val queriedArray = QueriedArray(tableName = BankcardTable.tableName)
					.findWhere("number", it.number ?: "", "=")
					.findLast()
					.findCreatedBy(dbChainKey.address)
				BankcardTable.queryByAddress(
					dbChainKey,
					queriedArray,
					receiveAddress
				)
					?.lastOrNull()
					?.apply {
						inheritData!!.bank_card_TableIdArray.add(id)
					}

			}
		}
	}

	suspend fun buildBlockchainTableArray(
		dbChainKey: DbChainKey,
		receiveAddress: String
	) {
		withContext(Dispatchers.IO) {
			blockchainListEncrty.forEach {
				// Blockchain records are matched by title, the same way as online accounts.
				BlockchainTable.queryByAddress(
					dbChainKey,
					QueriedArray(tableName = BlockchainTable.tableName)
						.findWhere("title", it.title ?: "", "=")
						.findLast()
						.findCreatedBy(dbChainKey.address),
					receiveAddress
				)
					?.lastOrNull()
					?.apply {
						inheritData!!.blockchain_TableIdArray.add(id)
					}
			}
		}
	}

	fun operateOnlineaccount(
		receiveAddress: String,
		aesKey: String
	) {
		onlineAccountList.forEach {
			// The converted table gets the receiver address and is then encrypted with the shared
			// AES key. The return value of encryptData is not used, so the object passed in is
			// what gets stored and sent.
			val onlineaccountTable = DataTransformation.transformation(it)
			onlineaccountTable.receiver = receiveAddress
			OnlineAccountTable.encryptData(aesKey, onlineaccountTable)
			val datableTableArray = arrayListOf<DatableTable>()
			val fileableTableArray = arrayListOf<FilableTable>()
			onlineAccountListEncrty.add(onlineaccountTable)
			// Attachment links come only from structureFileBeanMap. Ids are present only after
			// handleFile has replaced the entries with the re-queried beans.
			structureFileBeanMap[it]?.forEach { fileBean ->
				fileableTableArray.add(FilableTable(OnlineAccountTable.tableName, "", fileBean.id))
			}
			// Links the new record back to the source item's id, with the third field left empty.
			datableTableArray.add(DatableTable(OnlineAccountTable.tableName, it.id, ""))
			val message =
				OnlineAccountTableFunction.createMessage(
					onlineaccountTable,
					fileableTableArray,
					null,
					datableTableArray
				)
			// One message is added per selected account. The same pattern is used in
			// operateBankcard and operateBlockchain.
			messageList.add(message)
		}
	}

	fun operateBankcard(
		receiveAddress: String,
		aesKey: String
	) {
		bankchardList.forEach {
			val bankcardTable = DataTransformation.transformation(it)
			bankcardTable.receiver = receiveAddress
			// The table is tagged with the receiver, then encrypted with the shared AES key. Its
			// link entries follow the same pattern as in operateOnlineaccount.
			BankcardTable.encryptData(aesKey, bankcardTable)
			val datableTableArray = arrayListOf<DatableTable>()
			val fileableTableArray = arrayListOf<FilableTable>()
			bankchardListEncrty.add(bankcardTable)
			structureFileBeanMap[it]?.forEach { fileBean ->
				fileableTableArray.add(FilableTable(BankcardTable.tableName, "", fileBean.id))
			}
			datableTableArray.add(DatableTable(BankcardTable.tableName, it.id, ""))
			val message =
				BankcardTableFunction.createMessage(
					bankcardTable,
					fileableTableArray,
					null,
					datableTableArray
				)
			messageList.add(message)
		}
	}

	fun operateBlockchain(
		receiveAddress: String,
		aesKey: String
	) {
		blockchainList.forEach {
			val blockchainTable = DataTransformation.transformation(it)
			blockchainTable.receiver = receiveAddress
			// The same steps as the other two operate methods, using the blockchain table name for
			// every link.
			BlockchainTable.encryptData(aesKey, blockchainTable)
			val datableTableArray = arrayListOf<DatableTable>()
			val fileableTableArray = arrayListOf<FilableTable>()
			blockchainListEncrty.add(blockchainTable)
			structureFileBeanMap[it]?.forEach { fileBean ->
				fileableTableArray.add(FilableTable(BlockchainTable.tableName, "", fileBean.id))
			}
			datableTableArray.add(DatableTable(BlockchainTable.tableName, it.id, ""))
			val message =
				BlockchainTableFunction.createMessage(
					blockchainTable,
					fileableTableArray,
					null,
					datableTableArray
				)
			messageList.add(message)
		}
	}

	suspend fun handleFile(dbChainKey: DbChainKey, aesKey: String, receiver: String): Boolean {
		// This local list shadows the messageList field, so file messages are sent separately from
		// the record messages.
		val messageList = newMessageList()
		//整理文件 准备好要加密上传的文件路径
		val pathList = arrayListOf<String>()
		val uploadFileDataList = arrayListOf<FileData>()
		// A file whose local copy cannot be obtained is left out of both pathList and
		// uploadFileDataList. This keeps the two lists aligned by index, so entry 2 in one matches
		// entry 2 in the other.
		fileDataList.forEach {
			FileModel.getFileForDownload(
				BaseApplication.context,
				it.name,
				it.cid ?: "",
				dbChainKey
			)?.apply {
				pathList.add(path)
				uploadFileDataList.add(it)
			}
		}
		// Everything is encrypted and uploaded in one call. A null result skips adding file-table
		// messages and linking plain files.
		val fileBeanArray = UploadFile.upload(aesKey = aesKey, pathList = pathList)
		fileBeanArray?.apply {
			map {
				// The size is read from the local path and formatted for display, for example as
				// kB or MB, depending on the locale.
				val len = File(it.path).length()
				FileTable(
					it.name, it.cid, Formatter.formatFileSize(
						BaseApplication.context,
						len
					), receiver = receiver
				)
			}
				.forEach {
					messageList.add(createInsertMessage(FileTable.tableName, it.toMap()))
				}
		}
		// Each structured item's attachments are uploaded in their own call. The results are
		// stored in structureFileBeanMap only when the upload returns at least one bean.
		structureDataList.forEach {
			val structureFilePathList = arrayListOf<String>()
			structureFileDataMap[it]?.forEach { fileData ->
				FileModel.getFileForDownload(
					BaseApplication.context,
					fileData.name,
					fileData.cid ?: "",
					dbChainKey
				)?.apply {
					structureFilePathList.add(path)
				}
			}
			UploadFile.upload(aesKey = aesKey, pathList = structureFilePathList)?.apply {
				if (isNotEmpty()) {
					map {
						val len = File(it.path).length()
						FileTable(
							it.name, it.cid, Formatter.formatFileSize(
								BaseApplication.context,
								len
							), receiver = receiver
						)
					}
						.forEach {
							messageList.add(createInsertMessage(FileTable.tableName, it.toMap()))
						}
					//存储接口返回数据
					structureFileBeanMap[it] = this
				}

			}
		}
		// The second phase runs only if the first batch succeeds; a false or null result makes the
		// method return false. The local list is cleared first, so the second batch carries only
		// the new link messages.
		return messageList.handleBatchMessage()
			.also { messageList.clear() }
			.takeIf { it }
			?.run {
				//查询新上传的文件ID
				fileBeanArray?.let { fileBeans ->
					queryFileIdByCidForLast(fileBeans).forEachIndexed { index, fileBean ->
						if (fileBeans.size > index) {
							// The index-th queried bean is paired with the index-th plain file,
							// relying on the order kept above. The size check stops indexes that
							// go past the uploaded beans.
							messageList.add(
								createInsertMessage(
									DatableTable.tableName,
									DatableTable(FileTable.tableName,
										uploadFileDataList[index].id,
										fileBean.id
									)
										.toMap()
								)
							)
							inheritData?.file_TableIdArray?.add(fileBean.id)
						}
					}
				}
				//设置文件ID到文件列表中
				structureDataList.forEach {
					// The upload beans are swapped for the versions from queryFileIdByCidForLast,
					// so that the operate methods later read file ids.
					val queryFileBeans = structureFileBeanMap[it]
					queryFileBeans?.apply {
						structureFileBeanMap[it] = queryFileIdByCidForLast(this)
					}
				}
				// The method's result is the outcome of this second batch.
				messageList.handleBatchMessage()
			} ?: false
	}

	override suspend fun remove(
		dataList: List<CommonStorageMultiItemEntity>,
		inheritableTableBean: InheritableTableBean
	): Boolean {
		return withContext(Dispatchers.IO) {
			removeInheritData(inheritableTableBean, dataList)
		}
	}

	/**
	 * 加载online account
	 */
	suspend fun getOnlineaccount(
		dbChainKey: DbChainKey,
		inheritData: InheritData,
		dataList: MutableList<CommonStorageMultiItemEntity>,
		aesKey: String,
		receiveAddress: String
	) {
		// An empty id array skips the query entirely. The bank card and blockchain loaders do the
		// same.
		if (inheritData.online_account_TableIdArray.isEmpty()) {
			return
		}
		withContext(Dispatchers.IO) {
			inheritModelGetOnlineaccount(dbChainKey, aesKey, receiveAddress, inheritData, dataList)
		}
	}

	/**
	 * 加载银行卡
	 */
	suspend fun getBankcard(
		dbChainKey: DbChainKey,
		inheritData: InheritData,
		dataList: MutableList<CommonStorageMultiItemEntity>,
		aesKey: String,
		receiveAddress: String
	) {
		if (inheritData.bank_card_TableIdArray.isEmpty()) {
			return
		}

		withContext(Dispatchers.IO) {
			inheritModelGetBankcard(dbChainKey, aesKey, receiveAddress, inheritData, dataList)
		}
	}

	/**
	 * 加载区块链
	 */
	suspend fun getBlockchain(
		dbChainKey: DbChainKey,
		inheritData: InheritData,
		dataList: MutableList<CommonStorageMultiItemEntity>,
		aesKey: String,
		receiveAddress: String
	) {
		if (inheritData.blockchain_TableIdArray.isEmpty()) {
			return
		}
		withContext(Dispatchers.IO) {
			inheritModelGetBlockchain(dbChainKey, aesKey, receiveAddress, inheritData, dataList)
		}
	}

	/**
	 * 加载文件
	 */
	suspend fun getFile(

		dbChainKey: DbChainKey,
		inheritData: InheritData,
		dataList: MutableList<CommonStorageMultiItemEntity>,
		receiveAddress: String
	) {
		// Unlike the other loaders, there is no empty check here, so inheritModelGetFile always
		// runs.
		withContext(Dispatchers.IO) {
			inheritModelGetFile(dbChainKey, receiveAddress, inheritData, dataList)
		}
	}
}
