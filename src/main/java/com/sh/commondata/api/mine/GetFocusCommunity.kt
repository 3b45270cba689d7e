package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.network.entity.ApiResponse

/**
 * 获取关注的社区
 * @param userId 用户id，为空时不传
 * @param current 页码
 * @return 返回数据
 */
suspend fun getFocusCommunity(userId: String?, current: Int): ApiResponse<PageResult<CommunityInfo>>{
    // An empty userId becomes null, so it is sent like no userId; 20 items per page.
    return MineNetApi.ready.getFocusCommunity(userId?.takeIf { it.isNotEmpty() },current, 20)
}
