/*
 * Fetches one page of a user's fans through MineNetApi.ready.getUserFans, with the page size fixed
 * at 20.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.CommonUserInfo
import com.sh.network.entity.ApiResponse

suspend fun getUserFansRequest(userId: String, current: Int): ApiResponse<PageResult<CommonUserInfo>> =
    MineNetApi.ready.getUserFans(userId, current, 20)
