/*
 * Type tags written to and matched against the envelope "type" field.
 */
package com.sh.mdchat.api.bean

object ChatCustomMsgType {
    const val SHARE_ROOM = "shareRoom"
    const val SYSTEM_MESSAGE = "sysMsg"
    const val TIPS_MESSAGE = "tips"
    const val MUTE_STATUS_CHANGED = "muteStatusChanged"
}
