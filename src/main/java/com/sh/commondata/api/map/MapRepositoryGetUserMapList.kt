package com.sh.commondata.api.map

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.map.bean.UserMap
import com.sh.network.entity.ApiResponse

/**
 * 用户地图列表查询
 * @param userId 用户ID
 * @param current 当前页码
 * @param size 分页大小
 * @return ApiResponse<PageResult<UserMap>>
 */
suspend fun getUserMapList(userId: String, current: Int, size: Int): ApiResponse<PageResult<UserMap>> =
    MapNetApi.ready.getUserMapList(userId, current, size)
