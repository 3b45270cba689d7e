/*
 * Forwards the id to CommonNetApi.ready and returns its response unchanged.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.OrderInfo
import com.sh.network.entity.ApiResponse

suspend fun getOrderInfo(id: String): ApiResponse<OrderInfo> = CommonNetApi.ready.getOrderInfo(id)
