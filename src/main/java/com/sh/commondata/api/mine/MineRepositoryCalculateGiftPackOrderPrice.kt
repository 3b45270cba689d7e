package com.sh.commondata.api.mine

/**
 * 计算礼包订单价格
 */
suspend fun calculateGiftPackOrderPrice(packId: String, useUniversalPoint: Boolean) =
    MineNetApi.ready.calculateGiftPackOrderPrice(packId, useUniversalPoint)
