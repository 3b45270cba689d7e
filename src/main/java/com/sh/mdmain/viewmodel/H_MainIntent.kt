/*
 * Defines the main screen's intents as IUiIntent values: refresh user info, show or hide the edit
 * dialog, save profile edits, and load the activity list, notification count, coin info and
 * card-use message.
 */
package com.sh.mdmain.viewmodel

import com.sh.core.base.IUiIntent

/**
 * Each member implements IUiIntent directly instead of extending this sealed class, so the class
 * only groups them under one name.
 */
sealed class H_MainIntent {

    /**
     * 刷新 UserInfo
     */
    object RefreshUserInfo : IUiIntent

    //////////////////////////////////////////////////////编辑userinfo

    /**
     * 切换dialog状态
     */
    data class SwitchEditUserDialogStatus(val show: Boolean) : IUiIntent

    /**
     * 保存用户信息修改
     */
    data class Save(
        var headCover: String?,
        var nickName: String?,
        var sex: Int?,
        var birthday: String?,
        var sign: String?,
    ) : IUiIntent

    object GetHorizontalActivityList : IUiIntent

    data object GetNotifyCount : IUiIntent

    object GetCoinInfo : IUiIntent

    object GetExpCardUseMessage : IUiIntent
}
