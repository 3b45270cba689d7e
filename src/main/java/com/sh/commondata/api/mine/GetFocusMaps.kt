package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.network.entity.ApiResponse

/**
 * 获取关注的地图
 * @param userId 用户id，为空时不传
 * @param nextFlag 下一页最小ID
 * @return 返回数据
 */
suspend fun getFocusMaps(userId: String?, nextFlag: String): ApiResponse<PageResult<MapInfo>>{
    // An empty userId becomes null; pages are keyed by nextFlag, 20 items each.
    return MineNetApi.ready.getFocusMaps(userId?.takeIf { it.isNotEmpty() },nextFlag,20)
}
