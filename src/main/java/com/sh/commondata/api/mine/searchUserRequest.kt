/*
 * Passes the keyword to MineNetApi.ready.searchUser and returns an unpaged UserInfo list response.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.UserInfo
import com.sh.network.entity.ApiResponse

suspend fun searchUserRequest(keyword: String): ApiResponse<List<UserInfo>> =
    MineNetApi.ready.searchUser(keyword)
