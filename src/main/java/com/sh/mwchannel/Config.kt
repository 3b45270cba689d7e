/*
 * Shared constants for the channel module, currently only the log tag.
 */
package com.sh.mwchannel

object Config {
    // 日志
    const val TAG = "channel"
}
