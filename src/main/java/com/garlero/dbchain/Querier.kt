/*
 * Sends queries built as a QueriedArray to the chain relay. querier and querierFunction encode the
 * querier list and call ApiService through request. request turns the HTTP answer or any exception
 * into a DBChainQueryResult.
 */
package com.garlero.dbchain

import com.garlero.dbchain.bean.result.DBChainQueryResult
import com.garlero.dbchain.ktx.toJsonSort
import com.garlero.dbchain.net.ApiService
import com.garlero.dbchain.util.coding.base58Encode
import com.garlero.network.RetrofitClient
import com.garlero.network.util.logE
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Runs the query; content is the raw body, {"height":..,"result":[rows]}. A failed request or a
 * non-2xx answer gives isSuccess false and no content.
 */
suspend fun querier(queriedArray: QueriedArray): DBChainQueryResult = request {
    // A null appCode on the array falls back to the app code DBChain was initialised with.
    it.querier(createAccessToken(), queriedArray.appCode ?: DBChain.appCode, queriedArray.encode())
}

@JvmName("querierOf")
suspend fun QueriedArray.querier(): DBChainQueryResult = querier(this)

/** Runs the query through the chain's custom querier [querierName]. */
suspend fun querierFunction(
    querierName: String,
    queriedArray: QueriedArray,
    keys: Array<String> = emptyArray()
): DBChainQueryResult = request {
    // The keys are encoded like the query: a JSON list, as UTF-8 bytes, then base58.
    it.querierFunction(
        createAccessToken(), queriedArray.appCode ?: DBChain.appCode, querierName, queriedArray.encode(),
        keys.toList().toJsonSort().toByteArray(Charsets.UTF_8).base58Encode()
    )
}

/**
 * Base58 has no slash, so the encoded query fits into a single path segment.
 */
private fun QueriedArray.encode() = querierList.toJsonSort().toByteArray(Charsets.UTF_8).base58Encode()

private suspend fun request(call: (ApiService) -> kotlinx.coroutines.Deferred<Response<ResponseBody>>): DBChainQueryResult {
    return try {
        val response = call(RetrofitClient.createService(DBChain.baseUrl, ApiService::class.java)).await()
        // A 2xx answer with an empty body still counts as success, with null content.
        if (response.isSuccessful) DBChainQueryResult(true, response.body()?.string())
        else DBChainQueryResult(false, null)
    } catch (e: Exception) {
        logE("发生了错误，错误信息: ${e.message}")
        DBChainQueryResult(false, null)
    }
}
