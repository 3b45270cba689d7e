/*
 * Declares the user intents for the map detail screen: loading detail, showing or hiding the
 * download and update confirmation dialogs, starting a download and resetting the pending next
 * step.
 */
package com.sh.mdauthorcenter.viewmodel

import com.sh.core.base.IUiIntent

sealed class AuthorCenterMapDetailIntent {

    // 获取详情
    data object GetDetail : IUiIntent

    // 下载确认弹窗相关
    data class ShowConfirmDownloadDialog(val nextStep: Int) : IUiIntent

    data object HideConfirmDownloadDialog : IUiIntent

    // 开始地图下载
    data class StartDownload(val isDownload: Boolean) : IUiIntent

    // 更新确认弹窗相关
    data class ShowConfirmUpdateDialog(val nextStep: Int) : IUiIntent

    data object HideConfirmUpdateDialog : IUiIntent

    // 重置下一步标识
    data object ResetNextStep : IUiIntent

}
