/*
 * Adds this module's page routes to a navigation graph, and each route string opens one page
 * composable that gets the shared NavHostController.
 */
package com.sh.mdmain.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.sh.mdmain.ui.page.SearchMainPage
import com.sh.mdmain.ui.page.h.H_MainPage
import com.sh.mdmain.ui.page.h.H_MapRankPage
import com.sh.mdmain.ui.page.h.H_TestMapHallPage

fun NavGraphBuilder.main(navController: NavHostController) {

    // Both query arguments are optional: "/main/SearchMain" alone gives index 0 and the default
    // data, while "/main/SearchMain?index=2" sets only index.
    composable(
        route = "/main/SearchMain?index={index}&data={data}",
        arguments = listOf(navArgument("index") {
            defaultValue = 0
            type = NavType.IntType
        }, navArgument("data") {
            defaultValue = ""
            type = NavType.StringType
        })
    ) {
        SearchMainPage(navController = navController)
    }

    // These routes take no arguments and must be matched exactly.
    composable("/main/H_MainPage") { H_MainPage(navController = navController) }
    composable("/main/H_TestMapHallPage") { H_TestMapHallPage(navController = navController) }
    composable("/main/H_MapRankPage") { H_MapRankPage(navController) }

}
