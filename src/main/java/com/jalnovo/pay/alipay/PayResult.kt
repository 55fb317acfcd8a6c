package com.jalnovo.pay.alipay

/**
 * The result map of PayTask.payV2; resultStatus "9000" means paid.
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
}
