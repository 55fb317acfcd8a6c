package com.garlero.box.common

import com.garlero.box.*
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.ktx.getLabelListContent
import com.garlero.box.common.mvp.tag.TagContract
import com.garlero.box.common.mvp.tag.TagPresenter
import com.garlero.box.funcation.dbchain.ChainServerRule
import com.garlero.box.funcation.dbchain.table.TagBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Tags as the label sheet adds and lists them, against the stand-in chain server. */
@RunWith(RobolectricTestRunner::class)
class TagRulesTest {
    /**
     * Starts the server and signs in a new registered user before each test, stopping it after.
     */
    @get:Rule
    val chain = ChainServerRule()

    private class View : TagContract.View {
        var tags: List<String>? = null
        val added = mutableListOf<String>()
        override fun onQuerySuccess(dataList: List<TagBean>) { tags = dataList.map { it.name } }
        override fun insertSuccess(name: String) { added += name }
        override fun showDialog() {}
        override fun cancelDialog() {}
        override fun showLoading() {}
        // An empty result also sets tags, so a wait on tags ends even when the query finds
        // nothing.
        override fun showEmpty() { tags = emptyList() }
        override fun showSuccess() {}
        override fun showError(msg: String) {}
    }

    @Test
    fun aNewTagIsStoredThenListedAndDuplicatesOrBlanksAreRefused() {
        val view = View()
        val presenter = TagPresenter().apply { attachView(view) }
        presenter.insert("travel")
        // Nothing here asks for a query, so the insert alone must lead to both insertSuccess and
        // onQuerySuccess.
        waitFor { view.added.isNotEmpty() && view.tags != null }
        assertEquals(listOf("travel"), view.added)
        assertEquals(listOf("travel"), view.tags)

        val listed = view.tags!!.map { Tag(name = it) }
        assertFalse(presenter.checkInsert("travel", listed))
        assertFalse(presenter.checkInsert("", listed))
        // Travel is accepted beside travel, so the duplicate check is case-sensitive.
        assertTrue(presenter.checkInsert("Travel", listed))
    }

    @Test
    fun anItemShowsItsFirstTwoTags() {
        // Names are trimmed, prefixed with # and joined by a space, and only the first two are
        // used, so c is dropped.
        assertEquals("#a #b", getLabelListContent(listOf(Tag(name = " a "), Tag(name = "b"), Tag(name = "c"))))
        // A blank name gives an empty piece, yet the space before #b stays.
        assertEquals(" #b", getLabelListContent(listOf(Tag(name = "  "), Tag(name = "b"))))
        assertEquals(null, getLabelListContent(null))
    }
}
