/*
 * Lists the three download states a detail map can be in.
 */
package com.sh.mwgame.consts

enum class DetailMapDownloadStatus {
    UN_DOWNLOAD,
    DOWNLOADED,
    UPDATE
}
