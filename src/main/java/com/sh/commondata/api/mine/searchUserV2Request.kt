/*
 * Unlike searchUserRequest, this takes a parameter map that allows no null values and returns a
 * PageResult of UserInfo instead of a plain list.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.common.bean.UserInfo
import com.sh.network.entity.ApiResponse

suspend fun searchUserV2Request(param: Map<String, Any>): ApiResponse<PageResult<UserInfo>> =
    MineNetApi.ready.searchUserV2(param)
