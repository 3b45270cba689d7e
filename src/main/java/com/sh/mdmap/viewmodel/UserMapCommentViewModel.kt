/*
 * Backs a screen of one user's map comments: a paged flow loaded from MapRepository by userId, and
 * Compose-observable UI state holding that flow, the comment being acted on and two dialog flags.
 * handleUserIntent either rewrites that state with copy or calls the repository or navigation.
 * Delete and edit use the comment stored by SetMySpaceMoreDialogStatus, so that intent must come
 * first.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.commondata.api.game.bean.MapCommentInfo
import com.sh.commondata.api.map.MapRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = UserMapCommentViewModel.UserMapCommentViewModelFactory::class)
class UserMapCommentViewModel @AssistedInject constructor(
    @Assisted("userId") private val userId: String,
    private val mapRepository: MapRepository,
    private val savedStateHandle: SavedStateHandle
): ShBaseViewModel(){

    @AssistedFactory
    interface UserMapCommentViewModelFactory{
        fun create(@Assisted("userId") userId: String): UserMapCommentViewModel
    }


    /**
     * Cached in viewModelScope so loaded pages are shared across collections; though lazy, it is
     * created during construction because viewStatesState reads it.
     */
    val pager: Flow<PagingData<MapCommentInfo>> by lazy {
        simplePager { page ->
            mapRepository.getUserComments(userId, page)
        }.cachedIn(viewModelScope)
    }

    private val viewStatesState = mutableStateOf(UserMapCommentUiState(pager))
    val viewStates: UserMapCommentUiState
        get() = viewStatesState.value

    private fun setViewStates(state: UserMapCommentUiState) {
        viewStatesState.value = state
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)

        when(intent){
            is UserMapCommentIntent.SetMySpaceMoreDialogStatus ->{
                // Toggles the menu and stores the intent's comment either way: a closed menu opens
                // with intent.actionComment, and a second call closes it.
                val status = !viewStates.showMySpaceMoreDialog
                setViewStates(viewStates.copy(
                    actionComment = intent.actionComment,
                    showMySpaceMoreDialog = status
                ))
            }
            is UserMapCommentIntent.SetDelConfirmDialogStatus ->{
                // Always hides the more menu while toggling the delete confirmation, so both
                // dialogs never show together from here.
                setViewStates(viewStates.copy(
                    showMySpaceMoreDialog = false,
                    showDelConfirmDialog = !viewStates.showDelConfirmDialog
                ))
            }
            is UserMapCommentIntent.DelComment ->{
                request({
                    // actionComment is not cleared afterwards.
                    mapRepository.deleteMapComment(viewStates.actionComment?.id ?: "")
                }){
                    // On success, posts refresh_map_comment for listeners to reload and shows an
                    // info toast; the UI state itself is not changed.
                    onSuccess = {
                        postEventValue("refresh_map_comment", true)
                        sendToast(ToastData.Info("点评已删除"))
                    }
                }
            }

            is UserMapCommentIntent.EditComment ->{
                // Passes the stored comment's map id, comment id, map name and icon to the publish
                // route, each falling back to an empty string.
                openPage(CreateRouteUtils.mapCommentPublish(
                    viewStates.actionComment?.mapInfo?.mapId ?: "",
                    viewStates.actionComment?.id ?: "",
                    viewStates.actionComment?.mapInfo?.mapName ?: "",
                    viewStates.actionComment?.mapInfo?.icon ?: "",
                ))
                // Only the menu closes; actionComment is kept.
                setViewStates(viewStates.copy(showMySpaceMoreDialog = false))
            }

        }
    }
}
