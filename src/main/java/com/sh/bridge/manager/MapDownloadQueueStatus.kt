/*
 * Integer codes for a map download's queue state: negative values for no state and failure, then 0
 * to 6 for waiting, downloading, unpacking, paused, done, cancelled and not downloaded.
 */
package com.sh.bridge.manager

object MapDownloadQueueStatus {

    /**
     * 无状态
     */
    const val NONE = -1
    /**
     * 下载失败状态
     */
    const val ERROR = -2
    /**
     * 准备中
     */
    const val WAIT = 0

    /**
     * 下载中
     */
    const val DOWNLOADING = 1

    /**
     * 解压中
     */
    const val DECOMPRESS = 2
    /**
     * 暂停状态
     */
    const val PAUSE = 3
    /**
     * 下载完成状态
     */
    const val SUCCESS = 4
    /**
     * 取消下载状态，
     */
    const val CANCEL = 5
    /**
     * 未下载状态
     * */
    const val UNINSTALL = 6

}
