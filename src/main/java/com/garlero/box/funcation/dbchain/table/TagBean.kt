/*
 * A tag row as read back, adding the record id, creation time and creator to Tag's fields.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class TagBean(
    val id: String = "", // 记录序号
    val created_at: String = "", // 记录创建时间
    val created_by: String = "", // 记录创建者
) : Tag(), BaseTableBean
