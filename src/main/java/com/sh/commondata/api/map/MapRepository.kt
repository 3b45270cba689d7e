/*
 * Exposes the app's map, room, comment, task, lottery, experience-book and map chat room calls as
 * suspend functions that each hand a block to `executeHttp` from `ShBaseRepository` and return its
 * `ApiResponse`. Most methods pass their arguments straight to `MapNetApi.ready`. The rest first
 * collect parameters into a mutable map, add optional keys only when the value is non-null, and
 * turn the map into a request body with `getBody`. The class declares no fields of its own, so
 * calls do not depend on each other or need any order.
 */
package com.sh.commondata.api.map

import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.commondata.api.common.bean.SignInfo
import com.sh.commondata.api.common.bean.TaskGroup
import com.sh.commondata.api.common.bean.TaskReward
import com.sh.commondata.api.game.bean.MapCommentInfo
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.commondata.api.map.bean.AllMapInfo
import com.sh.commondata.api.map.bean.FindGameInfo
import com.sh.commondata.api.map.bean.FindMapTagInfo
import com.sh.commondata.api.map.bean.MapCommentDetail
import com.sh.commondata.api.map.bean.MapEXPBookInfo
import com.sh.commondata.api.map.bean.MapLotteryBroadcast
import com.sh.commondata.api.map.bean.MapLotteryData
import com.sh.commondata.api.map.bean.MapLotteryDrawResult
import com.sh.commondata.api.map.bean.MapLotteryListVo
import com.sh.commondata.api.map.bean.MapLotteryRecordData
import com.sh.commondata.api.map.bean.MapUserRankBean
import com.sh.commondata.api.map.bean.UseExpBookResult
import com.sh.commondata.api.map.bean.UserMap
import com.sh.commondata.api.mine.bean.TaskTypeInfo
import com.sh.commondata.net.ShBaseRepository
import com.sh.network.entity.ApiResponse

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.RequestBody

/**
 * One shared instance is created by the injector through the no-argument constructor; since it
 * declares no state of its own, callers on different coroutines share nothing mutable here.
 */
@Singleton
class MapRepository @Inject constructor() : ShBaseRepository() {

    /**
     * The caller builds the request body, so its contents are passed through unchanged.
     */
    suspend fun createRoom(map: RequestBody): ApiResponse<EnterRoomResult> = executeHttp {
        MapNetApi.ready.createRoom(map)
    }
    suspend fun getMapDetail(mapId: String): ApiResponse<MapDetail> = executeHttp {
        MapNetApi.ready.getMapDetail(mapId)
    }
    suspend fun getAuthorMapList(authorId: String): ApiResponse<List<MapDetail>> = executeHttp {
        MapNetApi.ready.getAuthorMapList(authorId)
    }
    suspend fun findRecommend(): ApiResponse<FindGameInfo> = executeHttp {
        MapNetApi.ready.findRecommend()
    }
    /**
     * Only `current` and `size` are always sent; every other filter is added only when non-null,
     * so the server never sees those keys unless a caller sets them.
     */
    suspend fun getAllMap(
        current: Int,
        size: Int = 20,
        sort: String? = null,
        tags: List<String>? = null,
        minScore: Double? = null,
        maxScore: Double? = null,
        type: String? = null
    ): ApiResponse<PageResult<MapInfo>> {
        val map = mutableMapOf<String, Any>(
            "current" to current,
            "size" to size
        )
        // `sort` and `type` arrive as strings but are sent as integers, so `sort = "2"` becomes
        // `"sort": 2`; a non-numeric string throws `NumberFormatException` here, before any
        // request is made.
        sort?.let { map["sort"] = it.toInt() }
        tags?.let { map["tags"] = it }
        minScore?.let { map["minScore"] = it }
        maxScore?.let { map["maxScore"] = it }
        type?.let { map["type"] = it.toInt() }
        return executeHttp {
            MapNetApi.ready.getAllMap(getBody(map))
        }
    }
    /**
     * Unlike `getAllMap`, `type` is already an `Int` and `tags` is one string, so nothing is
     * converted before sending.
     */
    suspend fun getFindAllMap(
        current: Int,
        size: Int = 18,
        newestListed: Boolean,
        popularityHighest: Boolean,
        type: Int?,
        tags: String?,
        keyword: String?
    ): ApiResponse<PageResult<AllMapInfo>> {
        val map = mutableMapOf<String, Any>(
            "current" to current,
            "size" to size
        )
        // Both flags are required parameters and are always sent, `false` included, while the
        // nullable filters below are sent only when present.
        map["newestListed"] = newestListed
        map["popularityHighest"] = popularityHighest
        type?.let { map["type"] = it }
        tags?.let { map["tags"] = it }
        keyword?.let { map["keyword"] = it }
        return executeHttp {
            MapNetApi.ready.getFindAllMap(getBody(map))
        }
    }
    suspend fun getFindMapTags(): ApiResponse<List<FindMapTagInfo>> = executeHttp {
        MapNetApi.ready.getFindMapTags()
    }
    suspend fun searchRoom(roomNo: String): ApiResponse<RoomInfo> = executeHttp {
        MapNetApi.ready.searchRoom(roomNo)
    }
    /**
     * The `collect` flag is sent as given, so this single call carries both the `true` and the
     * `false` value.
     */
    suspend fun collectMap(mapId: String, collect: Boolean): ApiResponse<Any> {
        val map = mutableMapOf<String, Any>(
            "mapId" to mapId,
            "collect" to collect
        )
        return executeHttp {
            MapNetApi.ready.collectMap(getBody(map))
        }
    }
    suspend fun getMapSignInfoList(mapId: String): ApiResponse<List<SignInfo>> = executeHttp {
        MapNetApi.ready.getMapSignInfoList(mapId)
    }
    suspend fun mapSign(mapId: String): ApiResponse<List<TaskReward>> = executeHttp {
        MapNetApi.ready.mapSign(mapId)
    }
    suspend fun getMapTaskTypes(mapId: String): ApiResponse<TaskTypeInfo> = executeHttp {
        MapNetApi.ready.getMapTaskTypes(mapId)
    }
    /**
     * A null `type` is passed to `MapNetApi` as is, rather than being left out as the map-building
     * methods do.
     */
    suspend fun getMapTaskList(mapId: String, type: String? = null): ApiResponse<List<TaskGroup>> =
        executeHttp { MapNetApi.ready.getMapTaskList(mapId, type) }
    suspend fun receiveMapTaskReward(taskId: String): ApiResponse<List<TaskReward>> = executeHttp {
        MapNetApi.ready.receiveMapTaskReward(taskId)
    }
    suspend fun getMapTaskRed(mapId: String): ApiResponse<Int> = executeHttp {
        MapNetApi.ready.getMapTaskRed(mapId)
    }
    suspend fun getMapCommentList(
        mapId: String,
        current: Int,
        sortType: Int,
    ): ApiResponse<PageResult<MapCommentInfo>> = executeHttp {
        // `sortType` is passed by name, so any parameters between `current` and it in
        // `getMapCommentList` keep their defaults.
        MapNetApi.ready.getMapCommentList(mapId, current, sortType = sortType)
    }
    suspend fun commentMap(
        commentId: String? = null,
        mapId: String,
        score: Int,
        comment: String
    ): ApiResponse<Any> = executeHttp {
        // The parameter map is built inside the `executeHttp` block, so building it and sending it
        // run as one unit.
        val map = mutableMapOf<String, Any>(
            "mapId" to mapId,
            "score" to score,
            "comment" to comment
        )
        // A comment id is only sent when an existing comment is targeted
        commentId?.let { map["commentId"] = it }
        // The endpoint depends on the id: a null or empty `commentId` calls `addMapComment`, and
        // any other value calls `updateMapComment`.
        if (commentId.isNullOrEmpty()) MapNetApi.ready.addMapComment(getBody(map)) else MapNetApi.ready.updateMapComment(getBody(map))
    }
    suspend fun mapCommentReaction(commentId: String, reactionRequest: String): ApiResponse<Any> = executeHttp {
        MapNetApi.ready.mapCommentReaction(commentId, reactionRequest)
    }
    suspend fun getMapCommentDetail(commentId: String): ApiResponse<MapCommentDetail> = executeHttp {
        MapNetApi.ready.getMapCommentDetail(commentId)
    }
    suspend fun deleteMapComment(commentId: String): ApiResponse<Any> = executeHttp {
        MapNetApi.ready.deleteMapComment(commentId)
    }
    suspend fun getUserComments(
        userId: String,
        current: Int,
    ): ApiResponse<PageResult<MapCommentInfo>> = executeHttp {
        MapNetApi.ready.getUserComments(userId, current)
    }
    suspend fun getMapUserRank(mapId: String): ApiResponse<MapUserRankBean> = executeHttp {
        MapNetApi.ready.getMapUserRank(mapId)
    }
    suspend fun testReserve(mapId: String): ApiResponse<Any> = executeHttp {
        MapNetApi.ready.testReserve(mapId)
    }
    suspend fun applyTest(mapId: String): ApiResponse<Any> = executeHttp {
        MapNetApi.ready.applyTest(mapId)
    }
    /**
     * `nextFlag` acts as the paging value and is forwarded even when null, so a null value goes to
     * the endpoint as is.
     */
    suspend fun searchMap(keyword: String, nextFlag: String?, size: Int = 20): ApiResponse<PageResult<MapInfo>> = executeHttp {
        MapNetApi.ready.searchMap(keyword, nextFlag, size)
    }
    suspend fun mapShareSuccess(mapId: String): ApiResponse<Any> = executeHttp {
        MapNetApi.ready.mapShareSuccess(mapId)
    }
    suspend fun getUserMapList(userId: String, current: Int, size: Int = 10): ApiResponse<PageResult<UserMap>> = executeHttp {
        MapNetApi.ready.getUserMapList(userId, current, size)
    }
    suspend fun getExpBooks(): ApiResponse<List<MapEXPBookInfo>> = executeHttp {
        MapNetApi.ready.getExpBooks()
    }
    suspend fun getMapLottery(mapId: String): ApiResponse<MapLotteryListVo> = executeHttp {
        MapNetApi.ready.getMapLottery(mapId)
    }
    suspend fun getMapLotteryDetail(lotteryId: String): ApiResponse<MapLotteryData> = executeHttp {
        MapNetApi.ready.getMapLotteryDetail(lotteryId)
    }
    /**
     * `drawCount` is sent as a string, and a missing `version` is sent as 0, so `version = null`
     * produces `"version": 0` rather than omitting the key.
     */
    suspend fun getMapLotteryDraw(lotteryId: String, drawCount: String, version: Int? = null): ApiResponse<MapLotteryDrawResult> = executeHttp {
        val map = mutableMapOf<String, Any>(
            "lotteryId" to lotteryId,
            "version" to (version ?: 0),
            "drawCount" to drawCount,
        )
        MapNetApi.ready.getMapLotteryDraw(getBody(map))
    }
    suspend fun getMapLotteryBroadcast(lotteryId: String): ApiResponse<List<MapLotteryBroadcast>> = executeHttp {
        MapNetApi.ready.getMapLotteryBroadcast(lotteryId)
    }
    /**
     * Both paging values are required `Long`s with no defaults, unlike the `Int` paging of the
     * other list calls.
     */
    suspend fun getMapLotteryRecord(lotteryId: String, current: Long, size: Long): ApiResponse<PageResult<MapLotteryRecordData>> = executeHttp {
        MapNetApi.ready.getMapLotteryRecord(lotteryId, current, size)
    }

    suspend fun useMapEXPBook(mapId: String, expBooks: List<MapEXPBookInfo>): ApiResponse<UseExpBookResult> {
        // Only books with a non-blank id and a positive use count are sent
        val bookUseList = expBooks.mapNotNull { expBook ->
            val expBookId = expBook.id
                ?.takeIf { it.isNotBlank() }
                ?: return@mapNotNull null
            // With books `{id "a", useCount 2}`, `{id " ", useCount 1}` and `{id "b", useCount
            // 0}`, only `{"expBookId": "a", "count": 2}` is kept: the second book is dropped for
            // its blank id and the third for its zero count.
            val count = expBook.useCount
                .takeIf { it > 0 }
                ?: return@mapNotNull null
            mapOf(
                "expBookId" to expBookId,
                "count" to count
            )
        }
        // If every book is filtered out, `items` is an empty list and the request is still sent.
        val params: MutableMap<String, Any> = hashMapOf("mapId" to mapId, "items" to bookUseList)
        // The body is built before `executeHttp` is entered, unlike in `commentMap` and
        // `getMapLotteryDraw`, where the map is built inside the block.
        val body = getBody(params)
        return executeHttp {
            MapNetApi.ready.useMapEXPBook(body)
        }
    }

    /**
     * Joining and leaving are separate calls, and nothing in this class tracks whether the user is
     * currently in the room.
     */
    suspend fun joinMapChatRoom(mapId: String): ApiResponse<Any> = executeHttp {
        MapNetApi.ready.joinMapChatRoom(mapId)
    }

    suspend fun exitMapChatRoom(mapId: String): ApiResponse<Any> = executeHttp {
        MapNetApi.ready.exitMapChatRoom(mapId)
    }

    /**
     * `roomId` is always sent, and `joinTip` is added only when non-null; an empty string is still
     * sent.
     */
    suspend fun shareRoomByChatRoom(roomId: String, joinTip: String?): ApiResponse<Any> {
        val map = mutableMapOf<String, Any>(
            "roomId" to roomId
        )
        joinTip?.let { map["joinTip"] = it }
        return executeHttp {
            MapNetApi.ready.shareRoomByChatRoom(getBody(map))
        }
    }
}
