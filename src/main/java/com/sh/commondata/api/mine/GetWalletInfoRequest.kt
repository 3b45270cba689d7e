/*
 * Fetches wallet info, taking no arguments and delegating to MineNetApi.ready.getWalletInfo.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.WalletInfo
import com.sh.network.entity.ApiResponse

suspend fun getWalletInfoRequest(): ApiResponse<WalletInfo> =
    MineNetApi.ready.getWalletInfo()
