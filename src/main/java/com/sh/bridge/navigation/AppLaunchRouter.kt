/*
 * Resolves launch activities through ActivityRouter, so these helpers work only after the classes
 * are registered under the ActivityRouterPath keys. The is-checks compare exact classes, so a
 * subclass does not match. Both return false when nothing is registered, because null never equals
 * a class.
 */
package com.sh.bridge.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent

object AppLaunchRouter {
    fun createMainIntent(context: Context, sourceIntent: Intent? = null): Intent? {
        return createIntent(context, ActivityRouterPath.MAIN_ACTIVITY, sourceIntent)
    }

    fun isMainActivity(activity: Activity): Boolean {
        return ActivityRouter.getActivity(ActivityRouterPath.MAIN_ACTIVITY) == activity.javaClass
    }

    fun isSplashActivity(activity: Activity): Boolean {
        return ActivityRouter.getActivity(ActivityRouterPath.SPLASH_ACTIVITY) == activity.javaClass
    }

    private fun createIntent(context: Context, path: String, sourceIntent: Intent?): Intent? {
        // Returns null instead of an Intent when the path has no registered class.
        val targetActivity = ActivityRouter.getActivity(path) ?: return null
        return Intent(context, targetActivity).apply {
            action = Intent.ACTION_VIEW
            // Copies the data URI from the source intent to the target; it stays null when
            // sourceIntent is null.
            data = sourceIntent?.data
        }
    }
}
