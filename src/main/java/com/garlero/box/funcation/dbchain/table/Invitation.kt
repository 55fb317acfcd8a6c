/*
 * Invitation rows carry a code and an invitee; the companion names the table, parses query content
 * into InvitationBean lists and filters by either field.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.bean.result.DBChainListResult

/**
 * 邀请码表
 */
open class Invitation(
    var code: String? = null,
    var invitee: String? = null,
){
    companion object:BaseTable<Invitation, InvitationBean>(){
        override val tableName: String get() = "invitation"

        override fun content2list(content: String): List<InvitationBean>? {
            // Unlike InheritableTable.queryList, an empty result list is returned as is, not
            // turned into null.
            return (content.toBaseQueryResult(InvitationBean::class.java) as DBChainListResult<InvitationBean>).result
        }

        suspend fun query(code: String? = null,
                          invitee: String? = null) : List<InvitationBean>?{
            val query= createQueriedArray()
            // Each non-null argument adds one equality condition, so passing both needs both to
            // match and passing neither leaves only what createQueriedArray sets.
            code?.apply {
                query.findEqual("code", this)
            }
            invitee?.apply {
                query.findEqual("invitee", this)
            }
            return query(query)
        }

    }
}
