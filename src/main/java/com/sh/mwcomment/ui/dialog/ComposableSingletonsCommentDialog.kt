/*
 * Holds one dialog content lambda that only renders Empty.
 */
package com.sh.mwcomment.ui.dialog

import androidx.compose.runtime.Composable

import com.sh.bridge.ui.component.Empty

internal val emptyDialogContent: @Composable () -> Unit = {
    Empty()
}
