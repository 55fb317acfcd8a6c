/*
 * A read-back Inherit record that adds id, creation time, creator and a mutable isComplete flag.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class InheritBean(val id: String = "", val created_at: String = "" ,val created_by: String = "",var isComplete:Boolean = false) : Inherit(),
    BaseTableBean
