package com.sh.commondata.api.mine.bean

/**
 * 宝箱信息
 */
data class BoxInfo(

    // 宝箱ID
    val boxId: String? = null,
    // 宝箱名字
    val boxName: String? = null,

    // 宝箱类型
    val boxType: String? = null,

    // 人民币抽取价格
    val rxPrice: Int? = null,

    // 积分抽取价格
    val pointsPrice: Int? = null,

    // 宝箱关联的商品ID
    val goodsId: String? = null,

    // 宝箱最近一次的更新时间
    val updatedTime: String? = null,

    // 宝箱状态
    val boxStatus: String? = null,

    // 兑换券数量
    val ticketCount: Int? = null,

    // 普通兑换券数量
    val commonVoucherCount: Int? = null,

    // 是否是第一次付款抽奖
    val isFirstDraw: Boolean? = null,

    // 首充10抽
    val isFirstTenDraw: Boolean? = null,
    // 风口控制开关
    val bonusSwitch: String? = null,

    // 免费抽奖时间
    val freeDrawTime: Long? = null,
    // 爆率等级
    val rewardLevel: Int? = null,
    //单抽爆率等级
    val singleDrawRewardLevel: Int? = null,
    //十抽爆率等级
    val firsttenDrawRewardLevel: Int? = null,
    //十连抽保护道具爆率等级
    val tenDrawProtectionItemLevel: Int? = null,
    //单抽掉保护道具个数
    val singleDrawProtectionCount: Int? = null,

    // 奖项列表
    val boxPrizeList: List<TreasureRewardItem>? = null
)
