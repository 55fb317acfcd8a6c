/*
 * Boolean guards for inheritance actions, where true means the action should stop. Most of them
 * show a toast, and those posted through a main-looper Handler can run from any thread.
 */
package com.garlero.box.funcation.dbchain.util

import android.os.Handler
import android.os.Looper
import com.garlero.box.funcation.dbchain.table.DatableTable
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.dbchain.DbChainKey
import com.module.network.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * receive_time goes through toLong, so a non-numeric value throws. A time at or before now counts
 * as complete.
 */
fun interceptInheritComplete(inheritBean: InheritBean) =
    if (inheritBean.receive_time.toLong() > System.currentTimeMillis()) {
        false
    } else {
        toastInheritTime()
        true
    }


fun toastInheritTime() {
    Handler(Looper.getMainLooper()).post { toast("已经传承，不能再操作！") }
}

suspend fun interceptInherit(
    dbChainKey: DbChainKey,
    tableName: String,
    id: String
) =
    withContext(Dispatchers.IO) {
        DatableTable.query(dbChainKey, tableName, id)
    } != null

fun interceptInheritTime(receive_time: Long): Boolean {
    // This blocks any time less than 24 hours (86,400,000 ms) ahead, past times included. A time
    // exactly 24 hours ahead passes.
    if (receive_time - System.currentTimeMillis() < 24 * 3600 * 1000L) {
        toast("为确保传承成功，传承时间须设置为当前时间24h之后")
        return true
    }
    return false
}

fun toastDev() {
    Handler(Looper.getMainLooper()).post { toast("敬请期待") }
}
