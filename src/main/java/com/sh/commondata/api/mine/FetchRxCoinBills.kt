/*
 * Returns one PageResult page of RxCoinBill entries, passing the param map unchanged to
 * MineNetApi.ready.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.RxCoinBill
import com.sh.network.entity.ApiResponse

suspend fun fetchRxCoinBills(param: Map<String, Any>): ApiResponse<PageResult<RxCoinBill>> = MineNetApi.ready.getRxCoinBills(param)
