/*
 * Lists the user actions of the invite-friend screen: paging the friend list, inviting, following,
 * sharing links and the invite-chat-room dialog. Each action implements IUiIntent rather than
 * extending InviteFriendUiIntent.
 */
package com.sh.mwgame.viewmodel

import com.sh.bridge.consts.FollowStatus
import com.sh.bridge.share.SharePlatform
import com.sh.commondata.api.game.bean.InviteFriendBean
import com.sh.core.base.IUiIntent
import com.sh.mwgame.consts.InviteFriendType

/**
 * Acts only as a namespace, so a `when` over IUiIntent is not checked for exhaustiveness against
 * these cases.
 */
sealed class InviteFriendUiIntent {

	/**
	 * 邀请朋友
	 */
	data class InviteFriend(val roomId: String, val friendBean: InviteFriendBean) : IUiIntent

	/**
	 * 获取好友列表
	 */
	data class GetFriendList(val type: InviteFriendType) : IUiIntent

	/**
	 * 重置
	 */
	data object Reset : IUiIntent

	/**
	 * 改变关注状态
	 * @param friend 好友信息
	 * @param status 切换后的关注状态
	 */
	data class ChangeFollowStatus(val friend: InviteFriendBean, val status: FollowStatus) : IUiIntent

	/**
	 * 获取邀请分享链接
	 */
	data class GetShareInvitedLink(val roomId: String, val sharePlatform: SharePlatform?) : IUiIntent

	/**
	 * 显示邀请聊天房弹窗
	 */
	data object ShowInviteChatRoomDialog : IUiIntent

	/**
	 * 关闭邀请聊天房弹窗
	 */
	data object CloseInviteChatRoomDialog : IUiIntent

	/**
	 * 邀请聊天房
	 */
	data class InviteChatRoom(val content: String) : IUiIntent

}
