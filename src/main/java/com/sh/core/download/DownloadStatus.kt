package com.sh.core.download

/**
 * UPDATE and DECOMPRESS have no matching DownloadState.
 */
enum class DownloadStatus {
    // 未下载
    NONE,

    // 需要更新
    UPDATE,

    // 排队
    WAIT,

    // 下载中
    DOWNLOADING,

    // 解压中
    DECOMPRESS,

    // 下载成功
    SUCCESS,

    // 暂停
    PAUSE
}
