/*
 * An invitation_code row as read back: user and code plus its id.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class InvitationCodeTableBean(
  val id:String = "",
):InvitationCodeTable(), BaseTableBean
