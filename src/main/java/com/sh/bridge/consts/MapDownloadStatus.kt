/*
 * Lists the install, download and update states a map can report.
 */
package com.sh.bridge.consts

enum class MapDownloadStatus {
    /**
     * 已安装
     */
    INSTALLED,

    /**
     * 下载中
     */
    DOWNLOADING,

    /**
     * 未安装
     */
    UN_INSTALL,

    /**
     * 未更新
     */
    UN_UPDATE
}
