@file:JvmName("FileUrlUtilKt")

package com.sh.bridge.util

/**
 * 拼接成url地址扩展函数
 */
fun String.joinUrl(): String {
    // A blank receiver gives "", and http(s) strings come back unchanged.
    return FileUrlUtil.joinUrl(this)
}

/** The same, called as a plain function. */
@JvmName("joinUrlOf")
fun joinUrl(path: String?): String = FileUrlUtil.joinUrl(path)
