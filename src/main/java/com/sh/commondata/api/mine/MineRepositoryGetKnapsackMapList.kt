/*
 * Fetches the knapsack map list, passing keyword and sortCache to MineNetApi.ready in that order.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.KnapsackMapBean
import com.sh.network.entity.ApiResponse

/**
 *    Desc: 我的背包地图列表
 */
suspend fun MineRepository.getKnapsackMapList(keyword: String, sortCache: String): ApiResponse<List<KnapsackMapBean>> {
    // Both strings are passed on unchanged, and no filtering or sorting happens here.
    return MineNetApi.ready.getKnapsackMapList(keyword, sortCache)
}
