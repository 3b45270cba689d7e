/*
 * Chat contract for other modules: composables draw conversation, room-list and room-share UI,
 * while group queries return through a callback or from suspend functions that must run in a
 * coroutine.
 */
package com.sh.bridge.hilt.modules

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.sh.bridge.hilt.ModuleComposeEntry
import com.sh.commondata.api.common.bean.RoomInfo

interface ChatEntry : ModuleComposeEntry {

    @Composable
    fun GetCommonChatPage(
        navController: NavHostController,
        conversationId: String,
        showSoftKeyborad: Boolean)

    /**
     * The count comes back through the callback rather than as a return value, so callers cannot
     * read it synchronously.
     */
    fun getGroupMemberCount(
        groupID: String,
        onMemberCountGeted: (Int)->Unit
    )

    @Composable
    fun GetMapChatRoomList(navController: NavHostController)

    @Composable
    fun SendShareRoomMessage(
        conversationId: String,
        roomInfo: RoomInfo
    )

    suspend fun getGroupUnreadCount(groupID: String): Int

    suspend fun markGroupConversationRead(groupID: String): Boolean
}
