/*
 * Returns a PageResult of PlatformGoods from the activity-specific products call, passing the
 * param map through unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.PlatformGoods
import com.sh.network.entity.ApiResponse

suspend fun fetchPlatformProductsWithActivity(param: Map<String, Any>): ApiResponse<PageResult<PlatformGoods>> = MineNetApi.ready.getPlatformProductsWithActivity(param)
