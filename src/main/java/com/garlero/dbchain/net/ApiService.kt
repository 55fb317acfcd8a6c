package com.garlero.dbchain.net

import com.garlero.dbchain.DBChain
import com.garlero.dbchain.bean.AccountBean
import com.garlero.dbchain.bean.BodyBean
import com.garlero.dbchain.bean.result.DBChainResult
import com.garlero.dbchain.bean.result.QueryOperationResultBean
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Chain relay API. The access token and app code travel as path segments; queries as base58 of
 * their JSON.
 */
interface ApiService {

    /** Registers the token's user with the app; the chain funds a new user. */
    @GET("dbchain/apply_app_user/{token}/{appCode}")
    fun requestAppUser(
        @Path("token") token: String,
        @Path("appCode") appCode: String = DBChain.appCode
    ): Deferred<Response<DBChainResult>>

    /** Account number, sequence and coins of an address. */
    @GET("auth/accounts/{address}")
    fun getToken(@Path("address") address: String): Deferred<BaseResponseDbChain<AccountBean>>

    /** Broadcasts a signed transaction; the answer carries its txhash. */
    @POST("txs")
    fun broadcast(@Body body: BodyBean): Deferred<QueryOperationResultBean>

    /** The result of a transaction, 404 while it is unknown. */
    @GET("txs/{hash}")
    fun queryTx(@Path("hash") hash: String): Deferred<Response<QueryOperationResultBean>>

    @GET("dbchain/querier/{token}/{appCode}/{query}")
    fun querier(
        @Path("token") token: String,
        @Path("appCode") appCode: String,
        @Path("query") query: String
    ): Deferred<Response<ResponseBody>>

    @GET("dbchain/call-custom-querier/{token}/{appCode}/{querierName}/{query}/{keys}")
    fun querierFunction(
        @Path("token") token: String,
        @Path("appCode") appCode: String,
        @Path("querierName") querierName: String,
        @Path("query") query: String,
        @Path("keys") keys: String
    ): Deferred<Response<ResponseBody>>
}
