package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

/**
 * The defaults allow the no-argument construction used by transformation.
 */
class InheritableTableBean(val id: String = "", val created_at: String = "") : InheritableTable(), BaseTableBean {

}
