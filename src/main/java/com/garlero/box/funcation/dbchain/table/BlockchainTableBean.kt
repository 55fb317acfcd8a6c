/*
 * Read-back blockchain row: all BlockchainTable fields plus id and created_at.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class BlockchainTableBean(
    val id: String = "",
    val created_at: String = "",
) : BlockchainTable(), BaseTableBean
