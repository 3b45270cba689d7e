package com.sh.commondata.api.common.bean

/*
 * 在线状态
 *
 */
data class OnlineStatus(
        val teenModeRestricted:Boolean?=false,
)
