/*
 * Builds a signed access token from the app's DBChain key and uses it, or a given address, in
 * network calls through a Retrofit-created ApiService. Both network functions check connectivity
 * first, then log and swallow HTTP, connection and other exceptions, returning a failure value
 * instead of throwing.
 */
package com.garlero.dbchain

import com.garlero.dbchain.bean.result.DBChainQueryResult
import com.garlero.dbchain.bean.result.DBChainResult
import com.garlero.dbchain.cosmossig.sign
import com.garlero.dbchain.net.ApiService
import com.garlero.dbchain.util.coding.base58Encode
import com.garlero.dbchain.util.coding.HexUtil
import com.garlero.network.RetrofitClient
import com.garlero.network.util.isNetworkAvailable
import com.garlero.network.util.logE

import java.net.ConnectException

import retrofit2.HttpException
import retrofit2.Response

// Token format: base58(publicKey) + ":" + timestamp + ":" + base58(signature of timestamp)
fun createAccessToken(): String {
    val timestamp = System.currentTimeMillis().toString()
    // The result of sign goes through HexUtil.decode before base58 encoding, so the token carries
    // the encoded signature bytes rather than hex text.
    val sig =
        HexUtil.decode(timestamp.toByteArray(Charsets.UTF_8).sign(DBChain.dbChainKey.privateKey32)).base58Encode()
    val publicKey = HexUtil.decode(DBChain.dbChainKey.publicKey33).base58Encode()

    return publicKey + ":" + timestamp + ":" + sig

}

suspend fun requestAppUser(): DBChainQueryResult {
    // Stays null when offline or when the call throws, and the return maps that to false.
    var response: Response<DBChainResult>? = null
    try {
        if (isNetworkAvailable()) {
            response =
                RetrofitClient.createService(DBChain.baseUrl, ApiService::class.java)
                    .requestAppUser(createAccessToken()).await()
        }
    } catch (e: HttpException) {
        logE("错误码: ${e.code()}  错误信息: ${e.message()}")
    } catch (e: ConnectException) {
        logE("发生了错误，错误信息: ${e.message}")
    } catch (e: Exception) {
        logE("发生了错误，错误信息: ${e.message}")
    }
    // The response body is not read, so only the success flag is reported.
    return DBChainQueryResult(response?.isSuccessful ?: false, null)
}

suspend fun getToken(address: String): Int {
    return try {
        if (isNetworkAvailable()) {
            RetrofitClient.createService(DBChain.baseUrl, ApiService::class.java)
                .getToken(address).await().result.value.coins
                .find { it.denom == "dbctoken" }?.amount?.toInt() ?: 0
        } else {
            0
        }
    } catch (e: HttpException) {
        logE("错误码: ${e.code()}  错误信息: ${e.message()}")
        0
    } catch (e: ConnectException) {
        logE("发生了错误，错误信息: ${e.message}")
        0
    } catch (e: Exception) {
        logE("发生了错误，错误信息: ${e.message}")
        0
    }
}
