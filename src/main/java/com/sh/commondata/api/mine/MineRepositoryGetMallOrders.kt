/*
 * Fetches one PageResult page of mall orders; the caller builds the param map, which is passed on
 * unchanged with nothing added.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.MallOrder
import com.sh.network.entity.ApiResponse

/**
 *    Desc: 商城订单列表
 */
suspend fun MineRepository.getMallOrders(param: Map<String, Any>): ApiResponse<PageResult<MallOrder>> {
    return MineNetApi.ready.getMallOrders(param)
}
