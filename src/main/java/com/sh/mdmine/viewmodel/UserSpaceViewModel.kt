/*
 * Drives a user profile screen. It holds one Compose-observed UI state and turns UI intents into
 * repository calls, whose success handlers copy new values into that state, show toasts or
 * re-dispatch the initial load. The viewed user comes from the saved-state "id" argument; when
 * that is absent or equals the cached user's uid, the screen counts as the user's own.
 * Initialization marks ownership, dispatches the first load and keeps the teenage-mode flag in
 * step with a cache flow for the ViewModel's lifetime. Blocking and unblocking set refresh flags
 * that only the two reset intents clear.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.TeenageModeCache
import com.sh.bridge.consts.FriendRelationStatus
import com.sh.bridge.consts.checkFollowed
import com.sh.bridge.consts.toFriendRelationStatus
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.FriendApplySource
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class UserSpaceViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Every update replaces the whole state with a modified copy, so Compose sees a new value;
     * only this class can write it.
     */
    var viewStates: UserSpaceUiState by mutableStateOf(UserSpaceUiState())
        private set

    /**
     * Null means no id was passed. It is read once here and not re-read from the handle
     * afterwards.
     */
    var userId: String? = savedStateHandle["id"]

    init {
        // A null id counts as viewing oneself, matching the load below, which falls back to the
        // cached uid.
        viewStates = viewStates.copy(isSelf = userId == null || userId == CacheUserUtils.getCacheUser().uid)
        dispatch(InitDataIntent())
        viewModelScope.launch {
            // Collected in viewModelScope, so the subscription ends when the ViewModel is cleared.
            TeenageModeCache.get().collect {
                viewStates = viewStates.copy(teenageMode = it)
            }
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                // Without a passed id the own profile is loaded; if the cached uid is also null,
                // an empty string is requested.
                val cachedUid = CacheUserUtils.getCacheUser().uid ?: ""
                getUserSpace(this.userId ?: cachedUid)
            }

            is UserSpaceUiIntent.ApplyFriend -> {
                applyFriend()
            }

            is UserSpaceUiIntent.DeleteFriend -> {
                deleteFriend()
            }

            is UserSpaceUiIntent.SetBottomMenuDialogStatus -> {
                // Toggles rather than sets, so each dispatch flips the menu's visibility.
                viewStates = viewStates.copy(showBottomMenuDialog = !viewStates.showBottomMenuDialog)
            }

            is UserSpaceUiIntent.BlackUser -> {
                // On success this closes the menu, flags both lists for refresh and reloads the
                // profile through InitDataIntent; CancelBlackUser below does the same.
                request({
                    mineRepository.blackFriend(userId ?: "")
                }) {
                    setOnSuccess {
                        viewStates = viewStates.copy(showBottomMenuDialog = false, needArticleRefresh = true, needCommentRefresh = true)
                        sendToast(ToastData.Info("已拉黑"))
                        dispatch(InitDataIntent())
                    }
                }
            }

            is UserSpaceUiIntent.CancelBlackUser -> {
                request({
                    mineRepository.cancelBlackFriend(userId ?: "")
                }) {
                    setOnSuccess {
                        viewStates = viewStates.copy(showBottomMenuDialog = false, needArticleRefresh = true, needCommentRefresh = true)
                        sendToast(ToastData.Info("已移除黑名单"))
                        dispatch(InitDataIntent())
                    }
                }
            }

            is UserSpaceUiIntent.Follow -> {
                // Example: if the user is already followed and showDialog is true, no request is
                // made and the unfollow confirmation opens; every other combination sends a
                // request at once.
                if (!(viewStates.userSpaceInfo?.isFollowingAuthor?.checkFollowed() == true && intent.showDialog)) {
                    request({
                        // Sends 1 only when the follow state is known to be not followed; a null
                        // profile or null isFollowingAuthor sends 0.
                        val status = if (viewStates.userSpaceInfo?.isFollowingAuthor?.checkFollowed() == false) 1 else 0
                        mineRepository.followUser(userId ?: "", status)
                    }) {
                        // The response status replaces isFollowingAuthor. A null response leaves
                        // it null, and the toast then reports success because the unfollow check
                        // is not true.
                        setOnSuccess { it ->
                            viewStates = viewStates.copy(
                                userSpaceInfo = viewStates.userSpaceInfo?.copy(
                                    isFollowingAuthor = it?.status
                                )
                            )
                            sendToast(ToastData.Info(if (it?.status?.checkFollowed() == false) "已取消关注" else "关注成功"))
                        }
                    }
                } else {
                    viewStates = viewStates.copy(
                        showUnfollowDialog = true
                    )
                }
            }

            is UserSpaceUiIntent.CloseUnfollowDialog -> {
                viewStates = viewStates.copy(
                    showUnfollowDialog = false
                )
            }

            is UserSpaceUiIntent.ResetArticleRefreshStatus -> {
                viewStates = viewStates.copy(needArticleRefresh = false)
            }

            is UserSpaceUiIntent.ResetCommentRefreshStatus -> {
                viewStates = viewStates.copy(needCommentRefresh = false)
            }

            else -> {}
        }
    }

    private fun getUserSpace(uid: String) {
        request({ mineRepository.getUserSpace(uid) }) {
            setOnSuccess {
                viewStates = viewStates.copy(userSpaceInfo = it)
                // A non-empty cancelMsg shows an error toast, then the page closes after 1000 ms,
                // so the message gets a second on screen.
                it?.cancelMsg?.takeIf { cancelMsg -> cancelMsg.isNotEmpty() }?.let { cancelMsg ->
                    sendToast(ToastData.Error(cancelMsg))
                    viewModelScope.launch {
                        delay(1000)
                        closePage()
                    }
                }
            }
        }
    }

    private fun applyFriend() {
        // With no target id, nothing is sent and no toast appears.
        val uid = userId ?: return
        val friendRelationStatus = viewStates.userSpaceInfo?.friendRelationStatus
        // A pending application is rejected locally without a network call.
        if (friendRelationStatus.toFriendRelationStatus() == FriendRelationStatus.APPLIED) {
            sendToast(ToastData.Info("已发送过好友申请，请不要重新发送"))
            return
        }
        request({ mineRepository.applyFriend(uid, FriendApplySource.USER_SPACE) }) {
            setOnSuccess {
                sendToast(ToastData.Info("已发送好友请求"))
                // Setting APPLIED locally means a second tap hits the guard above without
                // reloading the profile.
                viewStates = viewStates.copy(
                    userSpaceInfo = viewStates.userSpaceInfo?.copy(friendRelationStatus = FriendRelationStatus.APPLIED.status)
                )
            }
        }
    }

    private fun deleteFriend() {
        val uid = userId ?: return
        request({ mineRepository.deleteFriend(uid) }) {
            setOnSuccess {
                sendToast(ToastData.Info("已删除好友"))
                // The relation resets to NONE in place; the profile is not reloaded.
                viewStates = viewStates.copy(
                    userSpaceInfo = viewStates.userSpaceInfo?.copy(friendRelationStatus = FriendRelationStatus.NONE.status)
                )
            }
        }
    }

}
