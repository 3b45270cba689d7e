package com.sh.commondata.api.map

import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.network.entity.ApiResponse

/**
 * 搜索地图
 * @param keyword 关键字
 * @param nextFlag 下一页标识
 * @param size 分页大小
 */
suspend fun searchMap(
    keyword: String,
    nextFlag: String,
    size: Int): ApiResponse<PageResult<MapInfo>> =
    MapNetApi.ready.searchMap(keyword, nextFlag, size)
