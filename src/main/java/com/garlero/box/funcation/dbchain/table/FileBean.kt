/*
 * Adds the row id, the creation time and the creator to File's columns.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class FileBean(val id: String = "", val created_at: String = "",val created_by: String = ""):File(),BaseTableBean{

}
