/*
 * Gives each source a distinct digit string in type, running from "1" to "5".
 */
package com.sh.commondata.api.mine.bean

// 申请来源枚举
enum class FriendApplySource(val type: String) {
    USER_SPACE("1"),
    SEARCH("2"),
    RECOMMEND("3"),
    SHARE("4"),
    CHAT("5")
}
