/*
 * Turns presses on one exp book item into callbacks. It gives detectScreenPressGestures a provider
 * for the item's position inside the popup parent, reports each press with the book and passes the
 * release callback on unchanged.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates

import com.sh.bridge.ktx.detectScreenPressGestures
import com.sh.commondata.api.map.bean.MapEXPBookInfo

class ExpBookDetailPointerHandler(
    private val popupParentCoordinates: Array<LayoutCoordinates?>,
    private val itemCoordinates: Array<LayoutCoordinates?>,
    private val onPressCallback: (MapEXPBookInfo, Offset) -> Unit,  // It refers to a callback function whose type is a function with two parameters
    private val expBook: MapEXPBookInfo,
    private val onReleaseAfterThreshold: () -> Unit
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectScreenPressGestures(
            screenPositionProvider = {
                val parentCoordinates = popupParentCoordinates[0]
                val itemCoordinates = itemCoordinates[0]
                if (
                    parentCoordinates == null || itemCoordinates == null
                    || parentCoordinates.isAttached.not()
                    || itemCoordinates.isAttached.not()
                ) {
                    // The provider returns null when either layout is missing or detached, so no
                    // position is worked out against a layout that is not in the tree.
                    return@detectScreenPressGestures null
                }
                parentCoordinates.localPositionOf(itemCoordinates, Offset.Zero)
            },
            onPressed = { tapOffset -> onPressCallback.invoke(expBook, tapOffset) },
            onReleaseAfterThreshold = onReleaseAfterThreshold,
            { true }
        )
    }
}
