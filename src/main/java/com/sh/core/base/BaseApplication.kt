/*
 * Base Application that sets up ActivityStackManager and SPreference once at process start, then
 * relays app-wide lifecycle changes from ProcessLifecycleOwner to overridable hooks. onStop only
 * logs.
 */
package com.sh.core.base

import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.sh.core.manager.ActivityStackManager
import com.sh.core.spreference.SPreference

abstract class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Both setups run before the observer is added, so any hook a subclass overrides can rely
        // on them.
        ActivityStackManager.getInstance().init(this)
        SPreference.setContext(applicationContext)
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationLifecycleObserver())
    }

    /**
     * These are no-op defaults called for the whole app, not per activity: resume follows the
     * first activity resuming, and pause follows the last activity pausing.
     */
    open fun onAppResume() {}
    open fun onAppPause() {}
    open fun onAppDestroy() {}

    @SuppressWarnings("ALL")
    private inner class ApplicationLifecycleObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner) // 应用程序生命周期，刚启动的时候会执行这个
            onAppResume()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            onAppDestroy()
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            onAppPause()
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            Log.d("TAG", "appStop=======")

        }

    }
}
