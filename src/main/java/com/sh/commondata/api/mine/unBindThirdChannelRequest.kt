/*
 * Passes the type string to MineNetApi.ready.unBindThirdChannel and returns its untyped response.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

suspend fun unBindThirdChannelRequest(type: String): ApiResponse<Any> =
    MineNetApi.ready.unBindThirdChannel(type)
