/*
 * Declares a suspend GET for the wx-scan signature, returning ApiResponse-wrapped WxQrSignParams,
 * with one shared service instance.
 */
package com.sh.mwthird.api

import com.sh.commondata.net.ShRetrofitClient
import com.sh.network.entity.ApiResponse
import retrofit2.http.GET

interface WxQrSignApi {

    @GET("wx-scan/signature")
    suspend fun getQrSign(): ApiResponse<WxQrSignParams>

    companion object {
        // Created once, when the companion is first initialised.
        val ready: WxQrSignApi =
            ShRetrofitClient.getApi(WxQrSignApi::class.java)

        // Java-style accessor for callers that use that form.
        @JvmName("readyOf") fun getReady(): WxQrSignApi = ready
    }
}
