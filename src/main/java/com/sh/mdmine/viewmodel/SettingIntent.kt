/*
 * Gathers the intents a settings screen can send. Most carry a Boolean status that shows or hides
 * one dialog, and the rest trigger actions: refreshing invite-code eligibility, redeeming a code,
 * resetting the reward dialog, or logging out.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

/**
 * The nested types implement IUiIntent but do not extend SettingIntent, so it only groups them by
 * name and gives no exhaustive when over them.
 */
sealed class SettingIntent {
    //显示隐藏修改密码dialog
    data class ChangeUpdatePasswordDialogStatus (val status: Boolean ):IUiIntent
    //显示隐藏修改登录密码验证
    data class ChangeUpdateLoginPasswordDialogStatus (val status: Boolean ):IUiIntent
    //显示隐藏修改手机验证
    data class ChangeUpdatePhoneDialogStatus (val status: Boolean ):IUiIntent
    //显示隐藏绑定手机
    data class ChangeBindPhoneDialogStatus (val status: Boolean ):IUiIntent
    //显示退出二次确认
    data class ChangeConfirmDialogStatus (val status: Boolean ):IUiIntent
    //显示隐藏销户验证
    data class ChangeAccountCancelPhoneVerifyDialogStatus(val status: Boolean):IUiIntent
    //显示销户协议弹窗
    data class ChangeAccountCancelAgreementDialogStatus(val status: Boolean):IUiIntent
    //显示销户确认
    data class ChangeAccountCancelConfirmDialogStatus(val status: Boolean):IUiIntent
    //显示销户申请成功
    data class ChangeAccountCancelApplySuccessDialogStatus(val status: Boolean):IUiIntent
    //显示隐藏兑换礼品码dialog
    data class ChangeRedeemCodeDialogStatus(val status: Boolean):IUiIntent
    //显示隐藏实名认证dialog
    data class ChangeRealNameVerifyDialogStatus(val status: Boolean):IUiIntent
    //刷新用户是否可以填写邀请码
    data object RefreshCanBeInvite: IUiIntent
    //兑换礼品码
    data class RedeemCode(val code:String): IUiIntent
    //重置奖励弹窗
    data object ResetRewardDialog: IUiIntent
    //退出登录
    object LoginOut: IUiIntent
}
