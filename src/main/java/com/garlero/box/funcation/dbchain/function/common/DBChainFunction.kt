/*
 * Names of chain operations that the script bodies registered by FunctionRegister call, such as
 * row inserts, multi-row freezes and relation freezes.
 */
package com.garlero.box.funcation.dbchain.function.common

class DBChainFunction {

    companion object {
        const val INSERT = "Insert"
        const val INSERT_MULT = "MultInsert"
        const val INSERT_RELATION = "ForeignMultInsert"

        const val FREEZE_MULT = "MultFreeze"
        const val FREEZE_RELATION = "RelationDelete"

        const val QUERY_INHERIT = "specFindRowsBy"
    }
}
