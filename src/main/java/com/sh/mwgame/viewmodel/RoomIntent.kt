/*
 * Defines the intents a room screen's view model receives: room setup, game start and map
 * download, audio switches, chat sending and scope, master or guest seat actions, and dialog
 * state. Intents that carry values are data classes; those without are singleton objects, so each
 * is matched by type or identity.
 */
package com.sh.mwgame.viewmodel

import android.text.Editable
import com.sh.bridge.consts.AudioSwitchType
import com.sh.bridge.consts.AudioType
import com.sh.bridge.consts.RoomGuestActionType
import com.sh.bridge.consts.RoomMasterActionType
import com.sh.commondata.api.common.bean.RoomMessageScope
import com.sh.core.base.IUiIntent

/**
 * The nested types implement IUiIntent, not RoomIntent, so RoomIntent only groups them by name,
 * and a when over these intents needs explicit branches.
 */
sealed class RoomIntent {
    data class SetRoomInfo(val params: Map<String, Any?>) : IUiIntent
    data class SetGameStartStatus(val status: Boolean) : IUiIntent
    data class ChangeDownloadProgress(val progress: Int) : IUiIntent
    /**
     * showToast defaults to true, so callers omit it unless they pass false.
     */
    data class  ChangeAudioSwitch(val audioType: AudioType, val audioSwitchType: AudioSwitchType,val showToast:Boolean=true) : IUiIntent

    /**
     * 游戏地图下载状态发生变化。
     */
    data object ChangeDownloadStatus : IUiIntent

    /**
     * A plain object, unlike the data objects, has no generated toString, so logs show its class
     * name with a hash code.
     */
    object Ready : IUiIntent

    /**
     * 公屏消息
     */
    data class SendChatMessage(val scope: RoomMessageScope, val content: String) : IUiIntent

    /**
     * 重连socket。
     */
    object ReconnectSocket : IUiIntent

    object StartGame : IUiIntent

    object Exit : IUiIntent

    data class MasterAction(val type: RoomMasterActionType, val teamId: String,
                            val placeIndex: Int,val enabled: Boolean?) : IUiIntent
    data class GuestAction(val type: RoomGuestActionType, val teamId: String,
                           val placeIndex: Int) : IUiIntent

    data class ChangeSendMessageScope(val scope: RoomMessageScope) : IUiIntent

    /**
     * Keeps the Editable reference itself rather than a String copy, so later edits to that buffer
     * are seen through this intent.
     */
    data class ChangeContentForSend(val content: Editable) : IUiIntent

    data object LoadMoreChatMessage : IUiIntent

    data object OpenMessageListDialog : IUiIntent

    data object CloseMessageListDialog : IUiIntent

    data class SettingDialogShow(val show: Boolean) : IUiIntent

    data object CloseDownloadMapDialog : IUiIntent

    data class BeStartGame(val jsonString: String) : IUiIntent

    data object AddMapChatUnReadCount : IUiIntent
    data object ResetSimpleMessageListScrollBottom : IUiIntent
    data object ResetDialogMessageListScrollBottom : IUiIntent
}
