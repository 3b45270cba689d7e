/*
 * Registers the chat routes on a NavGraphBuilder. There are four full-screen composable
 * destinations and one dialog destination, and each renders its page with the shared
 * NavHostController. Query arguments are declared with defaults, so these routes still resolve
 * when a caller leaves the argument out.
 */
package com.sh.mdchat.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navArgument
import com.sh.mdchat.ui.page.AddMapChatRoomPage
import com.sh.mdchat.ui.page.ChatPage
import com.sh.mdchat.ui.page.IMUserSettingPagePage
import com.sh.mdchat.ui.page.MapChatRoomPage
import com.sh.mdchat.ui.page.h.H_ChatPage

fun NavGraphBuilder.chat(
    navHostController: NavHostController
) {
    composable(
        route = "/chat/MapChatRoom?index={index}", arguments = listOf(
            navArgument(
                "index"
            ) {
                // With no index in the route, for example plain /chat/MapChatRoom, the argument
                // resolves to 0.
                defaultValue = 0;type = NavType.IntType
            }
        )
    ) {

        MapChatRoomPage(
            navHostController
        )
    }
    composable(
        route = "/chat/Chat?id={id}", arguments = listOf(
            navArgument(
                "id"
            ) {
                // An omitted id arrives as an empty string rather than null.
                defaultValue = "";type = NavType.StringType
            }
        )
    ) {
        ChatPage(
            navHostController
        )
    }
    // Shown as a dialog over the current destination instead of replacing it, so the page beneath
    // stays visible and on the back stack.
    dialog(
        route = "/chat/H_Chat?id={id}", arguments = listOf(
            navArgument(
                "id"
            ) {
                defaultValue = "";type = NavType.StringType
            }
        )
    ) {
        H_ChatPage(
            navHostController
        )
    }
    // Only this route sets its own transitions, and the others keep the NavHost defaults.
    // popEnterTransition applies when a page pushed on top of this one is popped.
    composable(
        route = "/chat/AddMapChatRoom",
        enterTransition = {  // 进入动画：从下向上滑入
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Up, // 向上滑入
                animationSpec = tween(200)  // 动画时长
            )
        },
        popExitTransition = {  // 返回动画：向下滑出
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Down,  // 向下滑出
                animationSpec = tween(200)
            )
        },
        popEnterTransition = {  // 返回时进入动画（当前页面返回时）
            EnterTransition.None  // 无动画
        },
    ) {
        AddMapChatRoomPage(
            navHostController
        )
    }
    // Takes no arguments, so it is reached by the bare route string.
    composable(
        route = "/chat/IMUserSettingPage"
    ) {
        IMUserSettingPagePage(
            navHostController
        )
    }

}
