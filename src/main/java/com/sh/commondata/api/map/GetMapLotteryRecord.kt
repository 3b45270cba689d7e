package com.sh.commondata.api.map

/**
 * 获取抽奖记录信息
 *
 * @param lotteryId 抽奖id
 * @param current 当前页码
 * @param size 每页大小
 */
suspend fun getMapLotteryRecord(lotteryId: String, current: Long, size: Long) =
    MapNetApi.ready.getMapLotteryRecord(lotteryId, current, size)
