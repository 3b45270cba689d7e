/*
 * One entry of NotifyCountInfo.notificationCenterItems, and both of its fields default to null.
 */
package com.sh.commondata.api.common.bean

data class NotifyItem(val type:String? =null,
                      val unreadCount:Int? =null
    )
