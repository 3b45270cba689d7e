/*
 * Declares the intents for the friend-request list: loading pages and agreeing to or ignoring an
 * apply by its id.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

/**
 * @description 好友申请Intent
 */
sealed class FriendRequestIntent {

    data class GetApplyList(val isRefresh: Boolean) : IUiIntent

    data class AgreeApply(val applyId: String) : IUiIntent

    data class IgnoreApply(val applyId: String) : IUiIntent
}
