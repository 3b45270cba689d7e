/*
 * Takes no arguments and returns MineNetApi.ready's pending apply count response without
 * unwrapping it.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

suspend fun getPendingApplyCount(): ApiResponse<Int> = MineNetApi.ready.getPendingApplyCount()
