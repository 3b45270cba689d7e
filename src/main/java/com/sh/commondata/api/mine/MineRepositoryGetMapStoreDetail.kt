/*
 * Looks up the store detail for mapId through MineNetApi.ready and returns the response as is.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.MapStoreDetail
import com.sh.network.entity.ApiResponse

suspend fun getMapStoreDetail(mapId: String): ApiResponse<MapStoreDetail> = MineNetApi.ready.getMapStoreDetail(mapId)
