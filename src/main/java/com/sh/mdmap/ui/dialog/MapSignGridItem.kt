/*
 * Builds the item content lambda for a lazy grid of sign entries: each index reads its entry from
 * items and draws either a high-reward box or a base reward box.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.sh.commondata.api.common.bean.SignInfo

class MapSignGridItem(
    private val items: List<SignInfo>,
    private val signInfoList: List<SignInfo>
) {
    val item: @Composable LazyGridItemScope.(Int) -> Unit =
        { index ->
            val signInfo: SignInfo = items[index]
            // 根据索引位置判断是普通项还是高额奖励项
            if (index == signInfoList.size - 1) {
                HighRewardBox(index = index, signInfo = signInfo)
            } else {
                BaseRewardBox(
                    index = index,
                    signInfo = signInfo
                )
            }
        }


}
