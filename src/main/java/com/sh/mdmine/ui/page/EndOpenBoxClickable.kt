/*
 * Adds a click handler to a modifier that dispatches EndOpenBox to the view model each time the
 * element is tapped.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.sh.mdmine.viewmodel.MapTreasureBoxIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel

@Composable
internal fun Modifier.endOpenBoxClickable(viewModel: MapTreasureBoxViewModel): Modifier {
    val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
    // A null indication means no visual press feedback, and the remembered interaction source is
    // kept across recompositions.
    return clickable(
        interactionSource,
        null,
    ) {
        viewModel.dispatch(MapTreasureBoxIntent.EndOpenBox)
    }

}
