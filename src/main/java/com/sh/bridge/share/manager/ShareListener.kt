/*
 * Callback contract reporting a share's outcome: success, cancel, or an error code and message.
 */
package com.sh.bridge.share.manager

interface ShareListener {
    fun onSuccess()
    fun onCancel()
    fun onError(code: Int, msg: String)
}
