/*
 * Sends one of three kinds of room-join requests through RequestScopeHelper. On success with a
 * non-null result, it posts a "Base.OpenPage" event carrying the route built by
 * CreateRouteUtils.room. Each entry point first stores its arguments as a JoinRoomParam in the
 * shared lastParam, so retry can replay the most recent attempt through execute with
 * autoLeaveOldRoom forced to true. lastParam survives failures and is dropped only by
 * clearLastParam.
 */
package com.sh.bridge.manager

import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.net.RequestScopeHelper
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.game.GameRepository
import com.sh.core.flowbus.postEventValue

object JoinRoomManager {
    /**
     * Overwritten by every join call, including calls made on behalf of retry.
     */
    private var lastParam: JoinRoomParam? = null

    fun getLastParam() = lastParam

    fun retry(
        needShowErrorToast: Boolean = true,
        success: (() -> Unit)? = null,
        fail: ((String, String) -> Unit)? = null,
    ) {
        // Without a stored attempt, retry returns at once and neither callback runs.
        lastParam ?: return
        // execute re-enters a join method, which stores the replayed param again, now with
        // autoLeaveOldRoom set to true.
        execute(lastParam!!, needShowErrorToast, success, fail)
    }

    fun clearLastParam() {
        lastParam = null
    }

    /**
     * 加入房间成功后会通过路由事件跳转到房间页
     */
    fun joinRoom(
        mapId: String,
        roomId: String? = null,
        password: String? = null,
        authCode: String? = null,
        autoLeaveOldRoom: Boolean = false,
        needShowErrorToast: Boolean = true,
        success: (() -> Unit)? = null,
        fail: ((String, String) -> Unit)? = null,
    ) {
        val repo = GameRepository()
        // If the map is not found in local storage, the request sends an empty string as
        // mapVersion.
        val version = ZjmsMapStorageProvider.getZjmsMap(mapId)?.version
        // roomId falls back to an empty string, while password and authCode are added only when
        // non-null, so absent values are left out instead of sent. For example, roomId null and
        // password "x" give the keys roomId, mapVersion, password and autoLeaveOldRoom.
        val body = linkedMapOf<String, Any>(
            "roomId" to (roomId ?: ""),
            "mapVersion" to (version ?: ""),
        )
        password?.let { body["password"] = it }
        authCode?.let { body["authCode"] = it }
        body["autoLeaveOldRoom"] = autoLeaveOldRoom
        // Stored before the request starts, so retry can replay it even when this request fails.
        lastParam = JoinRoomParam.JoinRoom(mapId, roomId, password, authCode, autoLeaveOldRoom)
        RequestScopeHelper.request(request = {
            repo.joinRoom(repo.getBody(body))
        }, needShowErrorToast = needShowErrorToast) {
            setOnSuccess {
                // success runs before navigation, and it still runs when the result is null and no
                // page opens.
                success?.invoke()
                if (it != null) {
                    postEventValue("Base.OpenPage", CreateRouteUtils.room(it))
                }
            }
            setOnFailed { errorCode, errorMsg ->
                fail?.invoke(errorCode, errorMsg)
            }
        }
    }

    /**
     * 加入被邀请房间成功后会通过路由事件跳转到房间页
     */
    fun joinBeInvitedRoom(
        code: String, autoReady: Boolean,
        autoLeaveOldRoom: Boolean = false,
        needShowErrorToast: Boolean = true,
        success: (() -> Unit)? = null,
        fail: ((String, String) -> Unit)? = null,
    ) {
        // Recorded first, like the other entry points, so a failed invitation join can be retried.
        lastParam = JoinRoomParam.JoinBeInvitedRoom(code, autoReady, autoLeaveOldRoom)
        val commonRepository = CommonRepository()
        RequestScopeHelper.request(request = {
            commonRepository.joinBeInvitedRoom(code, autoReady, autoLeaveOldRoom)
        }, needShowErrorToast = needShowErrorToast) {
            setOnSuccess {
                success?.invoke()
                if (it != null) {
                    postEventValue("Base.OpenPage", CreateRouteUtils.room(it))
                }
            }
            setOnFailed { errorCode, errorMsg ->
                fail?.invoke(errorCode, errorMsg)
            }
        }
    }

    /**
     * 快速加入房间成功后会通过路由事件跳转到房间页
     */
    fun quickJoinRoom(
        mapId: String,
        autoLeaveOldRoom: Boolean = false,
        needShowErrorToast: Boolean = false,
        success: (() -> Unit)? = null,
        fail: ((String, String) -> Unit)? = null,
    ) {
        lastParam = JoinRoomParam.QuickJoinRoom(mapId, autoLeaveOldRoom)
        val repo = GameRepository()
        // The version is read once, before the request lambda runs; a missing map sends an empty
        // version.
        val version = ZjmsMapStorageProvider.getZjmsMap(mapId)?.version
        // Unlike the other two entry points, this one defaults needShowErrorToast to false.
        RequestScopeHelper.request(request = {
            repo.quickJoinRoom(
                mapId,
                version ?: "",
                autoLeaveOldRoom
            )
        }, needShowErrorToast = needShowErrorToast) {
            setOnSuccess {
                success?.invoke()
                if (it != null) {
                    postEventValue("Base.OpenPage", CreateRouteUtils.room(it))
                }
            }
            setOnFailed { errorCode, errorMsg ->
                fail?.invoke(errorCode, errorMsg)
            }
        }
    }

    private fun execute(
        param: JoinRoomParam,
        needShowErrorToast: Boolean = true,
        success: (() -> Unit)? = null,
        fail: ((String, String) -> Unit)? = null,
    ) {
        // Every branch passes true for autoLeaveOldRoom, whatever the original call used. The
        // callbacks and the toast flag come from the retry call, not from the stored attempt.
        when (param) {
            is JoinRoomParam.JoinRoom -> joinRoom(
                param.mapId,
                param.roomId,
                param.password,
                param.authCode,
                true,
                needShowErrorToast,
                success,
                fail
            )

            is JoinRoomParam.QuickJoinRoom -> quickJoinRoom(
                param.mapId,
                true,
                needShowErrorToast,
                success,
                fail
            )

            is JoinRoomParam.JoinBeInvitedRoom -> joinBeInvitedRoom(
                param.code,
                param.autoReady,
                true,
                needShowErrorToast,
                success,
                fail
            )

        }
    }

    /**
     * Holds each entry point's arguments without the callbacks or the toast flag. Because the
     * class is sealed, the when in execute covers every subtype without an else branch.
     */
    sealed class JoinRoomParam {
        data class JoinRoom(
            val mapId: String,
            val roomId: String? = null,
            val password: String? = null,
            val authCode: String? = null,
            val autoLeaveOldRoom: Boolean = false,
        ) : JoinRoomParam()

        data class JoinBeInvitedRoom(
            val code: String, val autoReady: Boolean, val autoLeaveOldRoom: Boolean = false,
        ) : JoinRoomParam()

        data class QuickJoinRoom(
            val mapId: String,
            val autoLeaveOldRoom: Boolean = false,
        ) : JoinRoomParam()
    }
}
