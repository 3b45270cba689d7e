/*
 * Binds showExpBookDetail to the shared tap-offset and detail states as a (book, offset) function
 * object, which matches the onPressCallback type that ExpBookDetailPointerHandler takes.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.sh.commondata.api.map.bean.MapEXPBookInfo

class ExpBookShowDetail3(
    private val tapOffset: MutableState<Offset?>,
    private val showRewardDetail: MutableState<MapEXPBookInfo?>,
) : (MapEXPBookInfo, Offset) -> Unit {
    override fun invoke(
        book: MapEXPBookInfo,
        offset: Offset
    ) {
        showExpBookDetail(tapOffset, showRewardDetail, book, offset)
    }
}
