/*
 * Connects an image button's pointer input to tap detection. Each press dims the button through
 * awaitPressAlpha, and a completed tap calls click, passing along elapse, logClick, props,
 * needLogin and onClick unchanged. The alpha state is held as a field, so it is shared with
 * whatever draws the button.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.sh.bridge.ktx.click

internal class ShImageButtonTapHandler(
    private val pressAlpha: Float,
    private val pressAlphaState: MutableFloatState,
    private val elapse: Long,
    private val logClick: String,
    private val props: Map<String, Any>,
    private val needLogin: Boolean,
    private val onClick: () -> Unit
) : PointerInputEventHandler {
    /**
     * onPress runs for every press, while onTap runs only when the press ends in a tap.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onPress = {
                awaitPressAlpha(pressAlpha, pressAlphaState)
            },
            onTap = {
                click(elapse, logClick, props, needLogin, onClick)
            }
        )
    }
}
