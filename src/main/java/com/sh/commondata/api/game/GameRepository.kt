/*
 * Wraps the game and room endpoints for coroutine callers: each suspend method builds its
 * parameters, calls the matching function on GameNetApi.ready, and passes that call to executeHttp
 * to get an ApiResponse. Paged lists take a nextFlag cursor and a size in a String-to-Any map, and
 * optional keys are left out rather than sent empty. Write calls either pass on a caller-built
 * RequestBody or turn a small map into a body through getBody. The class keeps no state between
 * calls, so its methods need no call order.
 */
package com.sh.commondata.api.game

import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.common.bean.RoomChatMessage
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.commondata.api.game.bean.InviteFriendBean
import com.sh.commondata.api.game.bean.InviteShareLink
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.commondata.net.ShBaseRepository
import com.sh.network.entity.ApiResponse
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.RequestBody

@Singleton
class GameRepository @Inject constructor() : ShBaseRepository() {
    suspend fun getMapDetail(mapId: String): ApiResponse<MapDetail> = executeHttp {
        GameNetApi.ready.getMapDetail(mapId)
    }

    suspend fun getRoomList(
        nextFlag: String?, mapId: String, area: String, keyword: String, status: String? = null,
    ): ApiResponse<PageResult<RoomInfo>> = executeHttp {
        // nextFlag and mapId are dropped when null or empty, and keyword when empty, but area is
        // always sent and size is fixed at 20; for a first page with nextFlag null, mapId "",
        // keyword "" and area "x", the map holds only size=20 and area="x".
        GameNetApi.ready.getRoomList(mutableMapOf<String, Any>().apply {
            if (!nextFlag.isNullOrEmpty())
                put("nextFlag", nextFlag)
            if (keyword.isNotEmpty())
                put("keyword", keyword)
            put("size", 20)
            if (mapId.isNotEmpty())
                put("mapId", mapId)
            if (status != null)
                put("status", status)
            put("area", area)
        })
    }

    suspend fun joinRoom(map: RequestBody): ApiResponse<EnterRoomResult> = executeHttp {
        GameNetApi.ready.joinRoom(map)
    }

    suspend fun getRoomChatHistory(
        roomId: String?, nextFlag: String?, size: Int = 10
    ): ApiResponse<PageResult<RoomChatMessage>> =
        executeHttp {
            // Unlike getRoomList, nextFlag and roomId are checked only for null, so an empty
            // string is still sent as a key.
            GameNetApi.ready.getRoomChatHistory(mutableMapOf<String, Any>().apply {
                put("size", size)
                if (nextFlag != null)
                    put("nextFlag", nextFlag)
                if (roomId != null)
                    put("roomId", roomId)
            })
        }

    suspend fun setRoom(roomId: String, param: RequestBody): ApiResponse<Any> = executeHttp {
        GameNetApi.ready.setRoom(roomId, param)
    }

    suspend fun getOnlinePlayer(
        nextFlag: String?,
        size: Int = 20
    ): ApiResponse<PageResult<InviteFriendBean>> = executeHttp {
        GameNetApi.ready.getOnlinePlayer(mutableMapOf<String, Any>().apply {
            // size is always sent, 20 unless the caller passes another value, and nextFlag is left
            // out on the first page when it is null.
            put("size", size)
            if (nextFlag != null)
                put("nextFlag", nextFlag)
        })
    }

    suspend fun getFriends(
        nextFlag: String?, size: Int = 20
    ): ApiResponse<PageResult<InviteFriendBean>> = executeHttp {
        GameNetApi.ready.getFriends(mutableMapOf<String, Any>().apply {
            // Same paging rule as getOnlinePlayer, with an empty nextFlag still sent.
            put("size", size)
            if (nextFlag != null)
                put("nextFlag", nextFlag)
        })
    }

    suspend fun inviteFriendJoinRoom(roomId: String, userId: String): ApiResponse<Any> = executeHttp {
        // Both ids are always put in the body, with no check for empty values.
        GameNetApi.ready.inviteFriendJoinRoom(getBody(mutableMapOf<String, Any>().apply {
            put("roomId", roomId)
            put("userId", userId)
        }))
    }

    suspend fun getInviteShareLink(roomId: String): ApiResponse<InviteShareLink> = executeHttp {
        GameNetApi.ready.getInviteShareLink(roomId)
    }

    suspend fun createRoom(body: RequestBody): ApiResponse<EnterRoomResult> = executeHttp {
        GameNetApi.ready.createRoom(body)
    }

    suspend fun quickJoinRoom(
        mapId: String, mapVersion: String, autoLeaveOldRoom: Boolean = false
    ): ApiResponse<EnterRoomResult> = executeHttp {
        // autoLeaveOldRoom is always in the body, false when the caller leaves it out.
        GameNetApi.ready.quickJoinRoom(
            getBody(
                mutableMapOf(
                    "mapId" to mapId, "mapVersion" to mapVersion,
                    "autoLeaveOldRoom" to autoLeaveOldRoom
                )
            )
        )
    }

    /**
     * recommend goes in the body as a boolean next to mapId, and the reply carries an Int instead
     * of a model.
     */
    suspend fun recommendMap(mapId: String, recommend: Boolean): ApiResponse<Int> =
        executeHttp {
            GameNetApi.ready.recommendMap(
                getBody(
                    mutableMapOf(
                        "mapId" to mapId,
                        "recommend" to recommend
                    )
                )
            )
        }
}
