/*
 * Fetches a landscape flag from the server, saves it to shared preferences and lets callers
 * suspend until that fetch ends. It also shows or hides the system bars depending on
 * CommonUtil.isLandscape(). Call initScreenOrientation before awaitOrientation: if no job exists
 * yet, awaiting returns at once.
 */
package com.sh.bridge.util

import android.app.Activity
import android.os.Build
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.sh.bridge.net.RequestScopeHelper
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.CommonUtil
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

object ScreenOrientUtils {

    /**
     * Each init call replaces this job. The job is completed only from setOnComplete, so waiters
     * are released when the request ends, not only when it succeeds.
     */
    private var orientationJob: CompletableJob? = null

    fun initScreenOrientation() {
        val job = Job()
        orientationJob = job
        val repository = CommonRepository()
        RequestScopeHelper.request(
            request = { repository.getScreenOrientInfo() },
            showErrorToast = false
        ) {
            setOnSuccess {
                var landscape: Boolean by SPreference(CommonSPKeys.Landscape.key, false)
                // Writing to the delegated property saves the value. A null response or a null
                // field saves false instead of leaving the old value.
                landscape = it?.landscape == true
            }
            setOnComplete {
                job.complete()
            }
        }
    }

    suspend fun awaitOrientation() {
        orientationJob?.join()
    }

    fun applyStatusBarForOrientation(activity: Activity) {
        val window = activity.window
        val insetsController = WindowCompat.getInsetsController(window, activity.window.decorView)
        if (CommonUtil.isLandscape()) {

            insetsController.hide(WindowInsetsCompat.Type.statusBars())
            insetsController.hide(WindowInsetsCompat.Type.navigationBars())
            // Hidden bars can be shown briefly with a swipe, and they stay hidden otherwise.
            insetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Short-edges mode lets landscape content extend into the display cutout. The
                // attributes are assigned back to the window so the change takes effect.
                activity.window.attributes.apply {
                    layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }.also {
                    activity.window.attributes = it
                }
            }
        } else {

            insetsController.show(WindowInsetsCompat.Type.statusBars())
            insetsController.show(WindowInsetsCompat.Type.navigationBars())

            // Restores the default cutout mode, which undoes the landscape branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                activity.window.attributes.apply {
                    layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                }.also {
                    activity.window.attributes = it
                }
            }
        }
    }

}
