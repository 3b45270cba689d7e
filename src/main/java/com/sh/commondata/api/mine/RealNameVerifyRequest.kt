/*
 * Forwards a name and ID card number to MineNetApi.ready.realNameVerify, returning an untyped
 * response.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

suspend fun realNameVerifyRequest(name: String, idCard: String): ApiResponse<Any> =
    MineNetApi.ready.realNameVerify(name, idCard)
