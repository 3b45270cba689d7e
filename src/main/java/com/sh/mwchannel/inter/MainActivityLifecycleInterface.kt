/*
 * Callback set mirroring an activity's lifecycle, new-intent, result and permission hooks. Every
 * method has an empty default body, so implementers override only the events they need.
 * MainActivityLifecycleManager forwards each call to registered implementations.
 */
package com.sh.mwchannel.inter

import android.app.Activity
import android.content.Intent

interface MainActivityLifecycleInterface {
    fun onCreate(activity: Activity) {}

    fun onStart(activity: Activity) {}

    fun onRestart(activity: Activity) {}

    fun onPause(activity: Activity) {}

    fun onResume(activity: Activity) {}

    fun onStop(activity: Activity) {}

    fun onDestroy(activity: Activity) {}

    fun onNewIntent(intent: Intent?) {}

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onRequestPermissionsResult(
        activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray, deviceId: Int
    ) {
    }
}
