/*
 * Defines the intents for the friend conversation list screen.
 */
package com.sh.mdchat.viewmodel

import com.sh.core.base.IUiIntent

sealed class FriendConversationListIntent{

    data object GetTemplate: IUiIntent
}
