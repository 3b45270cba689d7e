/*
 * Holds the state of an invite-players screen and turns UI intents into repository calls. The room
 * id is read once at construction from a JSON argument, and later calls use it. The player list is
 * paged by nextFlag and has two tabs, friends and online players: switching tab drops the cursor
 * and replaces the list, while staying on a tab appends pages. Successful invites are stored in
 * invitedIds and applied to every page loaded later through setInviteStatus, so the invited mark
 * lasts across paging. Every change replaces viewStates with a copy, so a Compose UI reading it
 * recomposes.
 */
package com.sh.mwgame.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.checkFollowed
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.commondata.api.game.GameRepository
import com.sh.commondata.api.game.bean.InviteFriendBean
import com.sh.commondata.api.map.MapRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.mwgame.consts.InviteFriendType
import javax.inject.Inject

@dagger.hilt.android.lifecycle.HiltViewModel
class InviteFriendViewModel @Inject constructor(
    private val gameRepository: GameRepository,
    private val commonRepository: CommonRepository,
    private val mapRepository: MapRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Compose state that only this class writes; each update swaps in a whole new copy rather than
     * changing fields in place.
     */
    var viewStates by mutableStateOf(InviteFriendUiState())
        private set

    init {
        // Expects the "data" argument to be an EnterRoomResult serialized as JSON; only its roomId
        // is kept.
        val enterRoomResultJson = savedStateHandle.get<String>("data")
        val enterRoomResult = Gson().fromJson(enterRoomResultJson, EnterRoomResult::class.java)
        viewStates = viewStates.copy(
            roomId = enterRoomResult.roomId
        )
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            // 获取用户好友列表
            is InviteFriendUiIntent.GetFriendList -> {
                // The loaders below set isLoading back to false in their success handlers.
                viewStates = viewStates.copy(isLoading = true)
                when (intent.type) {
                    // Any type other than ONLINE_PLAYER loads the friend list.
                    InviteFriendType.ONLINE_PLAYER -> getOnlinePlayer()
                    else -> getFriendList()
                }
            }
            // 重置好友搜索列表
            is InviteFriendUiIntent.Reset -> {
                // Returns to the friend tab with an empty list and no cursor, so the next load
                // starts again at the first page; it also clears invitedIds, so earlier invites
                // stop marking rows.
                viewStates = viewStates.copy(
                    currentType = InviteFriendType.FRIEND,
                    friends = listOf(),
                    invitedIds = listOf(),
                    nextFlag = null,
                    hasNext = false
                )
            }
            // 立即邀请
            is InviteFriendUiIntent.InviteFriend -> {
                request({
                    gameRepository.inviteFriendJoinRoom(
                        intent.roomId,
                        intent.friendBean.userId ?: ""
                    )
                }) {
                    // The two copies must run in this order, because setInviteStatus reads
                    // viewStates.invitedIds. For example, with invitedIds [a], inviting b gives
                    // [a, b], and then every loaded row with userId b gets invited = true. A null
                    // userId is stored as "", which never matches a null id.
                    onSuccess = {
                        // 更新邀请状态
                        val newInvitedIds = viewStates.invitedIds.toMutableList()
                        newInvitedIds.add(intent.friendBean.userId ?: "")
                        viewStates = viewStates.copy(
                            invitedIds = newInvitedIds
                        )
                        viewStates = viewStates.copy(
                            friends = setInviteStatus(viewStates.friends)
                        )
                    }
                }
            }
            // 获取分享链接
            is InviteFriendUiIntent.GetShareInvitedLink -> {
                // A null platform means close, so the link and platform are cleared without a
                // network call.
                if (intent.sharePlatform == null) {
                    // 关闭
                    viewStates = viewStates.copy(
                        inviteShareLink = null,
                        sharePlatform = null
                    )
                    return
                }
                request({
                    // The room comes from the state set in init, not from the intent.
                    gameRepository.getInviteShareLink(viewStates.roomId ?: "")
                }) {
                    onSuccess = {
                        viewStates = viewStates.copy(
                            inviteShareLink = it,
                            sharePlatform = intent.sharePlatform
                        )
                    }
                }
            }
            // 更新关注状态
            is InviteFriendUiIntent.ChangeFollowStatus -> {
                request({
                    commonRepository.followUser(
                        intent.friend.userId ?: "", when (checkFollowed(intent.status.status)) {
                            true -> 1
                            else -> 0
                        }
                    )
                }) {
                    onSuccess = {
                        val tmpList = viewStates.friends.toMutableList()
                        tmpList.forEachIndexed { index, inviteFriendBean ->
                            if (inviteFriendBean.userId == intent.friend.userId) {
                                // Every row with a matching userId is updated, not only the first.
                                tmpList[index] =
                                    inviteFriendBean.copy(followStatus = if (checkFollowed(intent.status.status)) 1 else 0)
                            }
                        }
                        sendToast(
                            ToastData.Info(
                                if (checkFollowed(intent.status.status)) {
                                    "关注成功"
                                } else "已取消关注"
                            )
                        )
                        viewStates = viewStates.copy(
                            friends = tmpList
                        )
                    }
                }
            }
            // 显示邀请房间的弹窗
            is InviteFriendUiIntent.ShowInviteChatRoomDialog -> {
                viewStates = viewStates.copy(
                    showInviteChatRoomDialog = true
                )
            }
            // 关闭邀请房间的弹窗
            is InviteFriendUiIntent.CloseInviteChatRoomDialog -> {
                viewStates = viewStates.copy(
                    showInviteChatRoomDialog = false
                )
            }
            // 邀请分享到房间
            is InviteFriendUiIntent.InviteChatRoom -> {
                request({
                    mapRepository.shareRoomByChatRoom(
                        viewStates.roomId ?: "",
                        intent.content
                    )
                }) {
                    // The dialog closes only on success.
                    onSuccess = {
                        sendToast(ToastData.Info("邀请发送成功"))
                        viewStates = viewStates.copy(
                            showInviteChatRoomDialog = false
                        )
                    }
                }
            }
        }
    }

    /**
     * 获取用户的好友列表
     */
    private fun getFriendList() {
        // When coming from another tab, the cursor is dropped so the first page of friends is
        // requested. For example, on ONLINE_PLAYER with nextFlag "x", nextFlag becomes null.
        if (viewStates.currentType != InviteFriendType.FRIEND) {
            viewStates = viewStates.copy(nextFlag = null)
        }
        request({
            gameRepository.getFriends(
                nextFlag = viewStates.nextFlag
            )
        }) {
            onSuccess = {
                val newFriends = viewStates.friends.toMutableList()
                if (viewStates.currentType != InviteFriendType.FRIEND) {
                    // currentType still holds the previous tab here, because it changes only in
                    // the copy below. A different tab therefore replaces the list, and the same
                    // tab appends the page.
                    newFriends.clear()
                }
                newFriends.addAll(setInviteStatus(it?.records ?: listOf()))
                viewStates = viewStates.copy(
                    currentType = InviteFriendType.FRIEND,
                    nextFlag = it?.nextFlag,
                    hasNext = it?.nextFlag?.isNotEmpty() ?: false,
                    isLoading = false,
                    friends = newFriends
                )
            }
        }
    }

    /**
     * 获取在线玩家
     */
    private fun getOnlinePlayer() {
        // Does the same as the friend loader, but for the online-player tab and endpoint.
        if (viewStates.currentType != InviteFriendType.ONLINE_PLAYER) {
            viewStates = viewStates.copy(nextFlag = null)
        }
        request({
            gameRepository.getOnlinePlayer(
                nextFlag = viewStates.nextFlag
            )
        }) {
            onSuccess = {
                val newOnline = viewStates.friends.toMutableList()
                if (viewStates.currentType != InviteFriendType.ONLINE_PLAYER) {
                    newOnline.clear()
                }
                newOnline.addAll(setInviteStatus(it?.records ?: listOf()))
                viewStates = viewStates.copy(
                    currentType = InviteFriendType.ONLINE_PLAYER,
                    nextFlag = it?.nextFlag,
                    hasNext = it?.nextFlag?.isNotEmpty() ?: false,
                    isLoading = false,
                    friends = newOnline
                )
            }
        }
    }

    /**
     * 重新更新列表，设置邀请的状态
     */
    private fun setInviteStatus(friends: List<InviteFriendBean>): List<InviteFriendBean> {
        val newFriends = friends.toMutableList()
        // With no invites the loop is skipped, and the result is still a separate mutable copy of
        // the input.
        if (viewStates.invitedIds.isNotEmpty()) {
            newFriends.forEachIndexed { index, inviteFriendBean ->
                if (viewStates.invitedIds.contains(inviteFriendBean.userId)) {
                    newFriends[index] =
                        inviteFriendBean.copy(invited = true)
                }
            }
        }
        // Returns the copy, so the caller's list is left unchanged.
        return newFriends
    }

}
