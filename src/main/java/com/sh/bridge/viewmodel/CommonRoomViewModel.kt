/*
 * Holds the create-room state for one map and turns a CreateRoom intent into a network request.
 * The assisted factory supplies the map id, name and version when the view model is built. The
 * name is copied into viewStates, which Compose observes, and the id and version go into the
 * request body. A non-null EnterRoomResult opens the room page built from it.
 */
package com.sh.bridge.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 *    @desc :创建房间
 */
@HiltViewModel(assistedFactory = CommonRoomViewModel.CommonRoomViewModelFactory::class)
class CommonRoomViewModel @AssistedInject constructor(
    @Assisted("mapId") val mapId: String,
    @Assisted("mapName") val mapName: String,
    @Assisted("mapVersion") val mapVersion: String
) : ShBaseViewModel() {

    /**
     * Built on first access, which happens only inside the request block of requestCreateRoom.
     */
    private val commonRepository: CommonRepository by lazy { CommonRepository() }


    @AssistedFactory
    interface CommonRoomViewModelFactory {
        fun create(
            @Assisted("mapId") mapId: String,
            @Assisted("mapName") mapName: String,
            @Assisted("mapVersion") mapVersion: String
        ): CommonRoomViewModel
    }

    var viewStates by mutableStateOf(CommonRoomUiState())
        private set

    init {
        dispatch(InitDataIntent())
        // Assigning a copy, rather than setting the var field in place, is what makes Compose see
        // the change.
        viewStates = viewStates.copy(mapName = mapName)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // Base handling runs first, and any intent other than CreateRoom is left to it.
        super.handleUserIntent(intent)
        when (intent) {
            is CommonRoomUiIntent.CreateRoom -> {
                requestCreateRoom()
            }
        }
    }

    //创建房间
    private fun requestCreateRoom() {
        val params = mutableMapOf(
            "mapId" to mapId,
            "mapVersion" to mapVersion
        )
        request(
            requestBlock = {
                commonRepository.createRoom(
                    commonRepository.getBody(
                        params
                    )
                )
            },
            listenerBuilder = {
                onSuccess = {
                    val enterRoomRsp = it as EnterRoomResult?
                    if (enterRoomRsp != null) {
                        // A null result opens no page.
                        openPage(CreateRouteUtils.room(enterRoomRsp))
                    }
                }

            }
        )
    }
}
