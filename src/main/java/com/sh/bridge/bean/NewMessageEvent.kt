/*
 * Holds one incoming message; every field has a default, so partial data still builds.
 */
package com.sh.bridge.bean

data class NewMessageEvent(
    val msgID: String? = null,
    val sender: String? = null,
    val userID: String? = null,
    val groupID: String? = null,
    val msgType: Int = 0,
    val text: String? = null,
    val customData: String? = null,
    val timestamp: Long = 0
)
