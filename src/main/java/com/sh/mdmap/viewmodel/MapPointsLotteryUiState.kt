package com.sh.mdmap.viewmodel

import com.sh.commondata.api.map.bean.MapLotteryActivity
import com.sh.commondata.api.map.bean.MapLotteryBroadcast
import com.sh.commondata.api.map.bean.MapLotteryData
import com.sh.commondata.api.map.bean.MapLotteryRecordData
import com.sh.commondata.api.map.bean.MapLotteryReward

/**
 * 积分抽奖页 UI 状态。
 */
data class MapPointsLotteryUiState(
    val loading: Boolean = false,

    /**
     * 当前选中的抽奖栏位。
     */
    val selectedType: LotteryType = LotteryType.POINTS,

    /**
     * 已结束的抽奖类型集合，这些类型不会出现在可选类型中。
     */
    val endedTypes: Set<LotteryType> = emptySet(),

    /**
     * 抽奖活动列表，用于得出可选的抽奖类型。
     */
    val activities: List<MapLotteryActivity> = emptyList(),

    /**
     * 当前展示的抽奖活动详情数据。
     */
    val currentData: MapLotteryData? = null,

    // 抽奖动画状态
    val isDrawing: Boolean = false,
    val isRequesting: Boolean = false,

    /**
     * 抽奖次数。
     */
    val drawCount: Int = 0,

    /**
     * 中奖项 index，默认 -1。
     */
    val winIndex: Int = -1,

    /**
     * 魔法值动画的起止值，默认 -1。
     */
    val magicValueAnimStart: Int = -1,
    val magicValueAnimEnd: Int = -1,

    /**
     * 抽奖结果奖品列表。
     */
    val resultPrizes: List<MapLotteryReward> = emptyList(),
    val showResultDialog: Boolean = false,

    /**
     * 不足提示弹窗。
     */
    val showInsufficientDialog: Boolean = false,

    /**
     * 恭喜公告列表。
     */
    val broadcasts: List<MapLotteryBroadcast> = emptyList(),

    // 抽奖记录弹窗
    val showRecordDialog: Boolean = false,
    /**
     * 抽奖记录弹窗内当前查看的类型 Tab。
     */
    val recordType: LotteryType = LotteryType.POINTS,
    /**
     * 每个 LotteryType 独立分页态。
     */
    val recordPages: Map<LotteryType, RecordPageState> = emptyMap(),
    val recordLoading: Boolean = false
) {
    /** 活动列表中去重后、未结束的抽奖类型。 */
    val availableTypes: List<LotteryType>
        get() = activities
            .mapNotNull { LotteryType.fromCode(it.lotteryType) }
            .distinct()
            .filter { it !in endedTypes }  // 排除已结束的类型

    /** 当前活动状态不为 "1" 时视为已结束。 */
    val activityEnded: Boolean
        get() = currentData?.let { it.status != "1" } ?: false

    /** 当前 tab 的抽奖记录。 */
    val recordList: List<MapLotteryRecordData>
        get() =recordPages[recordType]?.list ?: emptyList()

    /** 当前 tab 是否还有下一页。 */
    val recordHasNext: Boolean
        get() = recordPages[recordType]?.hasNext ?: false

    /** 恭喜公告文案列表。 */
    val broadcastTexts: List<String>
        get() = broadcasts.map { b ->
            val level = when (b.rewardLevel) {
                "1" -> "一等奖"
                "2" -> "二等奖"
                "3" -> "三等奖"
                "4" -> "四等奖"
                else -> b.rewardLevel.orEmpty()
            }
            "恭喜${b.userNickname.orEmpty()}抽中$level${b.prizeName.orEmpty()}"
        }
}
