package com.sh.mwgame.viewmodel

/**
 * 游戏更新状态
 */
data class GameUpdateUiState(
    val updateSuccess: Boolean = false, //是否更新成功
    val progress: Long = 0, //更新进度
    val downloadDesc: String = "", //下载显示的描述
    val totalMBSize: String = "", //文件总大小
    val currentMBSize: String = "", //已下载的文件大小
    val downloadSpeed: String = "0MB/s", //当前下载速度
    val showSizeAndSpeed: Boolean = true, //显示流量大小和网速

    val showNetworkHintDialog: Boolean = false, //是否显示流量提示弹窗
    val downloadTotalSize: Long = 0, //下载文件总大小
)
