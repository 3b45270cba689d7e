/*
 * Tracks which map chat room is shown, plus that room's group name and online count, as Compose
 * state. When created, it asks the room store to initialize and then reconciles the current room
 * with each new room list the store publishes. A left-room change intent picks a room by index and
 * restarts the group-info load. Group details are fetched after each room switch and merged into
 * viewStates.
 */
package com.sh.mdchat.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.ktx.getGroupConversationId
import com.sh.bridge.ktx.getTargetId
import com.sh.core.base.IUiIntent
import com.sh.mdchat.api.bean.MapChatRoomInfo
import com.sh.mdchat.manager.IMGroupChatManager
import com.sh.mdchat.manager.MapChatRoomStore
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class MapChatRoomViewModel @Inject constructor(
    override val roomStore: MapChatRoomStore,
    savedStateHandle: SavedStateHandle,
) : MapChatRoomBaseViewModel() {

    /**
     * Zero-based index from saved state, defaulting to 0; it is used both to seed the store and to
     * pick the first room shown.
     */
    private val selectIndex: Int = savedStateHandle.get<Int>("index") ?: 0

    var viewStates by mutableStateOf(MapChatRoomUiState())
        private set

    private var groupInfoJob: Job? = null

    init {
        // The store gets the index plus one, so index 0 becomes 1, while list lookups below use
        // selectIndex itself.
        roomStore.initIfNeeded(selectIndex + 1)
        viewModelScope.launch {
            // snapshotFlow re-emits whenever mapRooms changes, and collect handles each list in
            // turn, so one sync finishes before the next starts.
            snapshotFlow { roomStore.uiState.mapRooms }
                .collect(::syncCurrentRoom)
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)

        when (intent) {
            is MapChatRoomIntent.ChangeLeftMapChatRoom -> {
                viewStates = viewStates.copy(
                    currentMapChatRoom = roomListStates.mapRooms.getOrNull(intent.selectIndex),
                )
                // Cancelling the previous load stops a slower, older request from overwriting the
                // counts of the newly chosen room.
                groupInfoJob?.cancel()
                groupInfoJob = viewModelScope.launch { getGroupInfo() }
            }

            else -> Unit
        }
    }

    private suspend fun syncCurrentRoom(rooms: List<MapChatRoomInfo>) {
        val currentRoom = viewStates.currentMapChatRoom
        if (rooms.isEmpty()) {
            if (currentRoom != null) {
                viewStates = viewStates.copy(currentMapChatRoom = null)
            }
            return
        }

        // The first non-empty list uses the saved index; with selectIndex 3 and only two rooms,
        // getOrNull gives null and the first room is used.
        if (currentRoom == null) {
            viewStates = viewStates.copy(
                currentMapChatRoom = rooms.getOrNull(selectIndex) ?: rooms.firstOrNull(),
            )
            getGroupInfo()
            return
        }

        val updatedRoom = rooms.firstOrNull { it.id == currentRoom.id }

        // The current room is gone from the list: fall back to the first room
        if (updatedRoom == null) {
            viewStates = viewStates.copy(currentMapChatRoom = rooms.firstOrNull())
            getGroupInfo()
            return
        }

        // Same id with changed data replaces the room without refetching group info.
        if (updatedRoom != currentRoom) {
            viewStates = viewStates.copy(currentMapChatRoom = updatedRoom)
        }
    }

    private suspend fun getGroupInfo() {
        val conversationId = viewStates.currentMapChatRoom?.imGroupId?.getGroupConversationId() ?: ""
        val onlineNum = IMGroupChatManager.getGroupOnlineMemberCount(conversationId.getTargetId())
        // displayName becomes null if the lookup returns no group.
        val groupName = IMGroupChatManager.getGroupsInfo(mutableListOf(conversationId.getTargetId()))
            ?.firstOrNull()?.groupInfo?.groupName

        viewStates = viewStates.copy(
            groupOnlineMemberCount = onlineNum,
            displayName = groupName,
        )
    }
}
