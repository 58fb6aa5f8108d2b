package com.ty.tyclient.bean

/**
 * The result map of Alipay's PayTask.payV2; resultStatus "9000" means paid.
 */
class PayResult(rawResult: Map<String?, String?>?) {

    val resultStatus: String? = rawResult?.get("resultStatus")
}
