/*
 * Wraps detectScreenPressGestures as a pointer input handler for the item at one index. On press,
 * it converts the screen position into a page-relative offset by subtracting pageOffset, stores
 * that in tapOffset and publishes the item's current RewardData. A release past the threshold
 * resets both. All state lives in MutableState holders owned by the caller, so composables reading
 * them recompose.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.sh.bridge.ktx.detectScreenPressGestures
import com.sh.commondata.api.common.bean.RewardData

// Shows the reward detail at the tap position while an item is pressed and clears it on release.
internal class PressGestureHandler(
    private val screenPositions: Map<Int, Offset>,
    private val index: Int,
    private val pageOffset: MutableState<Offset>,
    private val tapOffset: MutableState<Offset>,
    private val latestItem: androidx.compose.runtime.State<RewardData>,
    private val showRewardDetail: MutableState<RewardData?>
) : androidx.compose.ui.input.pointer.PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectScreenPressGestures(
            screenPositionProvider = { screenPositions[index] },
            onPressed = { screenOffset ->
                val currentPageOffset = pageOffset.value
                tapOffset.value = Offset(screenOffset.x - currentPageOffset.x, screenOffset.y - currentPageOffset.y)
                showRewardDetail.value = latestItem.value
            },
            onReleaseAfterThreshold = {
                tapOffset.value = Offset.Zero
                showRewardDetail.value = null
            },
            enabled = { true }
        )
    }
}
