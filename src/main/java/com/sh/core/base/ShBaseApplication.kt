/*
 * Application base on top of QuickSdkApplication that gives each non-main process its own WebView
 * data directory suffix, then in onCreate sets up the activity stack manager and SPreference and
 * stores a channel value built from the SDK's channel type. A process-wide lifecycle observer
 * forwards resume, pause and destroy to empty open hooks that subclasses override. A companion
 * flag stops the suffix from being set more than once per process.
 */
package com.sh.core.base

import android.content.Context
import android.os.Build
import android.webkit.WebView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.quicksdk.Extend
import com.quicksdk.QuickSdkApplication
import com.sh.core.manager.ActivityStackManager
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.CommonUtil

/**
 * 项目自定义 Application 基类
 *
 */
open class ShBaseApplication : QuickSdkApplication() {

    /**
     * Runs before super so the suffix is in place before anything during attach can create a
     * WebView.
     */
    override fun attachBaseContext(base: Context) {
        configureWebViewDataDirectory(base)
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        // Called again here; once the first call succeeds, the flag makes this one return at once.
        configureWebViewDataDirectory(this)
        super.onCreate()
        ActivityStackManager.getInstance().init(this)
        // Set before the SPreference-backed channel property below is written.
        SPreference.setContext(applicationContext)

        // ProcessLifecycleOwner reports the whole app moving between foreground and background,
        // not single activities.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            ApplicationLifecycleObserver()
        )
        // 渠道信息
        var channel by SPreference(CommonSPKeys.CHANNEL.key, "")
        // 初始化 channel
        channel = "q" + Extend.getInstance().channelType
    }

    /** 在多进程场景下为 WebView 设置独立的数据目录后缀 */
    private fun configureWebViewDataDirectory(context: Context?) {
        // setDataDirectorySuffix exists only from API 28 (P).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || webViewDataDirectoryConfigured || context == null) return
        val processName = CommonUtil.getProcessName(context)
        // The main process, or an unknown empty name, keeps the default WebView directory.
        if (processName.isEmpty() || processName == context.packageName) return
        // Example: "pkg:remote" becomes "remote"; characters other than letters, digits, "_", "."
        // and "-" become "_".
        val suffix = processName.removePrefix("${context.packageName}:")
            .replace(Regex("[^A-Za-z0-9_.-]"), "_")
        if (suffix.isEmpty()) return
        // Android requires this before any WebView is created in the process and throws otherwise.
        WebView.setDataDirectorySuffix(suffix)
        webViewDataDirectoryConfigured = true
    }

    private inner class ApplicationLifecycleObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)

        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            // 应用回到前台
            onAppResume()

        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            onAppDestroy()
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            // 应用切换到后台
            onAppPause()
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)

        }
    }

    /**
     * Default no-op hooks for subclasses, driven by the process lifecycle observer.
     */
    open fun onAppResume() {}
    open fun onAppPause() {}
    open fun onAppDestroy() {}


    companion object {
        /**
         * Lives in the companion, so it holds for the whole process and is separate in each
         * process.
         */
        private var webViewDataDirectoryConfigured = false
    }
}
