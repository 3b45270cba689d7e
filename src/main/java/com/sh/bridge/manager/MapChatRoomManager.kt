package com.sh.bridge.manager

import com.sh.bridge.net.RequestScopeHelper
import com.sh.commondata.api.map.MapRepository

/**
 * 地图聊天室管理类
 */
object MapChatRoomManager {

    private val mapRepository = MapRepository()


    /**
     * The callback is passed only to onSuccess and may be null; the request runs without an error
     * toast.
     */
    fun joinChatRoom(mapId: String, success: (() -> Unit)? = null) {
        RequestScopeHelper.request(requestFun = {
            mapRepository.joinMapChatRoom(mapId)
        }, needShowErrorToast = false) {
            onSuccess = {
                success?.invoke()
            }
        }
    }

    /**
     * Same flow as joinChatRoom, used for leaving the room.
     */
    fun exitChatRoom(mapId: String, success: (() -> Unit)? = null) {
        RequestScopeHelper.request(requestFun = {
            mapRepository.exitMapChatRoom(mapId)
        }, needShowErrorToast = false) {
            onSuccess = {
                success?.invoke()
            }
        }
    }
}
