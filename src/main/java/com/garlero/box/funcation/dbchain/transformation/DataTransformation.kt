/*
 * Converts each record kind between three shapes: table beans read from storage, business data
 * built by factories, and table objects built from business data for writing. Each kind has a pair
 * of transformation overloads, and the argument type picks which one runs; transformationToFile
 * and the FileDataGroup mapping add two more shapes. Reading toward business data fills missing
 * strings with empty ones and takes optional tag and file lists. Writing passes fields
 * positionally into table constructors. The functions keep no state and can be called in any
 * order.
 */
package com.garlero.box.funcation.dbchain.transformation

import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.FileDataGroup
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.factory.BankcardDataFactory
import com.garlero.box.common.factory.BlockchainDataFactory
import com.garlero.box.common.factory.FileDataFactory
import com.garlero.box.common.factory.LoginDataFactory
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BankcardTableBean
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.BlockchainTableBean
import com.garlero.box.funcation.dbchain.table.File
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.FileTableBean
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTableBean
import com.garlero.box.funcation.dbchain.table.TagTable

/**
 * 数据模型转换类
 */
class DataTransformation {

    companion object {
        /**
         *  [BlockchainTableBean]转换为[BlockchainData]
         *
         * @param blockchainTableBean 区块链数据表存储模型
         * @param tagList 标签集合
         */
        fun transformation(
            blockchainTableBean: BlockchainTableBean,
            tagList: List<Tag>? = null,
            fileDataList: List<FileData>? = null
        ): BlockchainData {
            // Arguments are positional, so their order must match the factory's parameters.
            // Nullable text falls back to an empty string, while id, memo and timestamps pass
            // through unchanged. Tag and file lists are copied into new mutable lists and stay
            // null when omitted, so transformation(bean) passes null for both.
            return BlockchainDataFactory.create(
                blockchainTableBean.title ?: "",
                blockchainTableBean.url ?: "",
                blockchainTableBean.accountid ?: "",
                blockchainTableBean.password ?: "",
                blockchainTableBean.mnemonic ?: "",
                blockchainTableBean.address ?: "",
                blockchainTableBean.public_key ?: "",
                blockchainTableBean.private_key ?: "",
                blockchainTableBean.id,
                blockchainTableBean.memo,
                tagList?.toMutableList(),
                fileDataList?.toMutableList(),
                blockchainTableBean.created_at,
                blockchainTableBean.origin_time,
                blockchainTableBean.receiver ?: ""
            )
        }

        /**
         *  [BlockchainData]转换为[BlockchainTable]
         *
         * @param blockchainData 区块链数据业务模型
         */
        fun transformation(blockchainData: BlockchainData): BlockchainTable {
            // Only content fields, memo, origin time and receiver are carried; the business id,
            // tags and files are not passed to the table object.
            return BlockchainTable(
                blockchainData.name,
                blockchainData.url,
                blockchainData.accountNumber,
                blockchainData.password,
                blockchainData.mnemonicWords,
                blockchainData.keyPrivate,
                blockchainData.keyPublic,
                blockchainData.address,
                blockchainData.memo,
                blockchainData.originTimeStr,
                blockchainData.receiver
            )
        }

        /**
         * [BankcardTableBean]转换为[BankcardData]
         *
         * @param bankcardTableBean 银行卡数据表模型
         * @param tagList 标签集合
         */
        fun transformation(
            bankcardTableBean: BankcardTableBean,
            tagList: List<Tag>? = null,
            fileDataList: List<FileData>? = null
        ): BankcardData {
            // This follows the blockchain pattern. The two fixed 0 arguments after the card number
            // are the same for every bean, and both date fields pass through with no fallback.
            return BankcardDataFactory.create(
                bankcardTableBean.bank_name ?: "",
                bankcardTableBean.card_type ?: "",
                bankcardTableBean.number ?: "",
                0,
                0,
                bankcardTableBean.holder_name ?: "",
                bankcardTableBean.mobile ?: "",
                bankcardTableBean.password ?: "",
                bankcardTableBean.effective_date,
                bankcardTableBean.expiration_date,
                bankcardTableBean.id,
                bankcardTableBean.memo,
                tagList?.toMutableList(),
                fileDataList?.toMutableList(),
                bankcardTableBean.created_at,
                bankcardTableBean.origin_time,
                bankcardTableBean.receiver ?: ""
            )
        }

        /**
         * [BankcardData]转换为[BankcardTable]
         *
         * @param bankcardData 银行卡信息业务模型
         */
        fun transformation(bankcardData: BankcardData): BankcardTable {
            // Here the dates come right after the card number, while the factory above takes them
            // after the password, so the two argument orders cannot be swapped.
            return BankcardTable(
                bankcardData.name,
                bankcardData.cardType,
                bankcardData.cardNumber,
                bankcardData.dateEffectiveStr,
                bankcardData.dateValidityStr,
                bankcardData.cardHolder,
                bankcardData.phoneNumber,
                bankcardData.password,
                bankcardData.memo,
                bankcardData.originTimeStr,
                bankcardData.receiver
            )
        }

        /**
         * [OnlineAccountTableBean]转换为[LoginData]
         *
         * @param onlineAccountTableBean 在线账户数据表模型
         * @param tagList 标签集合
         */
        fun transformation(
            onlineAccountTableBean: OnlineAccountTableBean,
            tagList: List<Tag>? = null,
            fileDataList: List<FileData>? = null
        ): LoginData {
            // Title, url, account and password pass through without an empty-string fallback; only
            // receiver is defaulted. The fifth argument is a fixed null, and tags and files come
            // before id and memo in this factory.
            return LoginDataFactory.create(
                onlineAccountTableBean.title,
                onlineAccountTableBean.url,
                onlineAccountTableBean.accountid,
                onlineAccountTableBean.password,
                null,
                tagList?.toMutableList(),
                fileDataList?.toMutableList(),
                onlineAccountTableBean.id,
                onlineAccountTableBean.memo,
                onlineAccountTableBean.created_at,
                onlineAccountTableBean.origin_time,
                onlineAccountTableBean.receiver ?: ""
            )
        }

        /**
         * [LoginData]转换为[OnlineAccountTable]
         *
         * @param loginData 登录账号业务数据
         */
        fun transformation(loginData: LoginData): OnlineAccountTable {
            // Only content, memo, origin time and receiver are carried; id and tags stay out of
            // the table object.
            return OnlineAccountTable(
                loginData.name,
                loginData.url,
                loginData.accountNumber,
                loginData.password,
                loginData.memo,
                loginData.originTimeStr,
                loginData.receiver
            )
        }

        /**
         * [FileTableBean]转换为[FileData]
         *
         * @param fileTableBean 文件数据表模型
         * @param tagList 标签集合
         */
        fun transformation(fileTableBean: FileTableBean, tagList: List<Tag>? = null): FileData {
            // Files take no file list. The fixed false, 0 and null arguments are the same for
            // every bean, and only created_at is passed as a timestamp.
            return FileDataFactory.create(
                fileTableBean.name ?: "",
                fileTableBean.size,
                false,
                0,
                null,
                fileTableBean.id,
                fileTableBean.cid ?: "",
                fileTableBean.memo,
                tagList?.toMutableList(),
                fileTableBean.created_at,
                fileTableBean.receiver ?: ""
            )
        }

        /**
         * [FileData]转换为[FileTable]
         *
         * @param fileData 文件业务数据
         */
        fun transformation(fileData: FileData): FileTable {
            // cid and memo go in as they are, while transformationToFile below replaces null
            // values with empty strings.
            return FileTable(
                fileData.name,
                fileData.cid,
                fileData.size,
                fileData.memo,
                fileData.receiver
            )
        }

        /**
         * [FileData]转换为[File]
         *
         * @param fileData 文件业务数据
         */
        fun transformationToFile(fileData: FileData): File {
            // This builds the File shape rather than FileTable, and null cid and memo become empty
            // strings, so File always receives non-null values for those two fields.
            return File(
                fileData.name,
                fileData.cid ?: "",
                fileData.size,
                fileData.memo ?: "",
                fileData.receiver
            )
        }

        /**
         * [FileDataGroup]转换为[TagTable]
         *
         * @param fileData 文件分组业务数据
         */
        fun transformation(fileData: FileDataGroup): TagTable {
            // A file group becomes a tag row using only its name and memo; no other group field is
            // kept.
            return TagTable(fileData.name, fileData.memo)
        }
    }
}
