/*
 * Runs the patch-loading page and closes itself with RESULT_OK when the page reports NO_PATCH.
 * Setup mirrors the other full-screen pages. The orientation is locked to the current landscape or
 * portrait mode before super.onCreate, then the system bars are made edge-to-edge. The Compose
 * tree provides the activity through LocalActivity and, once on entry, restyles the bars. Inside
 * AutoSize it hands PatchLoadPage a state callback. Any state other than NO_PATCH leaves the
 * activity open, with no result set.
 */
package com.sh.zjmsplatform.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.sh.baseui.AutoSize
import com.sh.bridge.base.LocalActivity
import com.sh.bridge.cache.AppConfigCache
import com.sh.bridge.patch.PatchLoadState
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.ScreenOrientUtils
import com.sh.core.utils.CommonUtil
import com.sh.zjmsplatform.ui.page.PatchLoadPage
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the patch load page and finishes with RESULT_OK once it reports that there is no patch.
 */
@AndroidEntryPoint(androidx.activity.ComponentActivity::class)
class PatchLoadActivity : Hilt_PatchLoadActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be set before super.onCreate so the first layout already uses the locked axis.
        requestedOrientation =
            if (CommonUtil.isLandscape()) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        super.onCreate(savedInstanceState)

        ScreenOrientUtils.applyStatusBarForOrientation(this)
        enableEdgeToEdge()

        setContent {
            val activity = this
            ZjmsPlatformTheme(AppConfigCache.isNight()) {
                CompositionLocalProvider(LocalActivity provides activity) {
                    // Re-apply the system bar styles: status bar follows night mode,
                    // navigation bar is translucent.
                    DisposableEffect(Unit) {
                        // The status bar follows AppConfigCache.isNight(). The navigation bar's
                        // detector always returns false, so the light translucent scrim is used in
                        // every mode.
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
                        // Empty disposal, so the bar styles persist after this effect leaves
                        // composition.
                        onDispose { }
                    }

                    AutoSize {
                        // When there is no patch to load, finish with RESULT_OK.
                        val onState: (PatchLoadState.State) -> Unit = remember(activity) {
                            { state ->
                                if (state == PatchLoadState.State.NO_PATCH) {
                                    // The result is set before finish() so the caller receives
                                    // RESULT_OK.
                                    activity.setResult(Activity.RESULT_OK)
                                    activity.finish()
                                }
                            }
                        }
                        PatchLoadPage(onStateChange = onState)
                    }
                }
            }
        }
    }

}
