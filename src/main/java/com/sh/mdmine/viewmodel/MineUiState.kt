package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.FollowGame
import com.sh.commondata.api.common.bean.MyMapInfo
import com.sh.commondata.api.common.bean.NotifyCountInfo

/**
 * 我的（Mine）页面 UI 状态
 */
data class MineUiState(
    /** 用户ID */
    val uid: String = "",
    /** 昵称 */
    val nickname: String = "",
    /** 头像地址 */
    val coverImage: String = "",
    /** 头像边框地址 */
    val coverImageBorder: String? = null,
    /** 是否开通会员 */
    val member: Boolean = false,
    /** 用户等级 */
    val level: String = "",
    /** 关注数 */
    val followCount: Long = 0,
    /** 粉丝数 */
    val fansCount: Long = 0,
    /** RX币数量 */
    val rxCoin: Int = 0,
    /** 金币数量 */
    val coin: Int = 0,
    /** 积分数量 */
    val points: Int = 0,
    /** 地图列表 */
    val maps: List<MyMapInfo> = emptyList(),
    /** 关注游戏列表 */
    val followGames: List<FollowGame> = emptyList(),
    /** 下载队列数量 */
    val downloadCount: Int = 0,
    /** 是否有下载中的任务 */
    val hasDownloading: Boolean = false,
    /** 是否已签到 */
    val isSign: Boolean = false,
    /** 新手任务是否已完成，默认 true */
    val beginnerMapFinished: Boolean = true,
    /** 作者中心是否显示 */
    val isShowAuthorCenter: Boolean = false,
    /** 未读消息信息 */
    val notifyInfo: NotifyCountInfo? = null,
    /** 是否开启青少年模式 */
    val teenageMode: Boolean = false,
    /** 经验卡使用提示文案 */
    val expCardUseMessage: String? = null
)
