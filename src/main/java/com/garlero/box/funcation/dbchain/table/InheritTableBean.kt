/*
 * Serializable record with an id, a creation time and a completion flag; the no-argument
 * constructor sets id "-1" and passes two empty strings to InheritTable.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

import java.io.Serializable

class InheritTableBean(val id:String,
                       val created_at:String,
                       var isComplete:Boolean= false): InheritTable("",""), BaseTableBean,
    Serializable {
    constructor() : this("-1", "")
}
