package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.TreasureBoxBean
import com.sh.network.entity.ApiResponse

/**
 * 获取宝箱基础信息
 */
suspend fun getTreasureBoxList(mapId: String): ApiResponse<TreasureBoxBean> =
    MineNetApi.ready.getTreasureBoxList(mapId)
