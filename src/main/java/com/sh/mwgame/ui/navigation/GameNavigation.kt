/*
 * Registers four composable destinations on the navigation graph, and each page receives the
 * shared NavHostController so it can navigate on. The Room and H room routes need a {data} path
 * segment. The hot-update route takes six optional query arguments, each with a default, so it can
 * be opened with any subset of them.
 */
package com.sh.mwgame.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.sh.mwgame.ui.page.GameUpdatePage
import com.sh.mwgame.ui.page.RoomPage
import com.sh.mwgame.ui.page.h.H_RoomCenterPage
import com.sh.mwgame.ui.page.h.H_RoomPage

//房间相关页面
fun NavGraphBuilder.game(navHostController: NavHostController) {
    //房间页面
    composable("/game/Room/{data}") {
        // Matches any route of the form "/game/Room/<value>"; this block does not read the segment
        // itself.
        RoomPage(navHostController)
    }

    //H 房间页面
    composable("/game/H_Room/{data}") {
        H_RoomPage(navHostController)
    }

    //H 房间总界面
    composable("/game/H_RoomCenter") {
        H_RoomCenterPage(navHostController)
    }
    //热更新
    composable(
        "/game/GameUpdate?version={version}&url={url}&packagePath={packagePath}&packageSize={packageSize}&DefaultPackageVersion={DefaultPackageVersion}&ResZJMSVersion={ResZJMSVersion}",
        arguments = listOf(
            navArgument("version") {
                type = NavType.StringType
                // An omitted query argument arrives as an empty string, not null.
                defaultValue = ""
            },
            navArgument("url") {
                type = NavType.StringType
                defaultValue = ""
            },
            navArgument("packagePath") {
                type = NavType.StringType
                defaultValue = ""
            },
            navArgument("packageSize") {
                // packageSize is declared as a Long, unlike the other five string arguments.
                type = NavType.LongType
                // When packageSize is omitted, it reads as 0L.
                defaultValue = 0L
            },
            navArgument("DefaultPackageVersion") {
                type = NavType.StringType
                defaultValue = ""
            },
            navArgument("ResZJMSVersion") {
                type = NavType.StringType
                defaultValue = ""
            },
        )
    ) {
        // The page gets only the controller, and the argument values stay on the back-stack entry.
        GameUpdatePage(navHostController)
    }
}
