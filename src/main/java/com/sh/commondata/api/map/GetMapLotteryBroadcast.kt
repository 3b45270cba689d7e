package com.sh.commondata.api.map

/** 获取抽奖广播信息列表 */
suspend fun getMapLotteryBroadcast(lotteryId: String) = MapNetApi.ready.getMapLotteryBroadcast(lotteryId)
