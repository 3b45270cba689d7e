/*
 * Ignores a friend application by its id through MineNetApi.ready, returning an untyped response.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

suspend fun ignoreFriendApplyRequest(applyId: String): ApiResponse<Any> =
    MineNetApi.ready.ignoreFriendApply(applyId)
