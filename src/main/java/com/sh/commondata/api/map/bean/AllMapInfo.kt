package com.sh.commondata.api.map.bean

/**
 * 所有地图
 */
data class AllMapInfo(
     val mapId: String?=null,
     val name: String?=null,
     val iconUrl: String?=null,
     val popularityScore: Int?=null,
     val isNew: Boolean?=null
)
