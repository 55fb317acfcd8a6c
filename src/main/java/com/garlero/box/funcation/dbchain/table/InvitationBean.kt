/*
 * Invitation row as returned by queries, adding id, creation time and creator fields, each
 * defaulting to an empty string.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class InvitationBean(
    val id: String = "",
    val created_at: String = "", // 邀请时间
    val created_by: String = "", // 邀请人
):Invitation(),BaseTableBean
