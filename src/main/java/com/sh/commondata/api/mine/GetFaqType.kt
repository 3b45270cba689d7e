/*
 * Suspending wrapper that fetches the list of FAQ types from MineNetApi.ready and returns its
 * response unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.FaqTypeInfo
import com.sh.network.entity.ApiResponse

/**
 * 获取FAQ类型
 * @return ApiResponse<List<FaqTypeInfo>>
 */
suspend fun getFaqType(): ApiResponse<List<FaqTypeInfo>> {
    return MineNetApi.ready.getFaqType()
}
