package com.sh.commondata.api.mine

/**
 * 计算商品订单价格
 */
suspend fun calculateMapGoodsOrderPrice(
    param: Map<String, Any>
) = MineNetApi.ready.calculateMapGoodsOrderPrice(param)
