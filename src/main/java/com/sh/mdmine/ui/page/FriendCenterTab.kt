/*
 * Tabs of the friend center, each carrying the title text shown for it.
 */
package com.sh.mdmine.ui.page

enum class FriendCenterTab(val title: String) {
    FRIEND("好友"),
    MESSAGE("消息"),
}
