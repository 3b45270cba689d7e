/*
 * Backs the friend conversation list screen. It keeps a FriendConversationListUiState in Compose
 * state that only this class can reassign. On construction it calls initIfNeeded on the injected
 * FriendConversationStore and dispatches no intent. Incoming intents pass through the base handler
 * first and are then matched in handleUserIntent.
 */
package com.sh.mdchat.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.core.base.IUiIntent
import com.sh.mdchat.api.ChatRepository
import com.sh.mdchat.manager.FriendConversationStore
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class FriendConversationListViewModel @Inject constructor(
    private val friendConversationStore: FriendConversationStore,
    private val chatRepository: ChatRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    var viewStates by mutableStateOf(FriendConversationListUiState())
        private set

    init {
        friendConversationStore.initIfNeeded()
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is FriendConversationListIntent.GetTemplate -> {

            }
        }
    }
}
