/*
 * Builds absolute directory paths inside the app's private storage for maps, test maps,
 * newbie-guide maps, hotfix files, compressed files, log records and app updates.
 */
package com.sh.bridge.consts

import com.sh.core.utils.GlobalApp
import java.io.File

/**
 * Each path is computed once, on first access to this object, from GlobalApp.application, so that
 * application must be set before then; log and update paths sit under cacheDir, which Android may
 * clear, and the rest under filesDir.
 */
object LocalFilePath {

    /**
     * 地图资源根目录
     */
    val MAP_DIR_PATH =
        GlobalApp.application.filesDir.absolutePath + File.separator + "maps"

    /**
     * 地图资源根目录, 用于测试
     */
    val MAP_DIR_PATH_TEST =
        GlobalApp.application.filesDir.absolutePath + File.separator + "maps_test"

    /**
     * 地图资源根目录, 用于作者测试
     */
    val MAP_DIR_PATH_AUTHOR_TEST =
        GlobalApp.application.filesDir.absolutePath + File.separator + "maps_author_test"

    /**
     * 新手引导地图存放目录
     */
    val MAP_NEWBIE_GUIDE_PATH =
        GlobalApp.application.filesDir.absolutePath + File.separator + "maps_newbie_guide"

    /**
     * 热更新目录
     */
    val HOT_FIX_PATH = GlobalApp.application.filesDir.absolutePath + File.separator + "hotfix"

    /**
     * 压缩文件存放目录
     */
    val COMPRESSED_FILES_PATH =
        GlobalApp.application.filesDir.absolutePath + File.separator + "compressed_files"

    /**
     * 日志记录目录
     */
    val LOG_RECORD_PATH =
        GlobalApp.application.cacheDir.absolutePath + File.separator + "log_record"

    /**
     * 升级文件保存目录
     */
    val UPDATE_APP_PATH =
        GlobalApp.application.cacheDir.absolutePath + File.separator + "update"
}
