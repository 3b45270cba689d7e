package com.sh.bridge.storage.entity

/**
 * mapId is the only required field; every other property may be null.
 */
data class ZjmsMap(
    val id: Int? = null,
    val mapId: String, // 地图唯一id
    val version: String? = null, // 地图版本信息
    val mapDir: String? = null, // 地图路径
    val mapPath: String? = null, // 地图文件路径
    val luaPath: String? = null, // lua 脚本文件路径
    val mapName: String? = null, // 地图名称
    val mapIcon: String? = null, // 地图图标
    val mapNo: String? = null, // 地图编号
    val updateTime: Long? = null, // 最后一次更新时间
)
