/*
 * Picks icons, file-type tests and tab positions for stored entries from their concrete BaseData
 * class and, for FileData, from the lowercased text after the last dot in the name. To pick an
 * icon, setImgForType and setMaskImageForType call getImageResource, which hands FileData to
 * getImgForSuffix to be checked against the private suffix lists in a fixed order. The is*File
 * checks reuse those lists, and getIndexForFileType combines them with class checks to choose an
 * INDEX_TAB_* value. getFileTypeStringList builds tab titles whose positions must match those
 * indices.
 */
package com.garlero.box.common.ktx

import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.pack.image.ImageLoadProxy
import com.garlero.box.common.R
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.bean.BankcardDataGroup
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.bean.BlockchainDataGroup
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.FileDataGroup
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.bean.LoginDataGroup
import com.garlero.box.common.res.view.MaskImageView
import com.garlero.box.room.AppDatabase
import java.io.File
import java.util.Locale

/**
 * Entry type codes; nothing in this file reads them, so callers define how they are used.
 */
const val FILE_TYPE_LOGIN = 0 //登录数据
const val FILE_TYPE_BANKCARD = 1 //银行卡数据
const val FILE_TYPE_BLOCKCHAIN = 2 //区块链数据
const val FILE_TYPE_DIR = 3 //文件夹
const val FILE_TYPE_FILE = 4 //文件

/**
 * 支持的图片格式
 * png jpg jpeg gif bmp tiff heic
 */
private val imgTypeList =
    listOf("png", "jpg", "jpeg", "gif", "bmp", "tiff", "heic")
/**
 * 音频格式
 * mp3 ogg wav wma midi vqf ape
 */
private val audioTypeList =
    listOf("mp3", "ogg", "wav", "wma",  "midi", "vqf", "ape")
/**
 * Each list holds lowercase suffixes, matched against the text after a name's last dot, so
 * "a.tar.gz" yields "gz" and matches no list.
 */
private val pdfTypeList =
    listOf("pdf")
private val pptTypeList =
    listOf("ppt","pptx","pptm")

private val videoTypeList =
    listOf("mp4", "avi", "mov", "rmvb" ,"rm","flv", "3gp")
private val docTypeList =
    listOf("doc","docx")
private val archiveTypeList =
    listOf(  "zip", "rar", "7z", "tar")
private val xlsxTypeList =
    listOf("xlsx","excel")
private val txtTypeList =
    listOf("txt","text","html")
/**
 * Loads the fixed drawable chosen by getImageResource; unlike setMaskImageForType it never shows a
 * file's own picture.
 */
fun setImgForType(imageView:ImageView,baseData: BaseData){
    ImageLoadProxy.load(imageView.context,imageView, getImageResource(baseData))
}
/**
 * Shows the real image only when the entry maps to the generic picture icon, which means a
 * FileData with an image suffix. Every other case, and any failed lookup, falls through to the
 * drawable resource.
 */
fun setMaskImageForType(maskImageView: MaskImageView, baseData: BaseData) {
    val res = getImageResource(baseData)
    if (res == R.drawable.common_ic_img) {
        val data = baseData as? FileData
        if (data != null) {
            // A non-empty absolutePath wins over cid: if that path no longer exists on disk, the
            // cid lookup is skipped and the icon is shown.
            if (!TextUtils.isEmpty(data.absolutePath)) {
                if (File(data.absolutePath!!).exists()) {
                    maskImageView.setImage(data.absolutePath!!)
                    return
                }
            } else if (!TextUtils.isEmpty(data.cid)) {
                // With no local path, the cid is looked up in the app database to find a stored
                // path; this query runs synchronously on the calling thread.
                val appDatabase =
                    AppDatabase.getInstance(BaseApplication.context.applicationContext)
                val findFileByCid = appDatabase.getFileDao()?.queryPathByFile(data.cid ?:"")
                if (findFileByCid != null) {
                    val path = findFileByCid.path
                    path?.let {
                        maskImageView.setImage(it)
                        return
                    }
                }
            }
        }
    }
    // Fallback for non-image files, entries that are not FileData, and image files whose content
    // could not be located.
    maskImageView.setImageResource(res)
}

/**
 * Picks an icon by concrete class; only FileData goes on to suffix matching, and any other
 * BaseData subtype gets the generic other icon.
 */
@DrawableRes
private fun getImageResource(baseData: BaseData): Int {
    return when {
        baseData is LoginData -> R.drawable.common_ic_websit_default
        baseData is BankcardData -> R.drawable.common_ic_bankcard
        baseData is BlockchainData -> R.drawable.common_ic_blockchain_new
        baseData is LoginDataGroup -> R.drawable.common_ic_password
        baseData is BankcardDataGroup -> R.drawable.common_ic_bankcard
        baseData is BlockchainDataGroup -> R.drawable.common_ic_block
        baseData is FileData ->  getImgForSuffix(baseData.name)
        baseData is FileDataGroup ->  R.drawable.common_ic_dir
        else -> R.drawable.common_ic_other
    }
}

/**
 * These getters return the same list objects used for matching, so callers see exactly the
 * suffixes the checks test.
 */
fun getImgTypeList(): List<String> {
    return imgTypeList
}

fun getAudioTypeList(): List<String> {
    return audioTypeList
}

fun getPdfTypeList(): List<String> {
    return pdfTypeList
}

fun getPptTypeList(): List<String> {
    return pptTypeList
}

fun getVideoTypeList(): List<String> {
    return videoTypeList
}

fun getDocTypeList(): List<String> {
    return docTypeList
}

fun getArchiveTypeList(): List<String> {
    return archiveTypeList
}

fun getXlsxTypeList(): List<String> {
    return xlsxTypeList
}

fun getTxtTypeList(): List<String> {
    return txtTypeList
}

@DrawableRes
private fun getImgForSuffix(name:String): Int {
    // When there is no dot, substringAfterLast returns the whole name, so an undotted name "png"
    // still counts as an image; "Photo.JPG" gives "jpg".
    val suffix = name.substringAfterLast(".").lowercase()
    return when {
        imgTypeList.contains(suffix) -> R.drawable.common_ic_img
        audioTypeList.contains(suffix) -> R.drawable.common_ic_music
        pdfTypeList.contains(suffix) -> R.drawable.common_ic_pdf
        pptTypeList.contains(suffix) -> R.drawable.common_ic_ppt
        videoTypeList.contains(suffix) -> R.drawable.common_ic_video
        docTypeList.contains(suffix) -> R.drawable.common_ic_word
        archiveTypeList.contains(suffix) -> R.drawable.common_ic_zip
        xlsxTypeList.contains(suffix) -> R.drawable.common_ic_xls
        txtTypeList.contains(suffix) -> R.drawable.common_ic_txt
        else -> R.drawable.common_ic_other
    }
}

/**
 * True only for a FileData whose name contains no dot at all: "notes" qualifies, "notes.xyz" does
 * not.
 */
fun isOtherFile(data: BaseData) :Boolean{
    if ( data is FileData){
        if (data.name.indexOf(".")==-1)
            return true
    }
    return false
}

/**
 * True when no category check claims the entry. Login, bankcard and blockchain entries are
 * excluded by class, and files by their suffix checks, so group types and files with unlisted
 * suffixes both return true.
 */
fun isOtherFileType(data: BaseData): Boolean {
    return !isImageFile(data) && !isVideoFile(data)&& data !is LoginData&& data !is BankcardData && data !is BlockchainData     && !isPdfFile(data)  &&  !isDocumentFile(data)&&! isTableFile(data) && !isDemoFile(data) &&!isTxtFile(data)
}

fun isTxtFile(data: BaseData) :Boolean{
    if ( data is FileData){
        val suffix = data.name.substringAfterLast(".").lowercase(Locale.getDefault())
        return txtTypeList.contains(suffix)
    }
    return false
}
fun isTableFile(data: BaseData):Boolean{
    if ( data is FileData){
        val suffix = data.name.substringAfterLast(".").lowercase()
        return xlsxTypeList.contains(suffix)
    }
    return false
}
/**
 * Matches any suffix containing "demo" rather than a fixed list, so "x.mydemo" and an undotted
 * name "demo" both qualify.
 */
fun isDemoFile(data: BaseData):Boolean{
    if ( data is FileData){
        val suffix = data.name.substringAfterLast(".").lowercase()
        return suffix.contains("demo")
    }
    return false
}
/**
 * Covers both word and pdf suffixes, so a pdf also passes here; getIndexForFileType tests
 * isPdfFile first, which keeps pdfs on their own tab.
 */
fun isDocumentFile(data: BaseData):Boolean{
    if ( data is FileData){
        val suffix = data.name.substringAfterLast(".").lowercase()
        return docTypeList.contains(suffix) || pdfTypeList.contains(suffix)
    }
    return false
}
fun isPdfFile(data: BaseData):Boolean{
    if ( data is FileData){
        val suffix = data.name.substringAfterLast(".").lowercase()
        return  pdfTypeList.contains(suffix)
    }
    return false
}

fun isVideoFile(data: BaseData):Boolean{
    if ( data is FileData){
        val suffix = data.name.substringAfterLast(".").lowercase()
        return  videoTypeList.contains(suffix)
    }
    return false
}
fun isImageFile(data: BaseData):Boolean{
    if ( data is FileData){
        val name = data.name
        val suffix = name.substringAfterLast(".").lowercase()
        return  imgTypeList.contains(suffix)
    }
    return false
}

/**
 * Tab positions; getFileTypeStringList adds titles in this same order, so index n names the nth
 * title.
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
 * The first true branch wins, so order sets priority: "a.pdf" passes both isPdfFile and
 * isDocumentFile but lands on INDEX_TAB_PDF (6). Entries that match no branch, such as groups or
 * "a.xyz", keep the INDEX_TAB_OTHER default.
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
 * Builds localized tab titles from the application context on every call. The twelve entries
 * follow INDEX_TAB_ALL through INDEX_TAB_OTHER in order.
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
