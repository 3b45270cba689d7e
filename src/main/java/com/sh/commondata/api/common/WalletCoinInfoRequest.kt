package com.sh.commondata.api.common

/**
 * 获取钱包和虚拟币信息
 */
internal suspend fun walletCoinInfoRequest(param: Map<String, Any>) =
    CommonNetApi.ready.getWalletCoinInfo(param)
