/*
 * Wraps an optional next-step callback, which is null by default.
 */
package com.sh.bridge.ui.component

class DownloadNextStepProperties(
    val nextStep: (() -> Unit)? = null
)
