/*
 * An online_account row as read back: the account fields plus id, created_at and created_by.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class OnlineAccountBean(
  val id: String = "",
  val created_at: String = "",
  val created_by: String = "",
) : OnlineAccount(), BaseTableBean
