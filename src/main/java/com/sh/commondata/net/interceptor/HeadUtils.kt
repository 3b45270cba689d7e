/*
 * Builds the baseline RX- header map describing the OS, app version, device model and brand, and
 * install channel; HeaderInterceptor takes one such map when it is created.
 */
package com.sh.commondata.net.interceptor

import android.os.Build
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.DeviceUtils

object HeadUtils {
    fun getDefaultHeader(): MutableMap<String, String> {
        val headers = HashMap<String, String>()

        headers["RX-os"] = "android"
        headers["RX-os-version"] = Build.VERSION.RELEASE
        headers["RX-app-version"] = DeviceUtils.versionName
        headers["RX-app-vercode"] = DeviceUtils.versionCode.toString()
        headers["RX-model"] = sanitizeHeaderValue(Build.MODEL) // 手机型号
        headers["RX-brand"] = sanitizeHeaderValue(Build.BRAND) // 手机品牌

        val channel: String by SPreference(CommonSPKeys.CHANNEL.key, "")
        headers["RX-channel"] = channel

        return headers
    }

    private fun sanitizeHeaderValue(value: String?): String {
        if (value.isNullOrEmpty()) return ""

        // Keeps printable ASCII and tab, since OkHttp rejects other characters in header values; a
        // name made only of non-ASCII letters becomes unknown, while null or empty input returns
        // an empty string.
        return value
            .filter { it.code in 0x20 until 0x7F || it == '\t' } // 保留可打印ASCII + 水平制表符
            .ifEmpty { "unknown" }
    }
}
