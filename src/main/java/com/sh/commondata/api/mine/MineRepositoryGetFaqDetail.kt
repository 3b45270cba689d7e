/*
 * Fetches a single FAQ entry by id, forwarding the id to MineNetApi.ready.getFaqDetail unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.FaqInfo
import com.sh.network.entity.ApiResponse

/**
 * 获取问题详情
 */
internal suspend inline fun mineRepositoryGetFaqDetail(
    id: String
): ApiResponse<FaqInfo> {
    return MineNetApi.ready.getFaqDetail(id)
}
