/*
 * Runs the splash screen: it fixes the orientation and system bars, shows toasts for events posted
 * on a shared bus, runs a channel-specific hook, then builds a Compose tree that wraps the splash
 * navigation graph in the theme, a composition local holding this activity, and design-width
 * scaling. Other code can call finishWhenMainStarted, and the next onStop then closes this
 * activity.
 */
package com.sh.zjmsplatform.ui

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.AutoSize
import com.sh.baseui.toast.ToastUtil
import com.sh.bridge.base.localActivity
import com.sh.bridge.cache.AppConfigCache
import com.sh.bridge.channel.ChannelAppStrategyRegistry
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.ScreenOrientUtils
import com.sh.core.base.ToastData
import com.sh.core.flowbus.observeEvent
import com.sh.core.utils.CommonUtil
import com.sh.zjmsplatform.navigation.SplashNavigation
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(androidx.activity.ComponentActivity::class)
class SplashActivity : Hilt_SplashActivity() {
    private lateinit var navController: NavHostController
    private var finishAfterMainStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sensor modes still allow a 180-degree flip within the chosen landscape or portrait mode.
        requestedOrientation = if (CommonUtil.isLandscape()) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        ScreenOrientUtils.applyStatusBarForOrientation(this)
        // Clearing the fullscreen flag keeps the status bar shown, so edge-to-edge content is
        // drawn behind it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        enableEdgeToEdge()

        // Each of the four ToastData subtypes posted under "Base.ShowToast" maps to the matching
        // ToastUtil call with this activity as context; only Custom also passes an icon.
        observeEvent<ToastData>("Base.ShowToast") {
            when (it) {
                is ToastData.Info -> ToastUtil.info(
                    this@SplashActivity, it.msg, it.duration
                )

                is ToastData.Error -> ToastUtil.error(
                    this@SplashActivity, it.msg, it.duration
                )

                is ToastData.Success -> ToastUtil.success(
                    this@SplashActivity, it.msg, it.duration
                )

                is ToastData.Custom -> ToastUtil.custom(
                    this@SplashActivity, it.msg, it.icon, it.duration
                )
            }
        }
        Log.d("QUICK", "SplashActivity")
        // The hook runs before setContent, so it runs before any composition of the splash UI.
        ChannelAppStrategyRegistry.strategy.onSplashCreateBefore(this)
        setContent {
            // The field is assigned only during composition, so reading it before setContent has
            // first composed throws, since it is lateinit; rememberNavController keeps the same
            // instance across recompositions.
            navController = rememberNavController()
            ZjmsPlatformTheme(
                darkTheme = AppConfigCache.isNight()
            ) {
                CompositionLocalProvider(
                    localActivity provides this
                ) {
                    // With the Unit key this runs once per entry into composition. Status bar
                    // icons follow AppConfigCache.isNight(). The navigation bar detector always
                    // returns false, so its first (light) scrim is used.
                    DisposableEffect(Unit) {
                        enableEdgeToEdge(
                            statusBarStyle = SystemBarStyle.auto(
                                Color.TRANSPARENT,
                                Color.TRANSPARENT
                            ) { AppConfigCache.isNight() },
                            navigationBarStyle = SystemBarStyle.auto(
                                Color.argb(0xe6, 0xFF, 0xFF, 0xFF),
                                Color.argb(0x80, 0x1b, 0x1b, 0x1b)
                            ) { false },
                        )
                        // Nothing is undone on dispose; the bar styles stay applied.
                        onDispose { }
                    }

                    AutoSize(designWidth = CommonUtil.designWidth) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            SplashNavigation(
                                navController = navController
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Only sets the flag; onStop does the closing.
     */
    fun finishWhenMainStarted() {
        finishAfterMainStarted = true
    }

    // Once the main screen is up and the splash is no longer visible, close it without animation
    override fun onStop() {
        super.onStop()
        // The isFinishing check keeps finish from running while the activity is already closing.
        if (finishAfterMainStarted && !isFinishing) {
            finish()
            overridePendingTransition(0, 0)
        }
    }
}
