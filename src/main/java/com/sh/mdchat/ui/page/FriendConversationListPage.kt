/*
 * Declares a Compose page that takes the navigation controller and a view model, which Hilt
 * supplies unless the caller passes one.
 */
package com.sh.mdchat.ui.page

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.sh.mdchat.viewmodel.FriendConversationListViewModel

@Composable
fun FriendConversationListPage(
    navHostController: NavHostController, vm: FriendConversationListViewModel = hiltViewModel()
) {

}
