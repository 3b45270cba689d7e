package com.sh.mwgame.viewmodel

import android.text.Editable
import android.text.SpannableStringBuilder
import com.sh.bridge.consts.AudioSwitchType
import com.sh.commondata.api.common.bean.RoomChatMessage
import com.sh.commondata.api.common.bean.RoomMessageScope

/**
 * 房间聊天状态。chatMessages 为全部消息（新消息在前），chatListMessages 为当前频道的消息。
 */
data class RoomChatUiState(
    val chatMessages: List<RoomChatMessage> = listOf(), // 全部消息
    val chatListMessages: List<RoomChatMessage> = listOf(), // 当前频道的消息
    val nextFlag: String? = null, // 历史消息下一页标记
    val needLoadMoreChatHistory: Boolean = true, // 是否还有历史消息
    val isLoadingMoreChatHistory: Boolean = false, // 是否正在加载历史消息
    val sendMessageScope: RoomMessageScope = RoomMessageScope.ROOM_MESSAGE, // 发送消息的频道
    val sendContent: Editable = SpannableStringBuilder(""), // 输入框内容
    val showMessageListDialog: Boolean = false, // 是否显示消息列表弹窗
    val needResetSimpleBottom: Boolean = false, // 房间页消息列表是否需要滚动到底部
    val needResetDialogBottom: Boolean = false, // 消息弹窗列表是否需要滚动到底部
    val roomChatUnReadCount: Int = 0, // 房间频道未读数
    val teamChatUnReadCount: Int = 0, // 队伍频道未读数
    val mapChatUnReadCount: Int = 0, // 地图频道未读数
    val chatBlack: Boolean = false, // 是否被禁言
    val speakerSwitchType: AudioSwitchType = AudioSwitchType.ALL, // 扬声器状态
    val micSwitchType: AudioSwitchType = AudioSwitchType.OFF, // 麦克风状态
)
