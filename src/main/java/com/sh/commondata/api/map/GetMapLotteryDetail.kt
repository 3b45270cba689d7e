package com.sh.commondata.api.map

/**
 * 获取抽奖详情
 *
 * @param lotteryId 抽奖id
 */
suspend fun getMapLotteryDetail(lotteryId: String) = MapNetApi.ready.getMapLotteryDetail(lotteryId)
