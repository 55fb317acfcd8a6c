/*
 * Describes a link row in the "taggable" table that ties a tag id to a tagged item by type and id.
 * Its companion reads these rows: content2list turns raw query content into TaggableBean rows, and
 * query builds an equality filter from whichever fields are given before running it through the
 * base table's query.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.bean.result.DBChainListResult

open class Taggable(
    var taggabletype: String = "",
    var taggableid: String = "",
    var tag_id: String = "",
) {
    companion object : BaseTable<Taggable, TaggableBean>() {
        override val tableName: String
            get() = "taggable"

        override fun content2list(content: String): List<TaggableBean> {
            // The cast assumes the content parses as a list result.
            return (content.toBaseQueryResult(TaggableBean::class.java) as DBChainListResult<TaggableBean>).result
        }

        suspend fun query(
            taggabletype: String? = null,
            taggableid: String? = null,
            tag_id: String? = null
        ): List<TaggableBean> {
            // Each non-null argument adds one equality condition and nulls add none, so a call
            // with no arguments filters on nothing.
            return createQueriedArray().apply {
                taggabletype?.let { findEqual("taggabletype", it) }
                taggableid?.let { findEqual("taggableid", it) }
                tag_id?.let { findEqual("tag_id", it) }
            }.let { query(it) }
        }
    }
}
