/*
 * Checks DataOperation's private-mode filters against the saved Config flag, on both wrapped items
 * and their base data.
 */
package com.garlero.box.common

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.ktx.FILE_TYPE_FILE
import com.garlero.box.common.storage.Config
import com.garlero.box.common.util.DataOperation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrivateModeTest {

    @Test
    fun privateItemsAreHiddenOnlyWhilePrivateModeIsOn() {
        val open = CommonStorageMultiItemEntity(FILE_TYPE_FILE, FileData("open.txt"))
        val hidden = CommonStorageMultiItemEntity(FILE_TYPE_FILE, FileData("hidden.txt").apply { isPrivateMode = true })
        val items = listOf(open, hidden)

        // on unless saved otherwise
        assertEquals(listOf(open), DataOperation.filterPrivateMode(items))
        Config.savePrivateMode(false)
        // assertSame shows that with the mode off the very same list comes back, not a filtered
        // copy.
        assertSame(items, DataOperation.filterPrivateMode(items))
        Config.savePrivateMode(true)
        // Turned back on, the base-data filter drops the private entry just as the item filter
        // did.
        assertEquals(listOf(open.baseData), DataOperation.filterPrivateModeBaseData(items.map { it.baseData }))
    }
}
