/*
 * Process-wide registry that forwards a main activity's lifecycle, new-intent, activity-result and
 * permission-result events to each registered MainActivityLifecycleInterface. The host activity
 * must call the matching method from its own callbacks. Each dispatch walks the listeners in
 * registration order and passes the arguments unchanged. A listener that throws stops the later
 * ones from being called.
 */
package com.sh.mwchannel.manager

import android.app.Activity
import android.content.Intent
import com.sh.mwchannel.inter.MainActivityLifecycleInterface
import java.util.concurrent.CopyOnWriteArrayList

object MainActivityLifecycleManager {

    /**
     * Copy-on-write list: a listener that removes itself during a dispatch does not break the
     * loop, which keeps iterating over the snapshot taken when the loop began.
     */
    private val _interfaces = CopyOnWriteArrayList<MainActivityLifecycleInterface>()

    /**
     * Returns a copy, so callers cannot change the registry through it.
     */
    val interfaces: List<MainActivityLifecycleInterface> get() = _interfaces.toList()

    fun addInterface(mainActivityLifecycleInterface: MainActivityLifecycleInterface) {
        // Adding the same instance twice keeps one entry, so that listener is not notified twice.
        _interfaces.addIfAbsent(mainActivityLifecycleInterface)
    }

    fun removeInterface(mainActivityLifecycleInterface: MainActivityLifecycleInterface) {
        _interfaces.remove(mainActivityLifecycleInterface)
    }

    fun onCreate(activity: Activity) {
        for (mali in _interfaces) {
            mali.onCreate(activity)
        }
    }

    fun onStart(activity: Activity) {
        for (mali in _interfaces) {
            mali.onStart(activity)
        }
    }

    fun onRestart(activity: Activity) {
        for (mali in _interfaces) {
            mali.onRestart(activity)
        }
    }

    fun onPause(activity: Activity) {
        for (mali in _interfaces) {
            mali.onPause(activity)
        }
    }

    fun onResume(activity: Activity) {
        for (mali in _interfaces) {
            mali.onResume(activity)
        }
    }

    fun onStop(activity: Activity) {
        for (mali in _interfaces) {
            mali.onStop(activity)
        }
    }

    fun onDestroy(activity: Activity) {
        for (mali in _interfaces) {
            mali.onDestroy(activity)
        }
    }

    /**
     * Unlike the other dispatches, this one carries no Activity; listeners get only the possibly
     * null Intent.
     */
    fun onNewIntent(intent: Intent?) {
        for (mali in _interfaces) {
            mali.onNewIntent(intent)
        }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        for (mali in _interfaces) {
            mali.onActivityResult(activity, requestCode, resultCode, data)
        }
    }

    fun onRequestPermissionsResult(
        activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray, deviceId: Int
    ) {
        for (mali in _interfaces) {
            mali.onRequestPermissionsResult(activity, requestCode, permissions, grantResults, deviceId)
        }
    }
}
