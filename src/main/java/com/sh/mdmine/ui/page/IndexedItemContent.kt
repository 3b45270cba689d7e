/*
 * Draws one cell of a lazy grid of reward items and sets it up for taps. Each call reads the item
 * at the given index and remembers two objects. The first is a position callback that writes the
 * cell's screen offset into the shared map. The second is a pointer handler that later reads that
 * map entry and sets the tap offset and the selected item. Both objects are rebuilt only when
 * their inputs change. The whole body is skipped when scope and index are both reported unchanged.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

import com.sh.commondata.api.mine.bean.TreasureRewardItem
import com.sh.mdmine.ui.component.TreasureChestRewardItem

class IndexedItemContent(
    private val items : List<TreasureRewardItem> ,
    private val screenPositions: MutableMap<Int, Offset> ,
    private val tapOffsetDelegate: MutableState<Offset>,
    private val showRewardDetailDelegate: MutableState<TreasureRewardItem?>

): Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)576@25926L26:LazyGridDsl.kt#7791vq")
        // Bits 1–2 of changed describe the scope. When the caller left them at zero, the composer
        // is asked, which gives 4 for changed or 2 for unchanged.
        var dirty = if ((changed and 0b0110) == 0) {
            changed or (if (composer.changed(scope)) 4 else 2)
        } else {
            changed
        }
        // Bits 4–5 do the same for index: 32 means changed and 16 means unchanged.
        if ((changed and 0b110000) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body runs unless the masked dirty bits match the all-unchanged pattern, and bit 0
        // forces it to run.
        if (composer.shouldExecute((dirty and 0b10010011) != 0b10010010, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-1942245546, dirty, -1, "androidx.compose.foundation.lazy.grid.itemsIndexed.<anonymous> (LazyGridDsl.kt:576)")
            }
            // This throws if index is outside items, which is the list captured at construction.
            val item = items[index]
            composer.startReplaceGroup(845408473)
            sourceInformation(
                composer,
                "CN(index,item)*178@7469L26,182@7679L202,186@7930L750,179@7516L1451:TreasureChestRewardPage.kt#60xmj3"
            )
            // The same State object survives recompositions while its value follows the newest
            // item, so handlers built earlier still see the current item.
            val updatedItem = rememberUpdatedState(item)
            val columnModifier = Modifier.fillMaxWidth()
            sourceInformationMarkerStart(composer, 1135655880, "CC(remember):TreasureChestRewardPage.kt#9igjgp")
            // Example: if index is reported changed, dirty holds 32, and 32 xor 48 = 16. That is
            // not above 32, so the clause (dirty and 48) == 32 is what marks the value invalid. If
            // index is reported unchanged, 16 xor 48 = 32, both clauses fail, and only the map
            // instance check decides.
            val indexDirty = (dirty and 0b1110000) xor 0b0110000
            // Each remember block checks the index separately, as each check consumes a slot.
            val invalidPosition = composer.changedInstance(screenPositions) or
                    ((indexDirty > 32 && composer.changed(index)) || (dirty and 0b0110000) == 0b0100000)
            var positionCallback = composer.rememberedValue()
            // Reusing the same callback instance keeps the onGloballyPositioned modifier equal
            // across recompositions.
            if (invalidPosition || positionCallback === Composer.Empty) {
                positionCallback = GloballyPositionedCallback(screenPositions, index)
                composer.updateRememberedValue(positionCallback)
            }
            sourceInformationMarkerEnd(composer)
            // rememberedValue returns Any?, so this cast restores the function type that the
            // modifier needs.
            val clikableModifier = columnModifier.onGloballyPositioned(positionCallback as Function1<LayoutCoordinates, Unit>)
            sourceInformationMarkerStart(composer, 1135664460, "CC(remember):TreasureChestRewardPage.kt#9igjgp")
            // The pointer handler also depends on the item and its State holder, so it is rebuilt
            // when either instance changes.
            val invalidHandler = composer.changedInstance(screenPositions) or
                    ((indexDirty > 32 && composer.changed(index)) || (dirty and 0b0110000) == 0b0100000) or
                    composer.changed(updatedItem) or
                    composer.changedInstance(item)

            var pointerHandler = composer.rememberedValue()
            if (invalidHandler || pointerHandler === Composer.Empty) {
                pointerHandler = RewardItemPointerHandler(
                    screenPositions = screenPositions ,
                    index = index , tapOffsetDelegate  = tapOffsetDelegate ,
                    latestItemDelegate =  updatedItem ,
                    showRewardDetailDelegate = showRewardDetailDelegate ,
                    item = item
                   )
                composer.updateRememberedValue(pointerHandler)
            }
            sourceInformationMarkerEnd(composer)
            // Null item fields fall back to 0, empty strings and false before they reach the item
            // composable.
            TreasureChestRewardItem(
                modifier = clikableModifier.pointerInput(Unit , pointerHandler
                    as PointerInputEventHandler),
                rewardLevel = item.rewardLevel?:0 ,
                itemImg = item.itemImg?:"" ,
                itemName = item.itemName?:""   ,
                isEmpty = item.isEmpty,
                owned = item.owned?:false ,
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // This keeps the content emitted earlier when nothing relevant has changed.
            composer.skipToGroupEnd()
        }
    }
}
