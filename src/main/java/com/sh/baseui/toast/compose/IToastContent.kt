/*
 * Renderer for toast messages; receives the current message, or null while fading out.
 */
package com.sh.baseui.toast.compose

import androidx.compose.runtime.Composable

interface IToastContent {
    @Composable
    fun Content(message: Any?)
}
