/*
 * Fetches one page of MessageInfo; unlike getMyFans, which fixes the page size at 20, the caller
 * supplies both current and size.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.MessageInfo
import com.sh.network.entity.ApiResponse

suspend fun getMessageList(current: Int, size: Int): ApiResponse<PageResult<MessageInfo>> = MineNetApi.ready.getMessageList(current, size)
