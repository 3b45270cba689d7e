package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.MessageReplyInfo
import com.sh.network.entity.ApiResponse

// Page size is fixed at 20
suspend fun getNotifyReplyMe(flag: String): ApiResponse<PageResult<MessageReplyInfo>> = MineNetApi.ready.getNotifyReplyMe(flag, 20)
