/*
 * Fetches the product categories for mall orders, passing mallType straight to MineNetApi.ready
 * without checking or mapping it.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.MallOrderProductCategory
import com.sh.network.entity.ApiResponse

/**
 *    Desc: 商城订单 - 商品分类列表
 */
suspend fun MineRepository.getMallOrderProductCategory(mallType: Int): ApiResponse<List<MallOrderProductCategory>> {
    return MineNetApi.ready.getMallOrderProductCategory(mallType)
}
