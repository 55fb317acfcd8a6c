package com.garlero.box.common.ktx

import com.jalnovo.base.base.BaseApplication
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.res.R

/**
 * These indices must match the position of each label in getFileTypeStringList, e.g. index 5 is
 * the "block" string.
 */
internal const val INDEX_TAB_ALL = 0
internal const val INDEX_TAB_IMAGE = 1
internal const val INDEX_TAB_VIDEO = 2
internal const val INDEX_TAB_LOGIN = 3
internal const val INDEX_TAB_BANKCARD = 4
internal const val INDEX_TAB_BLOCKCHAIN = 5
internal const val INDEX_TAB_PDF = 6
internal const val INDEX_TAB_DOCUMENT = 7
internal const val INDEX_TAB_TABLE = 8
internal const val INDEX_TAB_DEMONSTRATION = 9
internal const val INDEX_TAB_TXT = 10
internal const val INDEX_TAB_OTHER = 11

/**
 * Branch order decides ties: image and video checks run before the LoginData, BankcardData and
 * BlockchainData type checks, so a structured item that also passes isImageFile goes to the image
 * tab. Demo is tested before table. Anything matching nothing stays INDEX_TAB_OTHER. INDEX_TAB_ALL
 * is never returned.
 */
internal fun getIndexForFileType(data: BaseData): Int {
    var resIndex = INDEX_TAB_OTHER
    when {
        isImageFile(data) -> {
            resIndex = INDEX_TAB_IMAGE
        }
        isVideoFile(data) -> {
            resIndex = INDEX_TAB_VIDEO
        }
        data is LoginData -> {
            resIndex = INDEX_TAB_LOGIN
        }
        data is BankcardData -> {
            resIndex = INDEX_TAB_BANKCARD
        }
        data is BlockchainData -> {
            resIndex = INDEX_TAB_BLOCKCHAIN
        }
        isPdfFile(data) -> {
            resIndex = INDEX_TAB_PDF
        }
        isDocumentFile(data) -> {
            resIndex = INDEX_TAB_DOCUMENT
        }
        isDemoFile(data) -> {
            resIndex = INDEX_TAB_DEMONSTRATION
        }
        isTableFile(data) -> {
            resIndex = INDEX_TAB_TABLE
        }
        isTxtFile(data) -> {
            resIndex = INDEX_TAB_TXT
        }
        isOtherFile(data) -> {
            resIndex = INDEX_TAB_OTHER
        }
    }
    return resIndex
}

/**
 * Adding order defines tab positions; inserting a label here shifts every INDEX_TAB_* after it.
 */
internal fun getFileTypeStringList(): List<String> {
    val fileTypeList = mutableListOf<String>()
    BaseApplication.context.getString(R.string.common_all).apply {
        fileTypeList.add(this)
    }
    BaseApplication.context.getString(R.string.common_image).apply {
        fileTypeList.add(this)
    }
    BaseApplication.context.getString(R.string.common_video).apply {
        fileTypeList.add(this)
    }
    BaseApplication.context.getString(R.string.common_structure_login).apply {
        fileTypeList.add(this)
    }
    BaseApplication.context.getString(R.string.common_bankcard).apply {
        fileTypeList.add(this)
    }
    BaseApplication.context.getString(R.string.common_block).apply {
        fileTypeList.add(this)
    }
    BaseApplication.context.getString(R.string.common_pdf).apply {
        fileTypeList.add(this)
    }
    BaseApplication.context.getString(R.string.common_document).apply {
        fileTypeList.add(this)
    }
    BaseApplication.context.getString(R.string.common_table).apply {
        fileTypeList.add(this)
    }
    BaseApplication.context.getString(R.string.common_demonstration).apply {
        fileTypeList.add(this)
    }
    BaseApplication.context.getString(R.string.common_txt).apply {
        fileTypeList.add(this)
    }
    BaseApplication.context.getString(R.string.common_other).apply {
        fileTypeList.add(this)
    }
    return fileTypeList
}
