/*
 * Maps room chat message scopes to string codes; map scope uses -1.
 */
package com.sh.commondata.api.common.bean

enum class RoomMessageScope(
    val type: String,
) {
    /**
     * 房间消息范围
     */
    ROOM_MESSAGE("2"),

    /**
     * 小队消息范围
     */
    TEAM_MESSAGE("3"),

    /**
     * 地图消息范围
     */
    MAP_MESSAGE("-1");
}
