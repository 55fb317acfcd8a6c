/*
 * A read-back file record, holding FileTable's fields plus id and creation time.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class FileTableBean(val id: String = "", val created_at: String = "") : FileTable(),BaseTableBean
