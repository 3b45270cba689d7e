/*
 * Holds the main screen's UI state in one immutable data class; every field defaults to null,
 * false or zero, so H_MainUiState() is a blank starting state.
 */
package com.sh.mdmain.viewmodel

import com.sh.commondata.api.common.bean.UserInfo
import com.sh.commondata.api.mine.bean.HorizontalActivityInfo

/**
 * The nullable lists and message default to null rather than empty, so an unloaded value can be
 * told apart from a loaded empty one.
 */
data class H_MainUiState(
    val userInfo: UserInfo? = null,
    // 刷新用户信息
    val refreshUser: Boolean = false,
    // 用户信息已加载
    val showUserInfo: Boolean = false,
    // 展示/隐藏 修改用户信息dialog
    val showEditUserDialog: Boolean = false,
    // 瑞币数量
    val rxCoin: Int = 0,
    // 金币数量
    val goldCoin: Int = 0,
    // 积分数量
    val integral: Int = 0,
    // 是否有未读消息
    val hasUnreadNotify: Boolean = false,
    val avatars: List<String>? = null,
    // 累计使用弹弹卡
    val expCardUseMessage: String? = null,
    // 横排活动列表
    val horizontalActivityData: List<HorizontalActivityInfo>? = null,
)
