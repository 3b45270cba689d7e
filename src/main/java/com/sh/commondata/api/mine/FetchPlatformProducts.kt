/*
 * Returns one PageResult page of PlatformGoods, passing the caller's param map unchanged to
 * MineNetApi.ready.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.PlatformGoods
import com.sh.network.entity.ApiResponse

suspend fun fetchPlatformProducts(param: Map<String, Any>): ApiResponse<PageResult<PlatformGoods>> = MineNetApi.ready.getPlatformProducts(param)
