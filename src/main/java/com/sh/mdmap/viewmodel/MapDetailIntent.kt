package com.sh.mdmap.viewmodel

import com.sh.commondata.api.map.bean.MapEXPBookInfo
import com.sh.core.base.IUiIntent

/**
 * 地图详情页面意图
 * Members implement IUiIntent rather than this class, which only groups them by name.
 */
sealed class MapDetailIntent {
    // 获取地图详情
    data object GetDetail : IUiIntent

    // 点赞 / 关注
    data object RecommendMap : IUiIntent
    data object CollectMap : IUiIntent

    // 删除后重新下载 / 下载后更新 提醒，nextStep 为确认后的下一步操作
    data class ShowConfirmDownloadDialog(val nextStep: Int) : IUiIntent
    data object HideConfirmDownloadDialog : IUiIntent
    data class ShowConfirmUpdateDialog(val nextStep: Int) : IUiIntent
    data object HideConfirmUpdateDialog : IUiIntent
    data object ResetNextStep : IUiIntent

    // 分享
    data object ShowShareDialog : IUiIntent
    data object HideShareDialog : IUiIntent
    data object ShareSuccess : IUiIntent

    // 签到
    data object ShowSignDialog : IUiIntent
    data object HideSignDialog : IUiIntent
    data object GetMapScore : IUiIntent
    data object Sign : IUiIntent
    data object HideSignSuccessDialog : IUiIntent

    // 预约测试 / 申请试玩
    data object Reservation : IUiIntent
    data object ApplyTest : IUiIntent

    // 下载列表
    data object GetDownloadingList : IUiIntent
    data object ShowDownloadingList : IUiIntent
    data object HideDownloadingList : IUiIntent

    // 开始下载，openDownloadingList 为 true 时打开下载列表
    data class StartDownload(val openDownloadingList: Boolean) : IUiIntent

    // 经验书
    data object ShowExpBooks : IUiIntent
    data object HideExpBookSelectDialog : IUiIntent
    data class UseExpBook(val expBooks: MutableList<MapEXPBookInfo>) : IUiIntent
    data object ClearExpBooksUseData : IUiIntent
}
