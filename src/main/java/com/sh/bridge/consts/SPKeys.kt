/*
 * Holds the string key for each stored setting, read through key or, from Java, keyOf.
 */
package com.sh.bridge.consts

enum class SPKeys(val key:String) {
    USER("user"),//是否登录
    /**
     * The stored string is spelled mobil_, so changing it loses values saved under the old key.
     */
    MOBILE_NETWORK_ALLOW_DOWNLOAD("mobil_network_allow_download"), //是否允许移动网络下载
    WIFI_AUTO_UPDATE("wifi_auto_update"), //wifi自动更新

    TEENAGE_MODE("teenage_mode"),//是否开起青少年模式
    TEENAGE_MODE_PLAY_TIME("teenage_mode_time"),//青少年模式的游戏时间

    IS_NIGHT("is_night"),//夜间模式

    VIDEO_PLAY_SETTING("video_play_setting"),//视频播放设置
    VIDEO_MUTE("video_mute"),//是否静音
    AGREEMENT("agreement"),//用户协议

    COMMENT_SORT("comment_sort"),//游戏的评论排序

    MAP_COMMENT_SORT("map_comment_sort"),//地图的评论排序

    PROP_MAP_SORT("prop_map_sort"),//道具地图的排序

    CHANNEL("channel"),//启动app的渠道
    ;

    /**
     * JvmName avoids a clash with the getKey getter that key already generates.
     */
    @JvmName("keyOf") fun getKey(): String = key
}
