/*
 * Asks ApkInstallUtils whether one fixed debug plugin package is present on the device.
 */
package com.sh.core.debug

import android.content.Context
import com.sh.core.utils.ApkInstallUtils

object DebugUtils {

    /**
     * 是否安装Debug插件
     */
    fun checkDebugPluginInstalled(context: Context) =
        ApkInstallUtils.checkPackageSurvival(context, "com.sh.rx.debug")
}
