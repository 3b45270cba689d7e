/*
 * Small app-wide queries: the current process name, the installed version name, and the landscape
 * flag stored in preferences. That flag also selects the design baseline width.
 */
package com.sh.core.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference

object CommonUtil {
    /**
     * 获取进程名称
     */
    fun getProcessName(context: Context): String {
        // From API 28 the name comes directly from Application. Older versions scan the running
        // processes for this pid and return an empty string if none matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.runningAppProcesses.forEach {
            if (it.pid == pid) {
                return it.processName
            }
        }
        return ""
    }
    /**
     * 获取应用当前版本号
     */
    fun getAppVersionName(context: Context): String {
        // A null versionName becomes an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName?:""
    }

    /**
     * 横屏立即生效
     */
    // Some callers read it as a property.
    @get:JvmName("isLandscapeNow")
    val isLandscape: Boolean get() = isLandscape()

    fun isLandscape():Boolean{
        // A local delegate re-reads the Landscape key on every call, so a changed flag applies the
        // next time this runs. SPreference.setContext must already have been called.
        val landscape: Boolean by SPreference(CommonSPKeys.Landscape.key, false)
        return landscape
    }

    /**
     * 获取设计图基准宽度
     */
    @get:JvmName("designWidth") val designWidth: Float get() = getDesignWidth()

    fun getDesignWidth():Float{
        // Landscape uses 812 as the baseline width, portrait 375.
        return if(isLandscape()) 812f else 375f
    }
}
