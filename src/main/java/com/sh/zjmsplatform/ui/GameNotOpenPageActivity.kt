/*
 * Shows a "game not open" screen whose notice text comes from the launching Intent's "notice"
 * extra. onCreate locks the orientation to the device's current landscape or portrait mode, then
 * applies edge-to-edge system bars. It sets a Compose tree that provides the activity through
 * LocalActivity, re-applies the bar styles once and picks the landscape or portrait page.
 */
package com.sh.zjmsplatform.ui

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import com.sh.baseui.AutoSize
import com.sh.bridge.base.LocalActivity
import com.sh.bridge.cache.AppConfigCache
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.ScreenOrientUtils
import com.sh.core.utils.CommonUtil
import com.sh.zjmsplatform.ui.page.GameNotOpenPage
import com.sh.zjmsplatform.ui.page.h.H_GameNotOpenPage

/**
 * 游戏未开放提示页，按设备横/竖屏选择 `H_GameNotOpenPage` / `GameNotOpenPage`，
 * 提示文字由 Intent 的 "notice" 传入。
 */
class GameNotOpenPageActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the activity starts with the lock already in place;
        // SENSOR variants still allow the two flips of the chosen axis.
        requestedOrientation =
            if (CommonUtil.isLandscape()) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        super.onCreate(savedInstanceState)
        // Null when the extra is absent; the value is passed to the page unchanged.
        val notice = intent.getStringExtra("notice")

        ScreenOrientUtils.applyStatusBarForOrientation(this)
        enableEdgeToEdge()

        setContent {
            val activity = this
            ZjmsPlatformTheme(AppConfigCache.isNight()) {
                CompositionLocalProvider(LocalActivity provides activity) {
                    // 重新应用系统栏样式：状态栏随夜间模式切换，导航栏为半透明
                    DisposableEffect(Unit) {
                        // The status bar's dark-mode decision reads AppConfigCache.isNight(),
                        // while the navigation bar's lambda returns false, so it always gets the
                        // light scrim (white at alpha 230).
                        activity.enableEdgeToEdge(
                            statusBarStyle = SystemBarStyle.auto(
                                Color.TRANSPARENT,
                                Color.TRANSPARENT
                            ) { AppConfigCache.isNight() },
                            navigationBarStyle = SystemBarStyle.auto(
                                Color.argb(230, 255, 255, 255),
                                Color.argb(128, 27, 27, 27)
                            ) { false }
                        )
                        // Nothing is undone on disposal; the styles stay applied.
                        onDispose { }
                    }

                    AutoSize {
                        // Uses the same check as the orientation lock, so the layout matches the
                        // locked axis.
                        if (CommonUtil.isLandscape()) {
                            // 横屏布局
                            H_GameNotOpenPage(notice)
                        } else {
                            // 竖屏布局
                            GameNotOpenPage(notice)
                        }
                    }
                }
            }
        }
    }
}
