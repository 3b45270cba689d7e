/*
 * Holds the follow page's intent, which carries a selected community's list index.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.core.base.IUiIntent

sealed class CommunityFollowPageIntent {
    data class SelectCommunity(val index: Int) : IUiIntent
}
