/*
 * Turns optional lists of file, tag and data rows into FunctionBean entries, one per supplied
 * list. Each entry holds its table name, every row serialised through the matching field2String
 * helper, and a fixed key-column string. A null list adds nothing, while an empty list still adds
 * a bean with no strings.
 */
package com.garlero.box.funcation.dbchain.function.common

import com.garlero.box.funcation.dbchain.function.DatableTableFunction
import com.garlero.box.funcation.dbchain.function.FilableTableFunction
import com.garlero.box.funcation.dbchain.function.TaggableTableFunction
import com.garlero.box.funcation.dbchain.function.bean.FunctionBean
import com.garlero.box.funcation.dbchain.table.DatableTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.TaggableTable

fun generateFunctionList(
    filableList: List<FilableTable>? = null,
    taggableList: List<TaggableTable>? = null,
    datableList: List<DatableTable>? = null
): List<FunctionBean> {
    val functionList: MutableList<FunctionBean> = ArrayList()

    // Beans are appended in file, tag, data order, so passing file and data lists with tags null
    // gives a two-element result, file first.
    filableList?.let {
        val stringList: MutableList<String> = ArrayList()
        for (file in it) {
            stringList.add(FilableTableFunction.field2String(file))
        }
        functionList.add(
            FunctionBean(FilableTable.tableName, stringList, "filableid")
        )
    }
    taggableList?.let {
        val stringList: MutableList<String> = java.util.ArrayList()
        for (tag in taggableList) {
            stringList.add(TaggableTableFunction.field2String(tag))
        }
        functionList.add(
            FunctionBean(TaggableTable.tableName, stringList, "taggableid")
        )
    }
    datableList?.let {
        val stringList: MutableList<String> = ArrayList()
        for (data in it) {
            stringList.add(DatableTableFunction.field2String(data))
        }
        functionList.add(
            FunctionBean(DatableTable.tableName, stringList, "datable_receiveid")
        )
    }

    return functionList
}
