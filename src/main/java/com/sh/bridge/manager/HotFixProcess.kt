/*
 * Progress phases reported to the listener, each with a display text.
 */
package com.sh.bridge.manager

enum class HotFixProcess(val desc: String) {
    DOWNLOAD("正在下载资源文件"),
    UNZIP("正在解压文件"),
    ANALYSIS_FILE("正在解析文件")
}
