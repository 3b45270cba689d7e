/*
 * Connects a reward cell's pointer input to shared UI state. It gives a press-gesture detector
 * four callbacks built from the states passed in: a getter for the cell's recorded screen
 * position, a tap handler, a reset handler and a non-empty check.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.sh.bridge.ktx.detectScreenPressGestures
import com.sh.commondata.api.mine.bean.TreasureRewardItem

/**
 * Detects press gestures on a reward item and updates the tap and detail states.
 */
class RewardItemPointerHandler(
    private val screenPositions: MutableMap<Int, Offset>,
    private val index: Int,
    private val tapOffsetDelegate: MutableState<Offset>,
    private val latestItemDelegate: State<TreasureRewardItem>,
    private val showRewardDetailDelegate: MutableState<TreasureRewardItem?>,
    private val item: TreasureRewardItem
) : PointerInputEventHandler {
    /**
     * This runs in the pointer input coroutine. The getter reads the map each time it is called,
     * so positions recorded after this starts are still seen.
     */
    override suspend fun PointerInputScope.invoke() {
        detectScreenPressGestures(
            ScreenPositionGetter(screenPositions, index),
            TapHandler(
                tapOffsetDelegate,
                latestItemDelegate,
                showRewardDetailDelegate
            ),
            TapResetHandler(
                tapOffsetDelegate ,
                showRewardDetailDelegate
            ),
            ItemNotEmptyCheck(item)
        )
    }
}
