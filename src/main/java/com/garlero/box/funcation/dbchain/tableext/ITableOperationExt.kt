package com.garlero.box.funcation.dbchain.tableext

/**
 * 表格操作扩展类型
 */
class ITableOperationExt {
}
