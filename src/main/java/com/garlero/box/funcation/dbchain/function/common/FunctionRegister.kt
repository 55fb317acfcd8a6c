/*
 * Registers the chain scripts that CommonFunction later calls by name. Each addFunction call
 * passes the function name, a JSON sample of the argument layout and a script body. The body calls
 * DBChainFunction operations in sequence and returns the first non-empty err. init runs all seven
 * registrations one after another and only logs each Boolean, so a failed registration does not
 * stop the rest and shows only in the log.
 */
package com.garlero.box.funcation.dbchain.function.common

import android.util.Log
import com.garlero.dbchain.addFunction

class FunctionRegister {
    companion object {
         suspend fun init() {
            // The number in each log message follows the registration order, which ties a false
            // result to its function.
            Log.i("registerFunction","1: ${registerInsertMult()}")
            Log.i("registerFunction","2: ${registerFreezeMult()}")
            Log.i("registerFunction","3: ${registerRelation()}")
            Log.i("registerFunction","4: ${registerRelationMult()}")
            Log.i("registerFunction","5: ${registerUpdate()}")
            Log.i("registerFunction","6: ${registerUpdateRelation()}")
            Log.i("registerFunction","7: ${registerFreezeRelation()}")
        }

        suspend fun registerInsertMult(): Boolean {
            return registerMult(Function.INSERT_MULT, DBChainFunction.INSERT_MULT)
        }

        suspend fun registerFreezeMult(): Boolean {
            return registerMult(Function.FREEZE_MULT, DBChainFunction.FREEZE_MULT)
        }

        /**
         * Shared by insert-mult and freeze-mult: the script forwards all arguments to actionName
         * and returns its err, so the layout is whatever that operation accepts, such as
         * ["tableName","value..."]. The script body is passed without trimIndent.
         */
        suspend fun registerMult(functionName: String, actionName: String): Boolean {
            return addFunction(functionName, """
                [
                    "tableName","value..."
                ]
            """.trimIndent(),
                """
                 function ${functionName}(...){
            count,err = ${actionName}(...)
            if (err != "")
            {
            return err
            }
            return ""
            }
            """)
        }

        /**
         * The second insert passes tableB_idFieldName and fid, so the child row stores the id of
         * the row just inserted into table A. An error from either insert stops the script and is
         * returned.
         */
        suspend fun registerRelation(): Boolean {
            return addFunction(Function.INSERT_RELATION, """
                [
                    "tableNameA","tableA_value",
                    "tableNameB","tableB_value",
                    "tableB_idFieldName"
                ]
            """.trimIndent(),
                """
                 function ${Function.INSERT_RELATION}(tableNameA,tableA_value,tableNameB,tableB_value,tableB_idFieldName){
            fid,err=${DBChainFunction.INSERT}(tableNameA,tableA_value)
            if (err != ""){
            return err
            }
            id,err=${DBChainFunction.INSERT}(tableNameB,tableB_value,tableB_idFieldName,fid)
            if (err != ""){
            return err
            }
            return ""
            }
            """)
        }

        /**
         * After the master insert, the remaining variadic arguments go to ForeignMultInsert
         * together with the new master id. These are the tableName__ and foreignKeyName__ groups
         * built by CommonFunction.
         */
        suspend fun registerRelationMult(): Boolean {
            return addFunction(Function.INSERT_RELATION_MULT, """
                [
                    "tableNameA","tableA_value",
                    "${CommonFunction.PREFIX_TABLE}B","${CommonFunction.PREFIX_FOREIGNKEY}xxx","value...",
                    "${CommonFunction.PREFIX_TABLE}C","${CommonFunction.PREFIX_FOREIGNKEY}xxx","value...",
                    "..."
                ]
            """.trimIndent(),
                """
                 function ${Function.INSERT_RELATION_MULT}(tableNameA,tableA_value,...){
            fid,err=${DBChainFunction.INSERT}(tableNameA,tableA_value)
            if (err != ""){
                return err
            }
            count,err = ${DBChainFunction.INSERT_RELATION}(fid,...)
            if (err != ""){
              return err
            }
            }
            """)
        }

        /**
         * Inserts the new value before it freezes freezeId. If the insert fails, the old row stays
         * active; if the freeze fails, its error is returned after the new row already exists.
         */
        suspend fun registerUpdate(): Boolean {
            return addFunction(Function.UPDATE, """
                [
                    "tableName","freezeId","newData_value"
                ]
            """.trimIndent(),
                """
                 function ${Function.UPDATE}(tableName,freezeId,newData_value){
            fid,err=${DBChainFunction.INSERT}(tableName,newData_value)
            if (err != ""){
            return err
            }
            id,err=${DBChainFunction.FREEZE_MULT}(tableName,freezeId)
            if (err != ""){
            return err
            }
            return ""
            }
            """)
        }

        /**
         * 修改信息
         */
        suspend fun registerUpdateRelation(): Boolean {
            // Three stages run in order: freeze what relationDel describes, insert the new master
            // row, then insert the child groups linked to its id. Any err ends the script at that
            // stage, and earlier stages stay done.
            return addFunction(Function.UPDATE_RELATION, """
                [
                    "masterTableName,mastereId,slave1,fkName1,slave2,fkName2...",
                    "masterTableName","masterTable_value",
                    "${CommonFunction.PREFIX_TABLE}B","${CommonFunction.PREFIX_FOREIGNKEY}xxx","value...",
                    "${CommonFunction.PREFIX_TABLE}C","${CommonFunction.PREFIX_FOREIGNKEY}xxx","value...",
                    "..."
                ]
            """.trimIndent(),
                """
                 function ${Function.UPDATE_RELATION}(relationDel,masterTableName,masterTable_value,...){
            err = ${DBChainFunction.FREEZE_RELATION}(relationDel)
            if (err != ""){
                return err
            }
            fid,err=${DBChainFunction.INSERT}(masterTableName,masterTable_value)
            if (err != ""){
                return err
            }
            count,err = ${DBChainFunction.INSERT_RELATION}(fid,...)
            if (err != ""){
                return err
            }
            }
            """)
        }

        /**
         * Runs only the RelationDelete step of the update-relation script, with the same
         * comma-joined descriptor as its one argument.
         */
        suspend fun registerFreezeRelation(): Boolean {
            return addFunction(Function.FREEZE_RELATION, """
                [
                    "masterTableName,mastereId,slave1,fkName1,slave2,fkName2..."
                ]
            """.trimIndent(),
                """
                 function ${Function.FREEZE_RELATION}(relationDel){
            err = ${DBChainFunction.FREEZE_RELATION}(relationDel)
            if (err != ""){
                return err
            }
            }
            """)
        }
    }
}
