/*
 * Shows only a circular progress spinner in a centered popup with background dimming disabled, and
 * passes dismissal straight to the caller's onDismiss.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

@Composable
fun LoadingDialog(onDismiss: () -> Unit) {

    AnyPopDialog(
        properties = AnyPopDialogProperties(
            isOutSideTouchable = false,
            isFocusAble = false,
            popAlignment = DirectionState.CENTER,
            backgroundDimEnabled = false,
        ),
        onDismiss = onDismiss
    ) {
        CircularProgressIndicator()
    }
}
