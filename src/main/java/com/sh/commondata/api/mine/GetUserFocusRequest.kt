/*
 * Fetches one page of the users a given user follows through MineNetApi.ready.getUserFocus, always
 * asking for 20 entries.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.CommonUserInfo
import com.sh.network.entity.ApiResponse

suspend fun getUserFocusRequest(userId: String, current: Int): ApiResponse<PageResult<CommonUserInfo>> =
    MineNetApi.ready.getUserFocus(userId, current, 20)
