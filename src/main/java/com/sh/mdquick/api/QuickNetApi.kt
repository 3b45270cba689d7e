/*
 * Declares the Retrofit endpoints for the quicksdk channel: a login POST that sends a request
 * body, and a pay-order POST whose path carries an id.
 */
package com.sh.mdquick.api

import com.sh.commondata.net.ShRetrofitClient
import com.sh.mdquick.api.bean.LoginInfo
import com.sh.mdquick.api.bean.LoginParam
import com.sh.mdquick.api.bean.QuickPayInfo
import com.sh.network.entity.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface QuickNetApi {

    @POST("channel/quicksdk/login")
    suspend fun login(@Body param: LoginParam): ApiResponse<LoginInfo?>

    /**
     * The id fills the {id} segment, so "42" gives unify-pay/pay/42/quicksdk.
     */
    @POST("unify-pay/pay/{id}/quicksdk")
    suspend fun createQuickPayInfo(@Path("id") id: String): ApiResponse<QuickPayInfo>

    companion object {
        // This is created once, when the companion is first used, so every caller shares one
        // proxy.
        val ready: QuickNetApi = ShRetrofitClient.getApi(QuickNetApi::class.java)
    }
}
