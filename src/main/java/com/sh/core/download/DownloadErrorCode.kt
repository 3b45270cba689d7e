/*
 * Lists download failure kinds, each paired with a distinct numeric code.
 */
package com.sh.core.download

enum class DownloadErrorCode(val code: Int) {
    NETWORK(10000),
    WRITE_FILE_ERROR_CODE(10001),
    URL_EMPTY(10002)
}
