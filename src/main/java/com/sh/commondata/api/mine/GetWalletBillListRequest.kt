/*
 * Fetches a page of wallet bills, passing type, direction, page and size unchanged to
 * MineNetApi.ready.getWalletBillList.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.WalletBillData
import com.sh.network.entity.ApiResponse

/**
 * direction is nullable and goes to the API as given, null included.
 */
suspend fun getWalletBillListRequest(type: Int, direction: Int?, current: Int, size: Int): ApiResponse<PageResult<WalletBillData>> =
    MineNetApi.ready.getWalletBillList(type, direction, current, size)
