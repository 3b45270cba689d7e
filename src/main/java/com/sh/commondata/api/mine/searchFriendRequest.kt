/*
 * Sends a caller-built map, where values may be null, to MineNetApi.ready.searchFriend and returns
 * a PageResult of FriendSearchInfo.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.FriendSearchInfo
import com.sh.network.entity.ApiResponse

suspend fun searchFriendRequest(
    param: Map<String, Any?>
): ApiResponse<PageResult<FriendSearchInfo>> =
    MineNetApi.ready.searchFriend(param)
