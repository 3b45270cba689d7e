/*
 * Handles create-room screen intents: creating a room through the game repository, quick-joining
 * through JoinRoomManager, and toggling the no-room dialog held in viewStates. A successful
 * creation passes the EnterRoomResult to joinRoom, which opens the room page route; a null result
 * opens nothing.
 */
package com.sh.mwgame.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.manager.JoinRoomManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.commondata.api.game.GameRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData

import javax.inject.Inject

@dagger.hilt.android.lifecycle.HiltViewModel
class CreateRoomViewModel @Inject constructor(
    private val gameRepository: GameRepository,
) : ShBaseViewModel() {

    /**
     * Compose-observable state, replaced through copy so that observers see each change.
     */
    var viewStates: CreateRoomUiState by mutableStateOf(CreateRoomUiState())
        private set


    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is CreateRoomUiIntent.CreateRoom -> {
                // The stored map's version is sent; if the map is not stored locally, an empty
                // version string is sent instead.
                val map = ZjmsMapStorageProvider.getZjmsMap(intent.mapId)
                val params = mutableMapOf(
                    "mapId" to intent.mapId,
                    "mapVersion" to (map?.version ?: "")
                )
                request(
                    requestBlock = { gameRepository.createRoom(body = gameRepository.getBody(params)) },
                ) {
                    onSuccess = { roomResult ->
                        joinRoom(roomResult)
                    }
                }
            }

            is CreateRoomUiIntent.QuickJoin -> {
                // Error toasts from the manager are turned off, so this callback decides what to
                // show. Code "10031" opens the no-room dialog. Any other code shows the message as
                // an error toast, or an empty one if the message is null.
                JoinRoomManager.quickJoinRoom(
                    mapId = intent.mapId,
                    needShowErrorToast = false,
                    fail = { code, message ->
                        // 10031: 没有可加入的房间
                        if (code == "10031") {
                            viewStates = viewStates.copy(showNoRoomDialog = true)
                        } else sendToast(ToastData.Error(message.orEmpty()))
                    },
                )
            }

            is CreateRoomIntent.CreateAsync -> {
                val map = ZjmsMapStorageProvider.getZjmsMap(intent.mapId)
                // This is the same request as CreateRoom, but the map is typed Any so the isTest
                // flag can sit beside the string values.
                val params = mutableMapOf<String, Any>(
                    "mapId" to intent.mapId,
                    "mapVersion" to (map?.version ?: ""),
                    "isTest" to intent.isTest
                )
                request(requestBlock = { gameRepository.createRoom(body = gameRepository.getBody(params)) }) {
                    onSuccess = { roomResult -> joinRoom(roomResult) }
                }
            }

            is CreateRoomUiIntent.CloseNoRoomDialog -> {
                viewStates = viewStates.copy(showNoRoomDialog = false)
            }

        }
    }

    private fun joinRoom(roomResult: EnterRoomResult?) {
        roomResult?.let {
            openPage(CreateRouteUtils.room(roomResult))
        }
    }
}
