/*
 * Takes no arguments, calls MineNetApi.ready.sign and returns its TaskReward list response.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.TaskReward
import com.sh.network.entity.ApiResponse

suspend fun signRequest(): ApiResponse<List<TaskReward>> =
    MineNetApi.ready.sign()
