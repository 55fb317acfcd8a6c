package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.ITable

/**
 * A row of the "inherit" table as the inherit functions read it back (see Inherit for the
 * query layer).
 */
open class InheritTable(
    var name: String = "",
    var state: String = "",
    var from_address: String = "",
    var receive_address: String = "",
    var receive_nikename: String = "",
    var receive_time: String = "",
    var memo: String? = null,
) {
    companion object : ITable {
        override val tableName: String
            get() = "inherit"
    }
}
