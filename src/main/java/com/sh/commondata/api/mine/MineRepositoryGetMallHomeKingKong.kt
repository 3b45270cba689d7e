/*
 * Fetches the mall home KingKong entries as Diamond items and returns the network response
 * unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.Diamond
import com.sh.network.entity.ApiResponse

/**
 *    Desc: 商城金刚区列表
 */
suspend fun MineRepository.getMallHomeKingKong(): ApiResponse<List<Diamond>> {
    return MineNetApi.ready.getMallHomeKingKong()
}
