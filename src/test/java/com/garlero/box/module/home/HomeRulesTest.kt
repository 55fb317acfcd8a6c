/*
 * Checks home's and the recycle bin's data rules below the screens, calling HomeModel,
 * RecyclerModel and HomePresenter directly against the chain. Each test inserts its own rows,
 * moves some into the bin with the tables' recycler calls, then compares the model's results with
 * what stays in the tables. The last test drives the presenter through a HomeContract.View that
 * delegates to the no-op view at the end of the class and overrides only the two callbacks it
 * watches.
 */
package com.garlero.box.module.home

import com.garlero.box.*
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.FileDataGroup
import com.garlero.box.funcation.dbchain.ChainServerRule
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.DatableTable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.TagTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.table.TrashcanTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.module.home.mvp.HomeContract
import com.garlero.box.module.home.mvp.HomeModel
import com.garlero.box.module.home.mvp.HomePresenter
import com.garlero.box.module.home.mvp.recycle.RecyclerModel
import com.garlero.dbchain.DbChainKey
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What home counts, what the recycle bin restores and purges, and items locked by an inheritance. */
@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    @get:Rule
    val chain = ChainServerRule()
    /**
     * Set in signIn before every test; each table and model call is made for this user.
     */
    private lateinit var key: DbChainKey

    @Before
    fun signIn() {
        key = signedIn(chain.user)
    }

    /**
     * Each helper blocks in runBlocking, so it works inside the runBlocking test bodies and
     * outside them; single() throws on no match or on a duplicate.
     */
    private fun fileId(name: String) = runBlocking { FileTable.queryAll(key)!!.single { it.name == name }.id }
    private fun tagId(name: String) = runBlocking { TagTable.queryAll(key)!!.single { it.name == name }.id }
    /**
     * Always links with FileTable's table name, so it is only used for files here.
     */
    private fun tag(item: String, tag: String) = runBlocking {
        assertTrue(TaggableTable.insert(key, TaggableTable(FileTable.tableName, item, tagId(tag))))
    }

    @Test
    fun homeCountsOnlyItemsOutOfTheBinAndFoldersWithLiveItems() = runBlocking {
        listOf("a1", "a2").forEach { assertTrue(OnlineAccountTable.insert(key, OnlineAccountTable(it, "https://x.example", "me", "pw"))) }
        assertTrue(BankcardTable.insert(key, BankcardTable("bank", number = "6222000011112222", password = "pw")))
        // a1 goes to the bin, so only a2 counts as a password.
        assertTrue(OnlineAccountTable.recycler(key, OnlineAccountTable.queryAll(key)!!.first { it.title == "a1" }.id))
        listOf("f1", "f2", "f3").forEach { assertTrue(FileTable.insert(key, FileTable(it, "cid-$it", "1"))) }
        listOf("work", "old").forEach { assertTrue(TagTable.insert(key, TagTable(it))) }
        tag(fileId("f1"), "work")
        tag(fileId("f2"), "old")
        // f2 is binned, which leaves "old" with no live items.
        assertTrue(FileTable.recycler(listOf(fileId("f2"))))

        val model = HomeModel()
        // The trash list is read once and handed to both the count and the folder queries.
        val trash = model.queryTrashcan(key)
        val taggable = model.queryTaggable(key)
        // The counts are 1 live account (a2), 1 bankcard and 0 blockchain entries.
        assertEquals(listOf(1, 1, 0), model.countStructures(key, trash))
        val folders = model.queryTagFolders(key, trash).map { it as FileDataGroup }
        // "work" keeps f1, and "old" is dropped because its only item is in the bin.
        assertEquals(listOf("work" to 1), folders.map { it.mName to it.mChildSize })
        // Only file entries from the bin are passed. f1 is tagged and f2 is binned, so f3 alone is
        // loose.
        val loose = model.queryLooseFiles(key, trash.filter { it.trashabletype == "file" }, taggable)
        assertEquals(listOf("f3"), loose.map { it.nameBase })
    }

    @Test
    fun binRestoresItemsAndPurgesThemWithTheirLinks() = runBlocking {
        assertTrue(OnlineAccountTable.insert(key, OnlineAccountTable("kept", "https://x.example", "me", "pw")))
        listOf("gone", "back").forEach { assertTrue(FileTable.insert(key, FileTable(it, "cid-$it", "1"))) }
        assertTrue(TagTable.insert(key, TagTable("work")))
        tag(fileId("gone"), "work")
        assertTrue(FileTable.recycler(listOf(fileId("gone"), fileId("back"))))
        // The bin now holds "gone", "back" and the account "kept", across two tables.
        assertTrue(OnlineAccountTable.recycler(key, OnlineAccountTable.queryAll(key)!!.single().id))

        val model = RecyclerModel()
        // query() lists the bin's items from both tables with their names in nameBase.
        val bin = model.query()
        assertEquals(setOf("kept", "gone", "back"), bin.map { it.nameBase }.toSet())
        assertTrue(model.reset(bin.filter { it.nameBase == "back" }))
        val success = mutableListOf<BaseData>()
        // Purges "kept" and "gone", appending each purged item to success; the third list is
        // passed fresh and not checked.
        model.delete(bin.filter { it.nameBase != "back" }, success, mutableListOf())
        assertEquals(2, success.size)

        // The trashcan is empty: one entry was restored and two purged.
        assertTrue(TrashcanTable.queryAll(key).isNullOrEmpty())
        assertEquals(listOf("back"), FileTable.queryAll(key)!!.map { it.name })
        assertTrue(OnlineAccountTable.queryAll(key).isNullOrEmpty())
        // Purging "gone" took its link to "work" with it, but the tag itself stays.
        assertTrue(TaggableTable.queryAll(key).isNullOrEmpty())
        assertEquals(listOf("work"), TagTable.queryAll(key)!!.map { it.name })
    }

    @Test
    fun itemsLockedByAnInheritanceAreNotRecycled() {
        runBlocking {
            listOf("locked", "free").forEach { assertTrue(FileTable.insert(key, FileTable(it, "cid-$it", "1"))) }
            // A DatableTable row references the locked file's FileTable id, which is what locks
            // it.
            assertTrue(DatableTable.insert(key, DatableTable(FileTable.tableName, fileId("locked"), "r1")))
        }
        // The rows are turned into the BaseData items the presenter takes.
        val files = runBlocking { FileTable.queryAll(key)!!.map { DataTransformation.transformation(it) } }
        val presenter = HomePresenter()
        var recycled = false
        var done = false
        // Callbacks come from the presenter's background work, so the test polls these flags with
        // waitFor.
        presenter.attachView(object : HomeContract.View by view {
            override fun recyclerSuccess() { recycled = true }
            override fun cancelDialog() { done = true }
        })
        // For the locked file the presenter still ends with cancelDialog but never calls
        // recyclerSuccess.
        presenter.recycler(files.filter { it.nameBase == "locked" })
        waitFor { done }
        assertFalse(recycled)
        // The flag is reset so the next wait covers only the second call.
        done = false
        val free = files.single { it.nameBase == "free" }
        presenter.recycler(listOf(free))
        waitFor { done }
        assertTrue(recycled)
        // Only the free file reached the trashcan.
        assertEquals(listOf(free.id), runBlocking { TrashcanTable.queryAll(key)!!.map { it.trashableid } })
    }

    /**
     * Empty implementations of every HomeContract.View member, used as the delegate of the view in
     * the last test.
     */
    private val view = object : HomeContract.View {
        override fun querySuccess(dataList: List<BaseData>) {}
        override fun setStructureSize(passwordSize: Int, bankcardSize: Int, blockchainSize: Int) {}
        override fun recyclerSuccess() {}
        override fun recyclerFailure() {}
        override fun setTagSuccess() {}
        override fun setTagFailure() {}
        override fun showDialog() {}
        override fun cancelDialog() {}
        override fun showLoading() {}
        override fun showEmpty() {}
        override fun showSuccess() {}
        override fun showError(msg: String) {}
    }
}
