/*
 * Builds a BlockchainData with a default for every field. The eight strings go to the constructor
 * by position. Tags, attached files, id, memo, the time strings and receiver are then set on the
 * result through apply, with id defaulting to "-1".
 */
package com.garlero.box.common.factory

import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.Tag

class BlockchainDataFactory {
    companion object {
        fun create(
            name: String = "",
            url: String = "",
            accountNumber: String = "",
            password: String = "",
            mnemonicWords: String = "",
            address: String = "",
            keyPublic: String = "",
            keyPrivate: String = "",
            id: String = "-1",
            memo: String? = null,
            labelList: MutableList<Tag>? = null,
            fileDataList: MutableList<FileData>? = null,
            createTimeStr: String? = null,
            originTimeStr: String? = null,
            receiver: String = ""
        ): BlockchainData {
            // All eight constructor arguments are Strings, so their order must match
            // BlockchainData's exactly; a mismatch compiles without any error.
            return BlockchainData(name, url, accountNumber, password, mnemonicWords, address, keyPublic, keyPrivate).apply {
                this.labelList = labelList
                this.fileDataList = fileDataList
                this.id = id
                this.memo = memo
                this.createTimeStr = createTimeStr
                this.originTimeStr = originTimeStr
                this.receiver = receiver
            }
        }
    }
}
