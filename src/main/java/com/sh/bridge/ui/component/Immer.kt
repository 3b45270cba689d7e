/*
 * Makes the system bars transparent with a caller-chosen icon tint, then emits the wrapped content
 * unchanged.
 */
package com.sh.bridge.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * 沉浸式系统栏
 */
@Composable
fun Immer(useDarkIcons: Boolean = false, content: @Composable () -> Unit) {
    /** System UI 控制器 */
    val systemUiController: SystemUiController = rememberSystemUiController()

    // SideEffect reapplies the bar settings after every successful recomposition, so a changed
    // useDarkIcons value takes effect.
    SideEffect {
        systemUiController.setSystemBarsColor(color = Color.Transparent, darkIcons = useDarkIcons)
    }

    content()
}
