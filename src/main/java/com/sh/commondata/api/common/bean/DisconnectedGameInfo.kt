/*
 * Describes a game left after a disconnect: the room that was entered, the match details in
 * GameVs, and strings saying how to reconnect or why that is not possible.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.JsonObject

//断线游戏信息
class DisconnectedGameInfo{
    /**
     * As an inner class, each GameVs holds a reference to an outer DisconnectedGameInfo.
     */
    inner class GameVs{
        var vsId: String? =null
        var mapId: String? =null
        var size: Int? =null
        var mapNo: String? = null
        var mapZipPath: String? = null
        var versionNum: String? = null
        var isTestMap: Boolean? = null
        var isSelfTestMap: Boolean? = null
        var mapName:String? = null
        var mapIcon:String? = null
        var launchInfo: JsonObject? =null
    }
    var room: EnterRoomResult? = null
    var vs: GameVs? = null
    /**
     * Callers outside this class can read these but not assign them.
     */
    var reconnectStrategy:String? = null
        private set
    var cantReconnectReason:String? = null
        private set
}
