package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

/**
 * 宝箱说明
 */
suspend fun getTreasureBoxNotice(): ApiResponse<String> =
    MineNetApi.ready.getTreasureBoxNotice()
