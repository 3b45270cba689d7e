/*
 * Holds the immutable screen state for inviting friends, meant to be replaced through copy.
 */
package com.sh.mwgame.viewmodel

import com.sh.bridge.share.SharePlatform
import com.sh.commondata.api.game.bean.InviteFriendBean
import com.sh.commondata.api.game.bean.InviteShareLink
import com.sh.mwgame.consts.InviteFriendType

/**
 * nextFlag and hasNext track paging of friends. invitedIds records which ids were already invited,
 * and sharePlatform sits beside the fetched link.
 */
data class InviteFriendUiState(
	val roomId: String? = null,
	val currentType: InviteFriendType = InviteFriendType.FRIEND,
	val nextFlag: String? = null,
	val friends: List<InviteFriendBean> = emptyList(),//邀请好友--分页加载
	val invitedIds: List<String> = emptyList(),//记录是否已经邀请
	val hasNext: Boolean = false,
	val isLoading: Boolean = false,
	val inviteShareLink: InviteShareLink? = null,
	val sharePlatform: SharePlatform? = null,

	/**
	 * 是否显示邀请聊天房弹窗
	 */
	val showInviteChatRoomDialog: Boolean = false
)
