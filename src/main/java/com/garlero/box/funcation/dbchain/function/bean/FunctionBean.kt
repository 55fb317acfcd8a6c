package com.garlero.box.funcation.dbchain.function.bean

/**
 * valueList holds plain ids in transformationById but field2String JSON arrays in callUpdate.
 */
data class FunctionBean(
    val tableName: String, //要更新的表名
    val valueList: List<String>, //要更新表中动作的json格式
    val foreignKeyName: String = "" //用于确定要更新的是外键或者id 不填的情况更新横栏id 填了外键之后 就根据外键更新多条数据
)
