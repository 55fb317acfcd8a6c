/*
 * Adds a row id and a creation time to FilableTable's columns.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class FilableTableBean(val id: String = "", val created_at: String = ""):FilableTable(),BaseTableBean{

}
