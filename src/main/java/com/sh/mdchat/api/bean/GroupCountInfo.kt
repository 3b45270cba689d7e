/*
 * Holds a group's online count, null when not supplied.
 */
package com.sh.mdchat.api.bean

data class GroupCountInfo(
    val onlineCount: Int? = null
)
