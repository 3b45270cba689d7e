package com.sh.commondata.api.common.bean

/**
 * 房间完整数据 (socket "roomFull"); ROOM_CHANGED patches are applied to its JSON and parsed again.
 */
data class RoomData(
    val id: String? = null,
    val name: String? = null,
    val password: String? = null,
    val mapName: String? = null,
    val mapIcon: String? = null,
    val ownerId: String? = null,
    val mapChatroomImGroupId: String? = null,
    val playerMapLevelLimit: MapLevelLimit? = null,
    val teams: List<Team>? = null,
) {
    /**
     * 队伍
     */
    data class Team(
        val id: String? = null, // 队伍id（换位、踢人、开关座位时上送）
        val name: String? = null,
        val gmeTeamId: Int? = null,
        val places: List<Place>? = null,
    )

    /**
     * 座位; player is null for an empty seat.
     */
    data class Place(
        var status: String? = null,
        var player: PlayerInfo? = null,
    )
}
