/*
 * Immutable snapshot of app-level dialog state: each dialog has a show flag next to the data it
 * displays, and the defaults are all null or false, so a default instance shows no dialog and
 * carries no data.
 */
package com.sh.bridge.viewmodel

import com.sh.bridge.manager.DownloadMapInfo
import com.sh.commondata.api.common.bean.Banner
import com.sh.commondata.api.common.bean.BeInvitedBean
import com.sh.commondata.api.common.bean.DisconnectedGameInfo
import com.sh.commondata.api.common.bean.UpdateData

/**
 * Being a data class, a state is changed by copy() with only the changed fields;
 * showAppUpdateDialog alone is a nullable Boolean, so it has null as a third value besides true
 * and false.
 */
data class AppUiState(
    val downloadMapInfo: DownloadMapInfo? = null, // 下载地图信息
    val showBeInvitedDialog: Boolean = false, // 显示被邀请弹窗
    val beInvitedInfo: BeInvitedBean? = null, // 被邀请信息
    val showGameDownloadDialog: Boolean = false, // 显示游戏下载弹窗
    val gameVs: DisconnectedGameInfo.GameVs? = null, // 游戏信息
    val gameUpdateData: UpdateData? = null, // 游戏更新数据
    val showGameUpdateDialog: Boolean = false, // 显示游戏更新弹窗
    val appUpdateData: UpdateData? = null, // 应用更新数据
    val showBannerDialog: Boolean = false, // 显示Banner弹窗
    val dialogBanner: List<Banner>? = null, // Banner数据
    val showAppUpdateDialog: Boolean? = null, // 显示应用更新弹窗
    val showLoadingDialog: Boolean = false // 显示加载弹窗
)
