package com.sh.commondata.api.mine.bean

/**
 * 七日任务数据
 */
data class SevenDayData(
    val name:String? = null,
    val type:String? = null,
    val status:String? = null,
    val unlockProgress:Int? = null,
    val dayTasks:List<DayTask>? = null,

    val secondsUntilEnd:Int? = null,
    val startTime:String?  = null,
    val endTime:String? = null,
    val taskDisabledTip:String? = null,
    val notQualified: Boolean? = null

){
}
