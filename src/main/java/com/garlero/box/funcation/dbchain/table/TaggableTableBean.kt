/*
 * A TaggableTable record that also carries its id and creation time.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class TaggableTableBean(
    val id: String = "",
    val created_at: String = ""
): TaggableTable(), BaseTableBean
