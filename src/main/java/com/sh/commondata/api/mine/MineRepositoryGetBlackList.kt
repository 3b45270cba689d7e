/*
 * Fetches the blacklist of users and adds no filtering or handling of its own.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.ActionUserInfo
import com.sh.network.entity.ApiResponse

/**
 * 获取黑名单
 */
internal suspend inline fun mineRepositoryGetBlackList(): ApiResponse<List<ActionUserInfo>> {
    return MineNetApi.ready.getBlackList()
}
