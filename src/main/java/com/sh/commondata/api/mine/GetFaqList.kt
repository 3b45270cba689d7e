package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.FaqInfo
import com.sh.network.entity.ApiResponse

/**
 * 根据FAQ类型，获取相关FAQ列表
 *
 * @param id FAQ类型id
 * @return ApiResponse<List<FaqInfo>>
 */
suspend fun getFaqList(id: String): ApiResponse<List<FaqInfo>> {
    // id is forwarded as given, and the FAQ list is not paged.
    return MineNetApi.ready.getFaqList(id)
}
