/*
 * Download failure carrying a numeric code, with its own stored message and optional cause
 * overriding those of Throwable.
 */
package com.sh.core.download

/**
 *@className: DownloadThrowable
 *@description: 下载异常
 *
 */
class DownloadThrowable: Throwable {

    /**
     * 异常码
     */
    val code: Int

    override val message: String

    override val cause: Throwable?

    constructor(code: Int, message: String, cause: Throwable? = null) : super(message) {
        this.code = code
        this.message = message
        this.cause = cause
    }


}
