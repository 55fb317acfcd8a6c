/*
 * Builds the argument arrays for the registered chain scripts and invokes them, either right away
 * with callFunction or, for createRelationInsert, as a Message. Every relation variant writes the
 * master table and its value first. Then, for each FunctionBean, it writes a tableName__ marker, a
 * foreignKeyName__ marker and that bean's values, so the script can tell where each child table
 * starts. Apart from callFreezeMult, which writes the array text itself, the lists are serialized
 * by JsonParseProxy, and each suspend call returns the Boolean from callFunction.
 */
package com.garlero.box.funcation.dbchain.function.common

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.function.bean.FunctionBean
import com.garlero.dbchain.bean.Message
import com.garlero.dbchain.callFunction
import com.garlero.dbchain.createCallFunctionMessage

class CommonFunction {
    companion object {
        /**
         * These prefixes let the scripts split one flat variadic argument list into per-table
         * groups.
         */
        const val PREFIX_TABLE = "tableName__"
        const val PREFIX_FOREIGNKEY = "foreignKeyName__"


        /**
         *
         * 冻结多张表的多条数据
         * [
         *      "tableName__tableName1","freezeId-1","freezeId-2",
         *      "tableName__tableName2","freezeId-1","freezeId-2",
         *      "...",
         * ]
         *
         */
        suspend fun callFreezeMult(parameters: List<FunctionBean>): Boolean {
            // No beans means nothing to freeze, so it returns true without calling the chain.
            if (parameters.isNullOrEmpty()) {
                return true
            }
            // Builds the inside of a JSON string array by hand: each value is preceded by "," and
            // beans are joined by ",", while the outermost quotes come from the final template.
            var values = StringBuilder()
            var i = 0
            while (i < parameters.size) {
                var bean = parameters.get(i)
                val parameterValue = StringBuilder(
                    """
                    $PREFIX_TABLE${bean.tableName}
                    """.trimIndent())
                for (valuel in bean.valueList) {
                    parameterValue.append(
                        """
                            ","$valuel
                        """.trimIndent())
                }
                // The separator goes only between beans, so the last bean leaves no empty trailing
                // element.
                if (i != parameters.size - 1) {
                    parameterValue.append("\",\"")
                }
                values.append(parameterValue)
                i++
            }
            // Example: beans (t1,[a,b]) and (t2,[c]) give
            // ["tableName__t1","a","b","tableName__t2","c"]; values are written into the text
            // unchanged.
            return callFunction(
                Function.FREEZE_MULT,
                """
                [
                    "$values"
                ]
            """.trimIndent()
            )
        }

        /**
         * 插入主表数据及一条关联表数据
         * [
         *      "tableNameA","tableA_value",
         *      "tableNameB","tableB_value",
         *      "tableB_idFieldName"
         * ]
         */
        suspend fun callRelation(
            tableNameA: String,
            tableA_value: String,
            tableNameB: String,
            tableB_value: String,
            tableB_idFieldName: String
        ): Boolean {
            // The five arguments go in the exact order the insert-relation script declares. The
            // script inserts table A, then inserts table B with tableB_idFieldName set to the new
            // A id.
            var parameterValue = ArrayList<String>()
            parameterValue.add(tableNameA)
            parameterValue.add(tableA_value)
            parameterValue.add(tableNameB)
            parameterValue.add(tableB_value)
            parameterValue.add(tableB_idFieldName)
            return callFunction(
                Function.INSERT_RELATION,
                JsonParseProxy.toJsonString(parameterValue)
            )
        }

        /**
         * 插入主表数据及多张关联子表数据
         * [
         *      "tableNameA","tableA_value",
         *      "tableName__tableNameB","foreignKeyName__xxx","value...","value...",
         *      "tableName__tableNameC","foreignKeyName__xxx","value...","value...",
         *      "..."
         * ]
         */
        suspend fun callRelationMult(
            tableNameA: String,
            tableA_value: String,
            parameters: List<FunctionBean>
        ): Boolean {
            val parameterValue = ArrayList<String>()
            parameterValue.add(tableNameA)
            parameterValue.add(tableA_value)
            // The foreignKeyName__ entry follows each table marker, and a bean with an empty
            // valueList still adds both markers.
            for (bean in parameters) {
                parameterValue.add(PREFIX_TABLE + bean.tableName)
                parameterValue.add(PREFIX_FOREIGNKEY + bean.foreignKeyName)
                for (valuel in bean.valueList) {
                    parameterValue.add(valuel)
                }
            }
            // The relation-mult script inserts the master row, then passes its id and the
            // remaining arguments to ForeignMultInsert.
            return callFunction(
                Function.INSERT_RELATION_MULT,
                JsonParseProxy.toJsonString(parameterValue)
            )
        }

        /**
         * 更新数据：插入新数据并冻结旧数据
         *
         */
        suspend fun callUpdate(tableName: String, freezeId: String, value: String): Boolean {
            // The update script inserts value into tableName first and only then freezes freezeId,
            // so a failed insert leaves the old row unfrozen.
            val parameterValue = ArrayList<String>()
            parameterValue.add(tableName)
            parameterValue.add(freezeId)
            parameterValue.add(value)

            return callFunction(
                Function.UPDATE,
                JsonParseProxy.toJsonString(parameterValue)
            )
        }

        /**
         * 修改主表和新的子表
         * [
         *      "masterTableName,mastereId,slave1,fkName1,slave2,fkName2...",
         *      "tableNameA","tableA_value",
         *      "tableName__tableNameB","foreignKeyName__xxx","value...","value...",
         *      "tableName__tableNameC","foreignKeyName__xxx","value...","value...",
         *      "..."
         * ]
         */
        suspend fun callUpdateRelation(
            deleteParameter: String,
            masterTableName: String,
            masteTable_value: String,
            parameters: List<FunctionBean>
        ): Boolean {
            val parameterValue = ArrayList<String>()
            // deleteParameter is one comma-joined string naming the master row and the child
            // tables to freeze. It must come first, because the script freezes it before
            // inserting.
            parameterValue.add(deleteParameter)
            parameterValue.add(masterTableName)
            parameterValue.add(masteTable_value)
            for (bean in parameters) {
                parameterValue.add(PREFIX_TABLE + bean.tableName)
                parameterValue.add(PREFIX_FOREIGNKEY + bean.foreignKeyName)
                for (valuel in bean.valueList) {
                    parameterValue.add(valuel)
                }
            }
            return callFunction(
                Function.UPDATE_RELATION,
                JsonParseProxy.toJsonString(parameterValue)
            )
        }

        /***
         * 创建关联插入的消息
         * [
         *      "tableNameA", "tableA_value",
         *      "tableName__tableNameB", "foreignKeyName__xxx", "value...", "value...",
         *      "tableName__tableNameC", "foreignKeyName__xxx", "value...", "value...",
         *      "..."
         * ]
         */
        fun createRelationInsert(
            tableNameA: String,
            tableA_value: String,
            parameters: List<FunctionBean>
        ): Message {
            // Uses the same layout as callRelationMult and targets the same relation-mult script,
            // but the Message is only built and returned here, not sent.
            val list = ArrayList<String>()
            list.add(tableNameA)
            list.add(tableA_value)
            for (bean in parameters) {
                list.add(PREFIX_TABLE + bean.tableName)
                list.add(PREFIX_FOREIGNKEY + bean.foreignKeyName)
                for (s in bean.valueList) {
                    list.add(s)
                }
            }
            val content = JsonParseProxy.toJsonString(list)
            return createCallFunctionMessage(Function.INSERT_RELATION_MULT ,content)
        }
    }
}
