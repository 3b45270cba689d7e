package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color474747

// Bottom-anchored popup with an optional title bar, a divider and the caller's content.
@Composable
fun BasicBuyDialog(
    hasTitle: Boolean = true,
    onDismissRequest: () -> Unit, content: @Composable ColumnScope.() -> Unit,
) {
    // Set to true by the title's close button to close the popup.
    val mShowState = remember {
        mutableStateOf(false)
    }
    val properties = AnyPopDialogProperties(
        directionState = DirectionState.BOTTOM,
    )
    AnyPopDialog(
        isActiveClose = mShowState.value,
        properties = properties,
        onDismissRequest = {
            onDismissRequest.invoke()
        }) {
        // imePadding on the outer box lifts the sheet above the soft keyboard, and the inner box
        // stays pinned to its bottom.
        Box(modifier = Modifier.fillMaxWidth().imePadding()) {
            Box(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(topStart = 13.dp, topEnd = 13.dp))
                    .background(color = color303030).align(Alignment.BottomStart)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Without a title there is no close button, so only AnyPopDialog's own
                    // dismissal can close the popup.
                    if (hasTitle) {
                        TitleAndClose {
                            // Closing goes through AnyPopDialog's isActiveClose rather than
                            // calling onDismissRequest directly. Nothing here resets the flag to
                            // false.
                            mShowState.value = true
                        }
                        HorizontalDivider(
                            color = color474747,
                            thickness = 1.dp
                        )
                    }
                    // The caller's content runs in this Column's scope, below the title and
                    // divider, with 16dp of space after it.
                    content.invoke(this)
                    VerticalSpace(16.dp)
                }
            }
        }
    }
}
