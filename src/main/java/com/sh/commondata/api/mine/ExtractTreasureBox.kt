/*
 * Passes boxId, drawCount and useCommonVoucher in that order to
 * MineNetApi.ready.extractTreasureBox, unchecked, and returns its TreasureRewardItem list
 * response.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.TreasureRewardItem
import com.sh.network.entity.ApiResponse

/**
 *
 *   抽取宝箱里面的奖品
 */
suspend fun extractTreasureBox(
    boxId: String,
    drawCount: Int,
    useCommonVoucher: Boolean
): ApiResponse<List<TreasureRewardItem>> {
    return MineNetApi.ready.extractTreasureBox(boxId, drawCount, useCommonVoucher)
}
