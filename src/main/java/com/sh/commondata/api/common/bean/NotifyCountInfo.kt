package com.sh.commondata.api.common.bean

/*
 * 通知未读
 *
 */
data class NotifyCountInfo(val unreadCount: Int = 0,
                           val notificationCenterUnreadCount: Int = 0,
                           val taskUnreadCount: Int = 0,
                           val customerUnreadCount: Int = 0,
                           val notificationCenterItems: List<NotifyItem>? = null)
