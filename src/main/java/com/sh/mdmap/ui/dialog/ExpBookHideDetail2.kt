/*
 * Binds hideExpBookDetail to the shared tap-offset and detail states as a no-argument function
 * object that fits any () -> Unit callback slot.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.sh.commondata.api.map.bean.MapEXPBookInfo

class ExpBookHideDetail2(
    private val tapOffset: MutableState<Offset?>,
    private val showRewardDetail: MutableState<MapEXPBookInfo?>,
) : () -> Unit {
    override fun invoke() {
        hideExpBookDetail(tapOffset, showRewardDetail)
    }
}
