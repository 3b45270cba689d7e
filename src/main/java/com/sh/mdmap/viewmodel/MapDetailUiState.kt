/*
 * Holds the state of a map detail screen as one immutable value: the map, its banners and score,
 * sign-in, tipping, sharing and experience book data, download status and progress, and the flags
 * that show or hide each dialog. Every field has a default, so a no-argument constructor gives a
 * starting state. Because it is a data class, a changed state is made with the generated copy
 * function, and equality compares all fields, lists by their contents.
 */
package com.sh.mdmap.viewmodel

import com.sh.baseui.banner.BannerData
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.dialog.ShareInfo
import com.sh.commondata.api.common.bean.DownloadListBean
import com.sh.commondata.api.common.bean.SignInfo
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.commondata.api.map.bean.MapEXPBookInfo
import com.sh.mwgame.bean.MapDetailDiamond
import com.sh.mwgame.consts.DetailMapDownloadStatus

/**
 * nextStep and downloadingCount default to -1, while the other counters default to 0, so their
 * defaults stay distinct from a real zero. The download fields start as UN_DOWNLOAD with
 * DownloadMapInfo.empty rather than null, so readers need no null checks there. expBooks defaults
 * to a mutable list but is typed as a read-only List.
 */
data class MapDetailUiState(

    // 服务器时间
    val serviceTime: Long? = null,
    // 横幅
    val banners: List<BannerData> = listOf(),
    // 地图封面
    val mapCover: String? = null,
    // 详情
    val map: MapDetail? = null,
    // 刷新
    val refreshing: Boolean = false,

    // 显示 删除后重新下载提醒
    val confirmDownloadDialog: Boolean = false,
    // 显示 下载后更新提醒
    val confirmUpdateDialog: Boolean = false,

    // 下一步操作
    val nextStep: Int = -1,

    // 是否是更新地图
    val isUpdateMap: Boolean = false,
    // 显示 有地图在下载中提示
    val downloadingDialog: Boolean = false,
    // 分享弹窗
    val shareDialog: Boolean = false,
    // 地图得分分值
    val mapScore: Int = 0,
    // 签到数据
    val signInfoList: List<SignInfo>? = null,
    // 签到弹窗
    val signDialog: Boolean = false,
    // 签到成功弹窗
    val signSuccessDialog: Boolean = false,
    // 签到成功后的奖励
    val signSuccessReward: String = "",

    // 打赏【钻石】
    val diamonds: List<MapDetailDiamond>? = null,
    // 防沉迷游戏提醒
    val isTeenageMode: Boolean = false,
    // 分享
    val shareInfo: ShareInfo? = null,

    // 是否有正在下载的地图
    val hasDownloading: Boolean = false,
    // 下载中+下载中队列中的地图数量
    val downloadingCount: Int = -1,
    // 下载中的地图列表
    val downloadingList: List<DownloadListBean> = listOf(),
    // 显示下载中的地图列表
    val showDownloadingList: Boolean = false,
    // 是否由下载按钮打开下载列表
    val isFromDownload: Boolean = false,
    // 管理端是否可下载
    val isDownload:Boolean = false,

    // 地图登录状态
    val loginStatus: Boolean = false,

    ///////////////////////////////////////////// 地图下载相关 ///////////////////////////////////////////

    // 地图下载状态
    val downloadStatus: DetailMapDownloadStatus = DetailMapDownloadStatus.UN_DOWNLOAD,
    // 地图下载内容
    val downloadMapInfo: DownloadMapInfo = DownloadMapInfo.empty,

    ///////////////////////////////////////////// 经验书 ///////////////////////////////////////////
    // 显示经验书选择弹窗
    val showExpBookSelectDialog: Boolean = false,
    // 经验书
    val expBooks: List<MapEXPBookInfo> = mutableListOf(),
    // 车队在线人数
    val groupOnlineMemberCount: Int = 0,

    // 下载任务更新标记 / 是否显示下载进度 / 云入口、SOS按钮是否可见
    val downloadUpdateFlag: Int = 0,
    val showDownloadProgress: Boolean = false,
    val isCloudEntryVisible: Boolean = false,
    val isSosButtonVisible: Boolean = false
)
