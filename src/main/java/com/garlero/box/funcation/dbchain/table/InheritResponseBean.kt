/*
 * A read-back inherit_response row, adding id, creation time and creator.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class InheritResponseBean(
    val id: String = "",
    val created_at: String = "",
    val created_by: String = "",
) : InheritResponse(), BaseTableBean
