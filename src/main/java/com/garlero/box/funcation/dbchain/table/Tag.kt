/*
 * Describes the tag table. Tag holds a tag's name and memo. Its companion, a BaseTable typed to
 * TagBean, parses query results and builds queries that are narrowed to records created by the
 * current DBChain key's address.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult

open class Tag(
    var name: String = "", // 标签名称
    var memo: String = "" // 描述信息
) {
    companion object : BaseTable<Tag, TagBean>() {
        override fun content2list(content: String): List<TagBean>? {
            // The cast is not checked against the type argument. If toBaseQueryResult returns
            // something other than a DBChainListResult, it throws ClassCastException.
            return (content.toBaseQueryResult(TagBean::class.java) as DBChainListResult<TagBean>).result
        }

        override suspend fun query(queriedArray: QueriedArray): List<TagBean> {
            // Every query through this companion, including the name/memo overload, gets this
            // created-by filter, so records from other creators are never returned.
            val userID = DBChain.dbChainKey.address
            return super.query(queriedArray.findCreatedBy(userID))
        }

        suspend fun query(
            name: String? = null, // 标签名称
            memo: String? = null // 描述信息
        ): List<TagBean> {

            // A null argument adds no condition. With both null, only the created-by filter
            // applies.
            return query(createQueriedArray().apply {
                name?.run {
                    findEqual("name", this)
                }
                memo?.run { findEqual("memo", this) }
            })
        }

        override val tableName: String get() = "tag"
    }
}
