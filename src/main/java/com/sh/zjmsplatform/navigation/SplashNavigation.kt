/*
 * Builds the navigation graph for the splash flow, starting at the splash route and applying the
 * shared enter, exit and pop animations to every destination. Pages that receive the
 * NavHostController navigate among these string routes themselves. Query-style routes carry
 * optional arguments that are read back from the back stack entry's bundle. The patch-loading
 * destination leaves itself when told no patch exists.
 */
package com.sh.zjmsplatform.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.sh.bridge.patch.PatchLoadState
import com.sh.bridge.ui.anim.enterAnim
import com.sh.bridge.ui.anim.exitAnim
import com.sh.bridge.ui.anim.popEnterAnim
import com.sh.bridge.ui.anim.popExitAnim
import com.sh.bridge.ui.page.WebPage
import com.sh.zjmsplatform.ui.page.EnvironmentPage
import com.sh.zjmsplatform.ui.page.GameNotOpenPage
import com.sh.zjmsplatform.ui.page.PatchLoadPage
import com.sh.zjmsplatform.ui.page.SplashPage

@Composable
fun SplashNavigation(navController: NavHostController) {
    NavHost(
        navController = navController,
        startDestination = "splashPage",
        enterTransition = {
            enterAnim()
        },
        exitTransition = {
            exitAnim()
        },
        popEnterTransition = {
            popEnterAnim()
        },
        popExitTransition = {
            popExitAnim()
        },
    ) {
        composable(
            route = "splashPage",
        ) {
            SplashPage(navController)
        }
        composable(
            route = "gameNotOpenPage?notice={notice}",
        ) {
            // notice has no navArgument declaration, so when it is absent the page gets an empty
            // string from this fallback.
            GameNotOpenPage(it.arguments?.getString("notice") ?: "")
        }
        composable(
            route = "environmentPage",
        ) {
            EnvironmentPage(navController)
        }
        // Every argument has a default, so a bare "webPage" is a valid route, and "webPage?url=x"
        // opens x with an empty title and the header shown.
        composable(
            route = "webPage?title={title}&url={url}&hideHeader={hideHeader}",
            arguments = listOf(
                navArgument("title") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("url") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("hideHeader") {
                    type = NavType.BoolType
                    defaultValue = false
                }
            )
        ) {
            val title = it.arguments?.getString("title") ?: ""
            val url = it.arguments?.getString("url") ?: ""
            // These fallbacks repeat the declared defaults and only matter if the arguments bundle
            // is null.
            val hideHeader = it.arguments?.getBoolean("hideHeader") ?: false
            WebPage(
                controller = navController,
                title = title,
                hideHeader = hideHeader,
                url = url
            )
        }
        composable(
            route = "/main/PatchLoadPage",
        ) {
            PatchLoadPage(navController) { state ->
                if (state == PatchLoadState.State.NO_PATCH) {
                    navController.navigateUp()
                }
            }
        }
    }
}
