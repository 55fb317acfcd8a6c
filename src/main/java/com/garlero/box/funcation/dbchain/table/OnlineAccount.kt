/*
 * Models rows of the online_account table, and its companion queries them and encrypts or decrypts
 * their fields. query adds one equality filter per given field and runs it through the inherited
 * query. encryptData and decryptData apply the inherited encrypt and decrypt to title, url,
 * accountid, password and memo, leaving origin_time and receiver as they are.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.StructureTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.bean.result.DBChainListResult

open class OnlineAccount(
  var title: String? = null,
  var url: String? = null,
  var accountid: String? = null,
  var password: String? = null,
  var memo: String? = null,
  var origin_time: String? = null,
  var receiver: String? = null,
) {
  companion object : StructureTable<OnlineAccount, OnlineAccountBean>() {
    override val tableName: String get() = "online_account"

    /**
     * Casts the parsed result to a list result and hands back its rows.
     */
    override fun content2list(content: String): List<OnlineAccountBean> {
      return (content.toBaseQueryResult<OnlineAccountBean>(OnlineAccountBean::class.java) as DBChainListResult<OnlineAccountBean>).result
    }

    /**
     * Each non-null argument adds one equality filter on its column, and with no arguments nothing
     * is filtered. Unlike InvitationCodeTable.query, the whole list is returned.
     */
    suspend fun query(
      title: String? = null,
      url: String? = null,
      accountid: String? = null,
      password: String? = null,
      memo: String? = null,
      origin_time: String? = null,
      receiver: String? = null,
    ): List<OnlineAccountBean>? {
      val queried = createQueriedArray()
      title?.let { queried.findEqual("title", title) }
      url?.let { queried.findEqual("url", url) }
      accountid?.let { queried.findEqual("accountid", accountid) }
      password?.let { queried.findEqual("password", password) }
      memo?.let { queried.findEqual("memo", memo) }
      origin_time?.let { queried.findEqual("origin_time", origin_time) }
      receiver?.let { queried.findEqual("receiver", receiver) }
      return query(queried)
    }

    /**
     * Changes the passed object in place and returns that same instance.
     */
    override fun encryptData(keyHex: String, data: OnlineAccount): OnlineAccount {
      data.title = encrypt(keyHex,data.title)
      data.url = encrypt(keyHex,data.url)
      data.accountid = encrypt(keyHex,data.accountid)
      data.password = encrypt(keyHex,data.password)
      data.memo = encrypt(keyHex,data.memo)
      return data
    }

    /**
     * Applies decrypt to the same five fields that encryptData covers, changing the bean in place.
     */
    override fun decryptData(keyHex: String, data: OnlineAccountBean): OnlineAccountBean {
      data.title = decrypt(keyHex,data.title)
      data.url = decrypt(keyHex,data.url)
      data.accountid = decrypt(keyHex,data.accountid)
      data.password = decrypt(keyHex,data.password)
      data.memo = decrypt(keyHex,data.memo)
      return data
    }
  }
}
