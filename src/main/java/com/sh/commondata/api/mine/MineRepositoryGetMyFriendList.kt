/*
 * Sends the caller-built parameter map unchanged to MineNetApi.ready; no page size is fixed here,
 * unlike getMyFans.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.FriendListInfo
import com.sh.network.entity.ApiResponse

suspend fun getMyFriendList(param: Map<String, Any>): ApiResponse<PageResult<FriendListInfo>> = MineNetApi.ready.getMyFriendList(param)
