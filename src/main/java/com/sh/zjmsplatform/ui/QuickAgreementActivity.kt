/*
 * Shows a Compose consent screen and returns the user's choice to the caller as an activity
 * result. Accepting stores the agreement flag, initialises third-party SDKs, sends a report and
 * returns RESULT_OK. Declining returns RESULT_CANCELED. Both paths finish the activity.
 */
package com.sh.zjmsplatform.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.sh.baseui.AutoSize
import com.sh.bridge.base.LocalActivity
import com.sh.bridge.cache.AppConfigCache
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.ktx.reportFlag
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.spreference.SPreference
import com.sh.core.utils.CommonUtil
import com.sh.zjmsplatform.ThirdSdkInit

class QuickAgreementActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is locked to the sensor-driven variant of landscape or portrait, chosen by
        // CommonUtil.isLandscape() and set before super.onCreate.
        requestedOrientation = if (CommonUtil.isLandscape())
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        super.onCreate(savedInstanceState)
        Log.d("QUICK", "QuickAgreementActivity===")
        setContent {
            ZjmsPlatformTheme(AppConfigCache.isNight()) {
                // Child composables can reach this activity through LocalActivity.
                CompositionLocalProvider(LocalActivity provides this) {
                    AutoSize {
                        // Both callbacks are remembered with the activity as key, so recomposition
                        // reuses the same lambda instances. The first records consent and the
                        // second cancels.
                        QuickAgreementContent(
                            remember(this) {
                                {
                                    // Persist the user's consent before initialising third-party SDKs
                                    var agree by SPreference(SPKeys.AGREEMENT.key, false)
                                    agree = true
                                    ThirdSdkInit.ensureInit(application)
                                    reportFlag(
                                        mutableMapOf(
                                            "type" to "SPLASH_OPEN"
                                        ),  CommonRepository())
                                    // The result is set before finish() so the caller receives it.
                                    setResult(RESULT_OK)
                                    finish()
                                }
                            },remember(this){
                                {
                                    // Declining does not change the stored agreement flag.
                                    setResult(RESULT_CANCELED)
                                    finish()
                                }
                            }
                        )
                    }
                }
            }
        }
    }

}
