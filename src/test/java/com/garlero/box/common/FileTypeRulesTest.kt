/*
 * Checks how items map to the storage picker's tab indices: getIndexForFileType by suffix for
 * files and by kind for logins and bank cards, the type fragments filtering a shared list at
 * construction, and the request-code helpers plus the EasyPhotos result conversion. All of it runs
 * under Robolectric so a real activity and its cache directory exist.
 */
package com.garlero.box.common

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.fragment.DocumentTypeFragment
import com.garlero.box.common.fragment.ImageTypeFragment
import com.garlero.box.common.fragment.OtherTypeFragment
import com.garlero.box.common.fragment.onSelectedChangeCallback
import com.garlero.box.common.ktx.FILE_TYPE_FILE
import com.garlero.box.common.ktx.FILE_TYPE_LOGIN
import com.garlero.box.common.ktx.getIndexForFileType
import com.garlero.box.common.model.EXTRA_VALUE_TYPE_DOCUMENT
import com.garlero.box.common.model.REQUEST_SELECT_IMAGE
import com.garlero.box.common.model.getFileDataByActivityResult
import com.garlero.box.common.model.getFileTypeByRequestCode
import com.garlero.box.common.model.getRequestCodeByFileType
import com.huantansheng.easyphotos.models.album.entity.Photo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** How stored items and picked files are sorted into the storage picker's tabs. */
@RunWith(RobolectricTestRunner::class)
class FileTypeRulesTest {

    /**
     * Wraps a bare file name as a file entry, the shape the type fragments filter.
     */
    private fun file(name: String) = CommonStorageMultiItemEntity(FILE_TYPE_FILE, FileData(name))

    @Test
    fun eachItemFallsInOneTabBySuffixOrKind() {
        val tabs = listOf("a.JPG", "b.mp4", "c.pdf", "d.docx", "e.mydemo", "f.xlsx", "g.txt", "h.mp3", "noext")
            .map { getIndexForFileType(FileData(it)) }
        // Read pairwise: a.JPG gives 1, so upper-case suffixes still match; h.mp3 and the dotless
        // name both give 11; c.pdf gets 6 of its own yet the document tab below still lists it.
        assertEquals(listOf(1, 2, 6, 7, 9, 8, 10, 11, 11), tabs)
        // Logins and bank cards are placed by kind, so their names need no suffix.
        assertEquals(3, getIndexForFileType(LoginData("mail")))
        assertEquals(4, getIndexForFileType(BankcardData("card")))
    }

    @Test
    fun typeTabsKeepOnlyTheirItems() {
        // A do-nothing callback; only dataList is read, right after each fragment is built.
        val callback = object : onSelectedChangeCallback {
            override fun onChange(tableIndex: Int, currentPageSelectedNumber: Int, changePosition: Int, isSelected: Boolean) {}
        }
        // The login entry sits among the files to show that no type tab below takes it.
        val items = mutableListOf(file("a.png"), file("b.pdf"), file("c.doc"), file("d.zip"),
            CommonStorageMultiItemEntity(FILE_TYPE_LOGIN, LoginData("mail")))
        fun names(list: List<CommonStorageMultiItemEntity>) = list.map { it.baseData.nameBase }
        assertEquals(listOf("a.png"), names(ImageTypeFragment(items, callback, 1).dataList))
        // PDFs are documents too
        assertEquals(listOf("b.pdf", "c.doc"), names(DocumentTypeFragment(items, callback, 7).dataList))
        assertEquals(listOf("d.zip"), names(OtherTypeFragment(items, callback, 11).dataList))
    }

    @Test
    fun pickerResultsBecomeFileDataAndCodesMapBothWays() {
        assertEquals(EXTRA_VALUE_TYPE_DOCUMENT, getFileTypeByRequestCode(getRequestCodeByFileType(EXTRA_VALUE_TYPE_DOCUMENT)))
        // An unknown type falls back to the image request code rather than failing.
        assertEquals(REQUEST_SELECT_IMAGE, getRequestCodeByFileType("unknown"))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A 2048-byte file in the cache dir, so the picked path points at real data.
        val picked = File(activity.cacheDir, "photo.png").apply { writeBytes(ByteArray(2048)) }
        val result = Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult",
            arrayListOf(Photo(picked.name, null, picked.absolutePath, "image/png")))
        // single() also checks that one Photo in gives exactly one FileData out; name and path
        // come from it unchanged.
        val data = getFileDataByActivityResult(activity, REQUEST_SELECT_IMAGE, result)!!.single()
        assertEquals(listOf("photo.png", picked.absolutePath), listOf(data.name, data.absolutePath))
        // an empty pick gives null, as does a result without an Intent
        assertNull(getFileDataByActivityResult(activity, REQUEST_SELECT_IMAGE, Intent()))
        assertNull(getFileDataByActivityResult(activity, REQUEST_SELECT_IMAGE, null))
    }
}
