/*
 * Stored blockchain row: BlockChain columns plus id, created_at and created_by.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class BlockChainBean(val id:String = "",val created_at:String ="",val created_by:String ="") : BlockChain(), BaseTableBean
