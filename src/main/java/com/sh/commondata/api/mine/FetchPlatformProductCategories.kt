/*
 * Suspends and returns the platform product category list from MineNetApi.ready, wrapped in
 * ApiResponse.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.PlatformProductCategory
import com.sh.network.entity.ApiResponse

suspend fun fetchPlatformProductCategories(): ApiResponse<List<PlatformProductCategory>> = MineNetApi.ready.getPlatformProductCategories()
