/*
 * Builds a clickable modifier with no visual indication, whose click switches the view model to a
 * given tab. It runs inside a composition through the given composer. It opens a replace group,
 * remembers one interaction source in that group's slot, attaches the click action, and closes the
 * group before returning the new modifier.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.sh.mdmine.viewmodel.BoxTab
import com.sh.mdmine.viewmodel.TreasureChestRewardViewModel

class NoRippleClickableModifier(
    private val vm: TreasureChestRewardViewModel,
    private val tab: BoxTab
) : Function3<Modifier,  Composer,  Int, Modifier> {
    override fun invoke(
        thisComposed: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        composer.startReplaceGroup(2139495)
        sourceInformation(composer, "C172@5729L39:ModifierKtx.kt#rn4jpy")
        if (isTraceInProgress()) {
            traceEventStart(
                2139495,
                changed,
                -1,
                "com.sh.bridge.ktx.noRippleClickable.<anonymous> (ModifierKtx.kt:172)"
            )
        }
        sourceInformationMarkerStart(composer, 2056056494, "CC(remember):ModifierKtx.kt#9igjgp")
        // No keys are checked, so the interaction source is created once and kept for as long as
        // this slot stays in the composition.
        var remembered = composer.rememberedValue()
        if (remembered === Composer.Empty) {
            remembered = MutableInteractionSource()
            composer.updateRememberedValue(remembered)
        }
        val interactionSource = remembered as MutableInteractionSource
        sourceInformationMarkerEnd(composer)
        // A null indication suppresses the press effect. A fresh NoRippleClickAction is made on
        // each call, but it always dispatches for the same tab.
        val clickable = thisComposed.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = NoRippleClickAction(vm , tab)
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // This must pair with the group started at the top of invoke and comes after the trace
        // end.
        composer.endReplaceGroup()
        return clickable
    }
}
