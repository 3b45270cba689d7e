package com.sh.bridge.ui.dialog.h

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun H_LimitAgeDialog(onDismiss: () -> Unit) {
    // Back press and outside taps are disabled, so onClose is the only user route to onDismiss.
    H_BaseDialog(
        modifier = Modifier.size(width = 313.dp, height = 293.dp),
        onClose = { onDismiss() },
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        onDismiss = { onDismiss() },
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
        }
    }
}
