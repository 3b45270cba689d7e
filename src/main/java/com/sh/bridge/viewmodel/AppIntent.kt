package com.sh.bridge.viewmodel

import com.sh.bridge.consts.UploadOnLineScene
import com.sh.commondata.api.common.bean.BeInvitedBean
import com.sh.commondata.api.common.bean.DisconnectedGameInfo
import com.sh.core.base.IUiIntent

/**
 * Intents of AppViewModel. Nested intents implement IUiIntent, not AppIntent; match them by their
 * own type.
 */
sealed class AppIntent {
    data object GetRemoteTeenMode : IUiIntent
    data class UploadOnlineTime(val scene: UploadOnLineScene) : IUiIntent
    data object StopOnlineTime : IUiIntent
    data object StartOnLineTime : IUiIntent
    data class ShowBeInvitedDialog(val beInvitedBean: BeInvitedBean) : IUiIntent
    data object CloseBeInvitedDialog : IUiIntent
    data class JoinBeInvitedRoom(val beInvitedBean: BeInvitedBean) : IUiIntent
    data class ShowGameDownloadDialog(val gameVs: DisconnectedGameInfo.GameVs) : IUiIntent
    data object CloseGameDownloadDialog : IUiIntent
    data object CheckGameHotfixUpdate : IUiIntent
    data object CloseGameUpdateDialog : IUiIntent
    data object CheckAppUpdate : IUiIntent
    data object CloseAppUpdateDialog : IUiIntent
    data object GetSuspendedBanner : IUiIntent
    data object CloseBannerDialog : IUiIntent
    data object ShowLoadingDialog : IUiIntent
    data object HideLoadingDialog : IUiIntent
    data object DownloadNewbieGuideMap : IUiIntent
}
