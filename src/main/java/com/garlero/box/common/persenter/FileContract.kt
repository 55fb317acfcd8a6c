/*
 * Declares the presenter and model interfaces for file handling. The presenter resolves a cid to a
 * local file and checks its path. The model reads, inserts and deletes file records by cid and
 * downloads encrypted files into place.
 */
package com.garlero.box.common.persenter

import android.content.Context
import com.garlero.box.room.file.File
import com.garlero.dbchain.DbChainKey

class FileContract {
    interface Presenter{
        fun checkPath(file: File,block: (String)->Unit)
        fun getFile(context: Context, name: String, cid: String, dbChainKey: DbChainKey):File?
    }
    interface Model{
        fun getFile(context: Context, cid: String):File?
        fun deleteCid(context: Context, cid: String)
        fun insert(context: Context,file: File)
        fun download(dbChainKey: DbChainKey,name:String,cid: String,savePath:String,blockResult:(File)->Unit)
        fun getFileForDownload(context: Context, name: String, cid: String, dbChainKey: DbChainKey):File?
    }
}
