/*
 * Holds the newbie-guide map screen's state: the available maps, the survive and defence maps with
 * their download info, the last clicked mapping, and the dialog flags.
 */
package com.sh.mdmap.viewmodel

import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.manager.NewbieGuideMapMapping
import com.sh.commondata.api.common.bean.NewbieGuideMap

/**
 * The download fields default to DownloadMapInfo.empty rather than null.
 */
data class NewbieGuideMapUiState(
    val currentClickMapMapping: NewbieGuideMapMapping? = null,
    val maps: List<NewbieGuideMap> = listOf(),
    val surviveMap: NewbieGuideMap? = null,
    val defenceMap: NewbieGuideMap? = null,
    val surviveDownloadMap: DownloadMapInfo = DownloadMapInfo.empty,
    val defenceDownloadMap: DownloadMapInfo = DownloadMapInfo.empty,


    val closeDialog: Boolean = false, //强制关闭dialog
    val showRealNameDialog: Boolean = false, //实名弹窗

)
