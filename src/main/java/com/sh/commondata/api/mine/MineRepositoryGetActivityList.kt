/*
 * Fetches the activity-center list; being suspend inline, its body runs inside the calling
 * coroutine.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.ActivityCenterInfo
import com.sh.network.entity.ApiResponse

/**
 * 获取活动中心活动列表
 */
internal suspend inline fun mineRepositoryGetActivityList(): ApiResponse<List<ActivityCenterInfo>> {
    return MineNetApi.ready.getActivityList()
}
