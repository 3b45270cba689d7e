/*
 * Gives injectable, suspend access to every ChatNetApi call, and wraps each call in executeHttp
 * from ShBaseRepository. The repository holds no state, and all calls go through the shared
 * ChatNetApi.ready proxy. Most methods pass their arguments straight through, with default page
 * sizes of 20.
 */
package com.sh.mdchat.api

import com.sh.commondata.net.ShBaseRepository
import com.sh.network.entity.ApiResponse
import javax.inject.Inject

class ChatRepository @Inject constructor() : ShBaseRepository() {

    /**
     * 获取IM的用户签名
     * */
    suspend fun getUserSig() = executeHttp {
        ChatNetApi.ready.getUserSig()
    }

    /**
     * 获取已加入的地图聊天室列表
     * */
    suspend fun getMapChatRoomList(current: Int, size: Int = 20) = executeHttp {
        ChatNetApi.ready.getMapChatRoomList(current, size)
    }

    /**
     * 获取关注地图列表
     * */
    suspend fun getFollowChatRoomMaps(
        nextFlag: String?, keyword: String?, size: Int = 20
    ) = executeHttp {
        // The repository takes the keyword before the size, but the API takes the size second, so
        // the arguments are reordered here. An empty keyword becomes null, so the keyword
        // parameter is dropped from the URL instead of being sent empty.
        ChatNetApi.ready.getFollowChatRoomMaps(
            nextFlag, size, keyword.takeIf { !it.isNullOrEmpty() }
        )
    }

    /**
     * 加入地图聊天室
     */
    suspend fun addChatRoom(mapId: String): ApiResponse<Any> {
        // This is the only call that sends a body: a one-entry map with the key mapId, which
        // getBody turns into the RequestBody.
        val map = hashMapOf<String, Any>("mapId" to mapId)
        return executeHttp {
            ChatNetApi.ready.addChatRoom(getBody(map))
        }
    }

    /**
     * 移除地图聊天室
     */
    suspend fun removeMapChatRoom(id:String) = executeHttp {
        ChatNetApi.ready.removeMapChatRoom(id)
    }

    /**
     * 地图聊天室置顶/取消置顶
     */
    suspend fun pinMapChatRoom(id: String, pinned: Boolean) = executeHttp {
        ChatNetApi.ready.pinMapChatRoom(id,pinned)
    }

    /**
     * 获取用户的禁言状态
     * */
    suspend fun getUserMuteStatus() = executeHttp {
        ChatNetApi.ready.getUserMuteStatus()
    }

    /**
     * 获取群组人数统计信息
     * */
    suspend fun getGroupMemberCount(groupId: String) = executeHttp {
        ChatNetApi.ready.getGroupMemberCount(groupId)
    }
}
