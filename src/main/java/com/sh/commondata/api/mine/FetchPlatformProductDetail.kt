/*
 * Returns one product's PlatformGoods detail for the given productId via MineNetApi.ready.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.PlatformGoods
import com.sh.network.entity.ApiResponse

suspend fun fetchPlatformProductDetail(productId: String): ApiResponse<PlatformGoods> = MineNetApi.ready.getPlatformProductDetail(productId)
