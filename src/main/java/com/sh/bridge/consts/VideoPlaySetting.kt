package com.sh.bridge.consts

//视频播放设置
enum class VideoPlaySetting(val status: Int) {
    /**
     * status counts down from ALL (2) to OFF (0), so it is not the ordinal.
     */
    ALL(2),  //所有网络环境都播放
    ONLY_WIFI(1),  //wifi下播放
    OFF(0),  //不播放
}
