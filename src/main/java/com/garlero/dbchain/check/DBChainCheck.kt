/*
 * Decides whether a query operation succeeded by scanning its raw log for error keywords, and
 * treats a null result or a null log as a failure.
 */
package com.garlero.dbchain.check

import com.garlero.dbchain.bean.result.QueryOperationResultBean

/**
 * 校验操作的结果是否成功
 * */
fun checkDBChainOperactionSuccess(queryOperationResultBean: QueryOperationResultBean?): Boolean {
    if (null == queryOperationResultBean) {
        return false
    }
    if (queryOperationResultBean.raw_log == null) return false
    // Each check is a case-sensitive substring match, and the first keyword found returns false.
    if (queryOperationResultBean.raw_log.contains("unknown request")) return false
    if (queryOperationResultBean.raw_log.contains("failed")) return false
    if (queryOperationResultBean.raw_log.contains("panic")) return false
    if (queryOperationResultBean.raw_log.contains("internal")) return false
    return true
}
