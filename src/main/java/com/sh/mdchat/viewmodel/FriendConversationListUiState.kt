/*
 * Holds the UI state of the friend conversation list screen.
 */
package com.sh.mdchat.viewmodel

data class FriendConversationListUiState(
    val template: Boolean = false,
)
