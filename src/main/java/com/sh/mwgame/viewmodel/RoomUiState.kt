/*
 * Gathers what the room screen shows into one data class: room and player data, host and readiness
 * flags, dialog visibility, map download status and progress, and a nested chat state.
 */
package com.sh.mwgame.viewmodel

import com.sh.bridge.consts.MapDownloadStatus
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.PlayerInfo
import com.sh.commondata.api.common.bean.RoomData

/**
 * Defaults describe a fresh room: not ready, inviting allowed, map counted as installed, progress
 * zero. Only roomChatUiState is val, and copy() shares that same instance.
 */
data class RoomUiState(
    var roomDataJsonString: String? = null,
    var roomData: RoomData? = null, // 房间数据
    var mapInfo: MapInfo? = null, // 配置信息
    var ready: Boolean = false, // 是否准备好了
    var canInvite: Boolean = true, // 是否可以邀请
    var isMasterClient: Boolean = false, // 是否是主持人
    var players: List<PlayerInfo>? = null, // 所有玩家实体
    var showSettingDialog: Boolean = false, // 是否显示设置弹窗
    var gameBeStarted: Boolean = false, // 游戏是否已经开始
    var mapDownloaded: MapDownloadStatus = MapDownloadStatus.INSTALLED, // 地图是否已经下载好了
    var showMapDownloadDialog: Boolean = false, // 是否显示下载地图弹窗
    var downloadMapInfo: DownloadMapInfo? = null, // 下载地图信息
    var downloadProgress: Int = 0,
    val roomChatUiState: RoomChatUiState = RoomChatUiState()
)
