/*
 * Models rows of the invitation_code table by user and code, and its companion looks up a single
 * row. Filters are built on a QueriedArray, the inherited query runs them, and content2list parses
 * the returned text into beans.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult

open class InvitationCodeTable(
  var user:String? = null,
  var code:String? = null,
) {
  companion object : BaseTable<InvitationCodeTable, InvitationCodeTableBean>() {
    override val tableName: String get() {
      return "invitation_code"
    }

    override fun content2list(content: String): List<InvitationCodeTableBean>? {
      return (content.toBaseQueryResult<InvitationCodeTableBean>(
        InvitationCodeTableBean::class.java
      ) as DBChainListResult<InvitationCodeTableBean>).result
    }

    /**
     * Matches the user column against address and keeps only the last row returned, giving null
     * when the result is null or empty.
     */
    suspend fun queryByAddress(address: String?): InvitationCodeTableBean? {
      val queried = QueriedArray(tableName = tableName).findEqual("user", address)
      return query(queried)?.lastOrNull()
    }

    /**
     * Adds an equality filter only for each non-null argument, so with both null no filter is
     * added. Like queryByAddress, it returns only the last row.
     */
    suspend fun query(
      user:String? = null,
      code:String? = null,
    ): InvitationCodeTableBean? {
      val queried = createQueriedArray()
      user?.let { queried.findEqual("user", user)}
      code?.let { queried.findEqual("code", code)}
      return query(queried)?.lastOrNull()
    }
  }
}
