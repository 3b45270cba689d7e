/*
 * Holds the style setting for a share dialog, defaulting to OnlyShare.
 */
package com.sh.bridge.ui.dialog

data class CommonShareDialogProperties(
    val style
            : ShareDialogStyle = ShareDialogStyle.OnlyShare,
)
