package com.sh.commondata.api.game.bean

import com.google.gson.annotations.SerializedName
import com.sh.commondata.api.common.bean.Tag

/**
 * 地图详细信息
 */
data class MapDetail(
    @SerializedName("id")
    val id: String? = null,//唯一标识

    @SerializedName("mapZipPath")
    val path: String? = null,//地图资源路径

    @SerializedName("name")
    val name: String? = null,//地图名称

    @SerializedName("size")
    val size: Long? = null,//地图大小

    @SerializedName("version")
    val version: Int? = null,//ios地图版本号

    @SerializedName("versionName")
    val versionName: String? = null,//android地图版本号

    @SerializedName("versionNum")
    val versionNum: String? = null,//地图版本号

    @SerializedName("description")
    val description: String? = null,//地图描述

    @SerializedName("mapBaseInfo")
    val mapBaseInfo: String? = null,//地图基础信息

    @SerializedName("victoryCondition")
    val victoryCondition: String? = null,//地图基础规则

    @SerializedName("advancedDescription")
    val advancedDescription: String? = null,//地图高级描述

    @SerializedName("descriptionUpdateTime")
    val descriptionUpdateTime: Long? = null,//描述版本时间

    @SerializedName("updatedTime")
    val updatedTime: Long? = null,//地图更新时间

    @SerializedName("versionUpdatedTime")
    val versionUpdatedTime: Long? = null,//地图版本更新时间

    @SerializedName("updateLog")
    val updateLog: String? = null,//地图更新日志

    @SerializedName("type")
    val type: Int? = null,//地图类型

    @SerializedName("playerNums")
    val playerNums: String? = null,//显示地图游玩人数

    @SerializedName("forces")
    val forces: Int? = null,//地图势力数量

    @SerializedName("advertiseImg")
    val advertiseImg: String? = null,//宣传图

    @SerializedName("icon")
    val icon: String? = null,//图标地址

    @SerializedName("banner")
    val banner: String? = null,//banner图片地址

    @SerializedName("dameDuration")
    val dameDuration: Long? = null,//大领主开启时间

    @SerializedName("grade")
    val grade: Int? = null,//地图推荐等级

    @SerializedName("recommendNum")
    val recommendNum: Int? = null,//推荐量

    @SerializedName("popularityScore")
    val popularityScore: Long? = null,//积分人气值

    @SerializedName("rankName")
    val rankName: String? = null,//榜单名称

    @SerializedName("rankNum")
    val rankNum: Int? = null,//上榜排名

    @SerializedName("currentExp")
    val currentExp: Int? = null,//当前经验值

    @SerializedName("maxExp")
    val maxExp: Int? = null,//当前等级最大经验值

    @SerializedName("expToTop")
    val expToTop: Int? = null,//距满级经验值

    @SerializedName("expPercentage")
    val expPercentage: String? = null,//经验值百分比

    @SerializedName("evaluateScore")
    val evaluateScore: Double? = null,//评价分数

    @SerializedName("heat")
    val heat: Int? = null,//热度

    @SerializedName("collectNum")
    val collectNum: Int? = null,//收藏量

    @SerializedName("authorName")
    val authorName: String? = null,//地图作者

    @SerializedName("authorId")
    val authorId: String? = null,//作者Id

    @SerializedName("tags")
    val tags: MutableList<Tag>? = null,//地图类型

    @SerializedName("isRecommend")
    val isRecommend:Boolean? = false,//已推荐未推荐

    @SerializedName("isCollect")
    val isCollect: Boolean? = false,//已收藏未收藏

    @SerializedName("advertiseMediaFiles")
    val advertiseMediaFiles: MutableList<String>? = null,//宣传素材列表

    @SerializedName("onlineTime")
    val onlineTime: Long? = null,//上线时间

    @SerializedName("hasBox")
    val hasBox: Boolean? = false,//地图是否有宝箱(true-有 false-无)

    @SerializedName("hasLottery")
    val hasLottery: Boolean? = false,//地图是否有抽奖(true-有false-无)

    @SerializedName("shareUrl")
    val shareUrl: String? = null,//分享URL

    @SerializedName("communityId")
    val communityId: String? = null,//社区

    @SerializedName("hasTask")
    val hasTask: Boolean? = null,//地图是否有任务

    @SerializedName("hasSign")
    val hasSign: Boolean? = null,//是否有签到

    @SerializedName("mapComment")
    val mapComment: MapCommentBean? = null,//地图评论信息

    @SerializedName("videoUrl")
    val video: String? = null,//视频URL

    @SerializedName("isTestMap")
    val isTestMap: Boolean? = false,//是否是测试地图(true-是 false-否)

    @SerializedName("isSelfTestMap")
    val isSelfTestMap: Boolean? = false,//自己是否测试过此地图(true-是 false-否)

    @SerializedName("hasAppointmentMap")
    val hasAppointmentMap: Boolean? = false,//是否已预约(true-未预约、测试阶段 false-未开始预约)

    @SerializedName("testDate")
    val testTime: Long? = null,//地图测试开启时间

    @SerializedName("isOnlineGoods")
    val isOnlineGoods: Boolean? = false,//地图是否推荐(true-是 false-否)

    @SerializedName("appButtonStatus")
    val testStatus: Int? = null,//app按钮状态：1-测试前，预约按钮;2-测试中，下载按钮;3-测试中，已初始化按钮;6-上线后，下载按钮；7-上线前，离下载开始的时间大于24小时,下载按钮灰色；8-上线前，离下载开始时间小于1小时,进入下载环节

    @SerializedName("estimatedOnlineTime")
    val estimatedOnlineTime: Long? = null,//测试地图预计上线时间

    @SerializedName("mapNo")
    val mapNo: String? = null,//编号

    @SerializedName("states")
    val states: Int? = null,//步骤状态（1：已上线未下载；2：已下载未初始化；3：已初始化；4：待代码转入；5：代码转入中；6：代码转入完成）

    @SerializedName("statesDesc")
    val statesDesc: String? = null,//状态文字描述

    @SerializedName("codeTransferFinishTime")
    val codeTransferFinishTime: Long? = null,//代码转入完成时间

    @SerializedName("mapChatroomImGroupId")
    val mapChatroomImGroupId: String? = null,//地图聊天室id

)
