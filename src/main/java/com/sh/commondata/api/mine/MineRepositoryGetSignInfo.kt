package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.SignInfo
import com.sh.network.entity.ApiResponse

/**
 * 签到信息
 */
suspend fun getSignInfo(): ApiResponse<List<SignInfo>> =
    MineNetApi.ready.getSignInfo()
