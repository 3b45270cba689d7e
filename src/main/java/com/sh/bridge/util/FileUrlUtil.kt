/*
 * Builds addresses from stored paths: joinUrl prefixes CommonConfig.fileUrl unless the path
 * already starts with "http", and joinEditorAssetsUrl prefixes the __EDITOR_ASSETS_URL__ marker.
 * Both add one slash when the path lacks one.
 */
package com.sh.bridge.util

import com.sh.bridge.consts.CommonConfig

/**
 * 静态文件地址拼接工具类
 */
object FileUrlUtil {

    /**
     * 拼接成url地址
     * @param path 文件路径
     */
    fun joinUrl(path: String?): String {
        // Blank input such as "  " also yields "", unlike joinEditorAssetsUrl, which checks only
        // for empty input.
        if (path.isNullOrBlank()) {
            return ""
        }
        // 已是完整的 http 地址，直接返回
        if (path.startsWith("http")) {
            return path
        }
        // For example, "img/a.png" becomes fileUrl + "/img/a.png".
        return if (path.startsWith("/")) {
            CommonConfig.fileUrl + path
        } else {
            CommonConfig.fileUrl + "/" + path
        }
    }

    /**
     * 拼接成游戏编辑器底层资源文件地址
     * @param path 文件路径
     */
    fun joinEditorAssetsUrl(path: String?): String {
        if (path.isNullOrEmpty()) {
            return ""
        }
        return if (path.startsWith("/")) {
            "__EDITOR_ASSETS_URL__$path"
        } else {
            "__EDITOR_ASSETS_URL__/$path"
        }
    }
}
