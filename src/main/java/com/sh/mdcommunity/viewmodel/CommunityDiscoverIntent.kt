/*
 * Intents for the discover screen; each one implements IUiIntent instead of extending the sealed
 * class.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.core.base.IUiIntent

sealed class CommunityDiscoverIntent {

    data class GetArticles(val isRefresh: Boolean) : IUiIntent

    data object ResetRefresh : IUiIntent

    data class Like(val index: Int) : IUiIntent
}
