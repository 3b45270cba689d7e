package com.sh.mdauthorcenter.viewmodel

/**
 * 地图基础信息相关状态
 */
data class AuthorCenterMapBasicInfoUiState(
    // 地图更新说明弹窗状态
    val updateDescDialogShow: Boolean = false,
    // 视频初始播放状态
    val videoInitPlay: Boolean = false,
    // 标识视频是否是手动点击播放的
    val videoManualPlay: Boolean = false
) {
}
