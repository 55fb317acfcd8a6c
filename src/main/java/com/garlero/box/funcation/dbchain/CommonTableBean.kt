package com.garlero.box.funcation.dbchain

/*
    table name and id
 */
class CommonTableBean constructor(var tableName: String? = null,var id : String)
