/*
 * Adds the row id and creation time to DatableTable's columns, plus a match test on type and
 * origin id that ignores receive id.
 */
package com.garlero.box.funcation.dbchain.table

import android.text.TextUtils
import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class DatableTableBean(
    val id: String = "",
    val created_at: String = ""
) : DatableTable(), BaseTableBean {
    fun equals(databletype: String, datable_originid: String): Boolean {
        return TextUtils.equals(databletype, this.databletype) && TextUtils.equals(datable_originid, this.datable_originid)
    }
}
