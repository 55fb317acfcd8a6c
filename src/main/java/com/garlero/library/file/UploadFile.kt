/*
 * Encrypts local files with an AES key, uploads the encrypted copies, and can record each upload
 * as a row in FileTable. Both overloads return null for an empty path list. The Context overload
 * also returns null when the batch insert fails, even if the files themselves uploaded.
 */
package com.garlero.library.file

import android.content.Context
import android.text.format.Formatter

import com.jalnovo.base.kts.toMap
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.dbchain.createAccessToken
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList
import com.garlero.library.file.bean.FileBean
import com.garlero.library.file.util.AESFileUtil

import java.io.File

class UploadFile {

    companion object {
        suspend fun upload(
            context: Context,
            aesKey: String,
            pathList: List<String>,
            receiver: String
        ): List<FileBean>? {
            if (pathList.isEmpty()) {
                return null
            }
            // The encrypted files are the ones uploaded, so the FileBean paths point at the
            // encrypted copies.
            val filesList = AESFileUtil.encryptFileList(pathList, aesKey)
            val token = createAccessToken()
            val fileList = FileOperation.uploadList(token, filesList)
            // All rows are sent in a single batch message. Only files that uploaded successfully
            // get a row.
            return if (handleBatchMessage(newMessageList().apply {
                    fileList.forEach {
                        add(
                            createInsertMessage(
                                FileTable.tableName,
                                FileTable(
                                    it.name, it.cid, Formatter.formatFileSize(
                                        context, File(it.path).length()
                                    ), receiver = receiver
                                ).toMap()
                            )
                        )
                    }
                })) {
                fileList
            } else {
                null
            }
        }

        /**
         * Unlike the Context overload, this one writes no table rows and returns whatever
         * uploadList produced.
         */
        suspend fun upload(aesKey: String, pathList: List<String>): List<FileBean>? {
            if (pathList.isEmpty()) {
                return null
            }
            val filesList = AESFileUtil.encryptFileList(pathList, aesKey)
            val token = createAccessToken()
            return FileOperation.uploadList(token, filesList)
        }
    }

}
