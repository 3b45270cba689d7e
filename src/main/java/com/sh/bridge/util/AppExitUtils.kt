package com.sh.bridge.util

import android.os.Process
import com.sh.core.manager.ActivityStackManager

/**
 * Leaving the app for good.
 */
object AppExitUtils {

    /**
     * Finishes every open activity, then ends the process (under Robolectric the kill is only
     * recorded, so a test run goes on).
     */
    fun exitAppAndKillProcess() {
        ActivityStackManager.instance.finishAllActivities()
        Process.killProcess(Process.myPid())
    }
}
