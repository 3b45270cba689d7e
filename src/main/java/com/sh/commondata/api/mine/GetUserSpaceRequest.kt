/*
 * Fetches a user's space info by id, delegating straight to MineNetApi.ready.getUserSpace.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.UserSpaceInfo
import com.sh.network.entity.ApiResponse

suspend fun getUserSpaceRequest(id: String): ApiResponse<UserSpaceInfo> =
    MineNetApi.ready.getUserSpace(id)
