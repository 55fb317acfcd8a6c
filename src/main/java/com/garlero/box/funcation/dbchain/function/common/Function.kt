/*
 * Names under which FunctionRegister registers scripts and CommonFunction calls them. Both sides
 * must use the same constant, or a call will not reach its script.
 */
package com.garlero.box.funcation.dbchain.function.common

class Function {
    companion object {
        const val INSERT_MULT = "function_name_insert_mult"
        const val FREEZE_MULT = "function_name_freeze_mult"
        const val FREEZE_RELATION = "function_name_freeze_relation"
        const val INSERT_RELATION = "function_name_insert_relation"
        const val INSERT_RELATION_MULT = "function_name_insert_relation_mult"
        const val UPDATE = "function_name_update"
        const val UPDATE_RELATION = "function_name_update_relation"
        const val QUERY_INHERIT = "query_inherit"
        const val QUERY_DATABASE_1_VIP = "query_database_1_vip"
    }
}
