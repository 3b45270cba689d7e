package com.sh.mdmine.viewmodel

import com.sh.bridge.consts.VideoPlaySetting

// 视频播放设置
data class VideoPlaySettingUiState(
    val status: VideoPlaySetting = VideoPlaySetting.ALL
)
