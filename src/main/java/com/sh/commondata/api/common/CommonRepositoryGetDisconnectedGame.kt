/*
 * Suspending call with no arguments that forwards to CommonNetApi.ready.getDisconnectedGame and
 * returns its response unchanged.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.DisconnectedGameInfo
import com.sh.network.entity.ApiResponse

suspend fun getDisconnectedGame(): ApiResponse<DisconnectedGameInfo> =
    CommonNetApi.ready.getDisconnectedGame()
