package com.sh.bridge.consts

/**
 * The type under which MultiDownloadManager and the download store keep a task; a primary key is
 * unique only within one type.
 */
enum class DownloadType(val type: Int) {
    MAP(0),             //地图
    NEWBIE_GUIDE(1),    //新手引导地图
    HOT_FIX(2),         //引擎热更资源
    APP(3),             //安装包
}
