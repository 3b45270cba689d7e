/*
 * Holds everything a map detail screen in the author center shows: the map and its cover, banners,
 * score, diamonds, sign-in info, share data and download progress, plus flags for which dialog or
 * list is open. Every property has a default, so a no-argument instance is the starting state, and
 * a new state is made with copy.
 */
package com.sh.mdauthorcenter.viewmodel

import com.sh.baseui.banner.BannerData
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.dialog.ShareInfo
import com.sh.commondata.api.common.bean.DownloadListBean
import com.sh.commondata.api.common.bean.SignInfo
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.mwgame.bean.MapDetailDiamond
import com.sh.mwgame.consts.DetailMapDownloadStatus

/**
 * Because it is a data class, equality and copy cover all properties, so any changed field gives a
 * state that is not equal to the old one. The defaults are mostly null, false or empty, but
 * nextStep and downloadingCount start at -1, and downloadStatus starts at UN_DOWNLOAD.
 */
data class AuthorCenterMapDetailUiState(
    val serviceTime: Long? = null,
    val banners: List<BannerData> = emptyList(),
    val mapCover: String? = null,
    val map: MapDetail? = null,
    val refreshing: Boolean = false,
    val confirmDownloadDialog: Boolean = false,
    val confirmUpdateDialog: Boolean = false,
    val nextStep: Int = -1,
    val isUpdateMap: Boolean = false,
    val downloadingDialog: Boolean = false,
    val mapScore: Int = 0,
    val signInfoList: List<SignInfo>? = null,
    val signDialog: Boolean = false,
    val signSuccessDialog: Boolean = false,
    val signSuccessReward: String = "",
    val diamonds: List<MapDetailDiamond>? = null,
    val shareInfo: ShareInfo? = null,
    val hasDownloading: Boolean = false,
    val downloadingCount: Int = -1,
    val downloadingList: List<DownloadListBean> = emptyList(),
    val showDownloadingList: Boolean = false,
    val isDownload: Boolean = false,
    val loginStatus: Boolean = false,
    val downloadStatus: DetailMapDownloadStatus = DetailMapDownloadStatus.UN_DOWNLOAD,
    val downloadMapInfo: DownloadMapInfo = DownloadMapInfo.empty
)
