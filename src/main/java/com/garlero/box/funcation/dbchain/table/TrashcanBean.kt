/*
 * A Trashcan record that also carries its id, creation time and creator, as parsed by
 * content2list.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class TrashcanBean(
    val id: String = "",
    val created_at: String = "",
    val created_by: String = ""
): Trashcan(), BaseTableBean
