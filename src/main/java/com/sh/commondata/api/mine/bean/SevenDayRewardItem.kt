package com.sh.commondata.api.mine.bean

/**
 * Every field defaults to null, so check each one before display.
 */
data class SevenDayRewardItem(
    val name: String? = null,   //名称
    val propUnit: String? = null, //道具单位
    val typeName: String? = null,     //类型名称
    val count: Int? = null,//数量
    val abbreviatedCount: String? = null,//数量缩写
    val introduction: String? = null,//简介
    val mainPicture: String? = null,//图片
    val sourceName: String? = null,//来源名称
)
