/*
 * Bankcard row type: BankcardTable fields plus id and created_at.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class BankcardTableBean(val id:String = "",val created_at:String ="") : BankcardTable(), BaseTableBean
