/*
 * Fetches one page of a map's comments through MapNetApi.ready, passing on the caller's page and
 * sort values.
 */
package com.sh.commondata.api.map

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.game.bean.MapCommentInfo
import com.sh.network.entity.ApiResponse

/**
 * The page size is fixed at 20, so callers choose only current and sortType.
 */
suspend fun getMapCommentList(mapId: String, current: Int, sortType: Int): ApiResponse<PageResult<MapCommentInfo>> =
    MapNetApi.ready.getMapCommentList(mapId, current, 20, sortType)
