package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.UseExpCardInfo
import com.sh.network.entity.ApiResponse

/**
 * 经验卡使用信息查询
 */
suspend fun getUseExpCardInfo(): ApiResponse<UseExpCardInfo> =
    MineNetApi.ready.getUseExpCardInfo()
