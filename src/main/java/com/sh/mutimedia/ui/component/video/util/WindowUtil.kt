/*
 * Switches a window between immersive full screen and normal layout. Hiding lets content draw
 * behind the system bars, then hides the bars so that a swipe reveals them for a while. Showing
 * makes the layout fit the system windows again and brings the bars back. The Activity overload
 * only forwards to its window.
 */
package com.sh.mutimedia.ui.component.video.util

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun Activity.setFullScreen(fullscreen: Boolean) {
    window.setFullScreen(fullscreen)
}

fun Window.setFullScreen(fullscreen: Boolean) {
    if (fullscreen) hideSystemBars()
    else showSystemBars()
}

/**
 * 全面屏下隐藏系统UI
 */
private fun Window.hideSystemBars() {
    // 全面屏
    WindowCompat.setDecorFitsSystemWindows(this, false)

    // These deprecated visibility flags are written before the insets controller hides both status
    // and navigation bars.
    @Suppress("DEPRECATION")
    decorView.systemUiVisibility =
        (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 布局延伸到导航栏区域
                or View.SYSTEM_UI_FLAG_IMMERSIVE // 沉浸模式
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

    WindowCompat.getInsetsController(this, decorView).let { controller ->
        // 隐藏系统栏
        controller.hide(WindowInsetsCompat.Type.systemBars())
        // 系统栏显示行为，BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE滑动时暂时显示系统栏
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}

/**
 * 全面屏下显示系统UI
 */
private fun Window.showSystemBars() {
    // Undoes the false value set when hiding, so the decor view insets content for the bars again.
    WindowCompat.setDecorFitsSystemWindows(this, true)
    WindowCompat.getInsetsController(this, decorView).show(WindowInsetsCompat.Type.systemBars())
}
