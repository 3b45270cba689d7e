/*
 * Builds the app's single Compose navigation graph and decides how screens animate between routes.
 * The start route comes from the strategy held by ChannelAppStrategyRegistry. Pages in this module
 * are registered under fixed route strings, then each feature module adds its own destinations
 * through its extension call. Last, every registrar in RouteRegistry adds routes to the same graph
 * builder. The transition lambdas read the route of the screen being entered or left and match it
 * by prefix.
 */
package com.sh.zjmsplatform.navigation

import android.util.Log
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.sh.bridge.channel.ChannelAppStrategyRegistry
import com.sh.bridge.navigation.RouteRegistry
import com.sh.bridge.ui.anim.enterAnim
import com.sh.bridge.ui.anim.exitAnim
import com.sh.bridge.ui.anim.popEnterAnim
import com.sh.bridge.ui.anim.popExitAnim
import com.sh.bridge.ui.page.WebPage
import com.sh.mdauthorcenter.navigation.authorCenter
import com.sh.mdchat.ui.navigation.chat
import com.sh.mdcommunity.ui.navigation.community
import com.sh.mdmap.ui.navigation.map
import com.sh.mdmain.ui.navigation.main
import com.sh.mdmine.ui.navigation.mine
import com.sh.mutimedia.ui.navigation.mutimedia
import com.sh.mwgame.ui.navigation.game
import com.sh.zjmsplatform.ui.page.ChannelLoginPage
import com.sh.zjmsplatform.ui.page.EnvironmentPage
import com.sh.zjmsplatform.ui.page.MainPage
import com.sh.zjmsplatform.ui.page.SplashPage
import com.sh.zjmsplatform.ui.page.UnityTestMapListPage
import com.sh.zjmsplatform.ui.page.h.H_ChannelLoginPage

/**
 * 主导航
 */
@Composable
fun MainNavigation(navController: NavHostController) {
    // The strategy is read on each composition of this function, and startDestination must name a
    // route registered in this graph, either below, in a module call or by a registrar.
    val strategy = ChannelAppStrategyRegistry.strategy
    val startDestination = strategy.startDestination()
    NavHost(
        navController = navController,
        startDestination = startDestination,
        //当A跳转B时，B出现将会执行这个方法
        enterTransition = {
            enterAnim()
        },
        //当A跳转B时，A消失将会执行这个方法
        exitTransition = {
            val route = targetState.destination.route ?: "" // 下一个页面的 route
            when {
                // The match is by prefix, so a route with appended arguments still matches. When
                // one of these four screens opens, the screen being left fades out over 200 ms
                // instead of running exitAnim.
                route.startsWith("/community/PublishArticle") -> fadeOut(tween(200), 1.1f)
                route.startsWith("/community/SelectCommunity") -> fadeOut(tween(200), 1.1f)
                route.startsWith("/mutimedia/ImageSelector") -> fadeOut(tween(200), 1.1f)
                route.startsWith("/chat/AddMapChatRoom") -> fadeOut(tween(200), 1.1f)
                else -> exitAnim()
            }
        },
        popEnterTransition = {
            // 批量判断“出栈前的 route”
            val route = initialState.destination.route ?: ""
            when {
                // This mirrors the exit rule above: when one of the same four screens is popped,
                // the screen below it returns with no enter animation.
                route.startsWith("/community/PublishArticle") -> EnterTransition.None
                route.startsWith("/community/SelectCommunity") -> EnterTransition.None
                route.startsWith("/mutimedia/ImageSelector") -> EnterTransition.None
                route.startsWith("/chat/AddMapChatRoom") -> EnterTransition.None

                else -> popEnterAnim()
            }
        },

        popExitTransition = {
            popExitAnim()
        }
    ) {

        composable(route = "splashPage") {
            SplashPage(navHostController = navController)
        }
        composable(route = "mainPage") {
            MainPage(navController = navController)
        }

        composable(route = "channelLogin") {
            ChannelLoginPage(navController)
        }

        composable(route = "h_channelLogin") {
            H_ChannelLoginPage(navController)
        }

        // The landscape start of a package without channel sign-in: the same landscape login page.
        composable(route = "/login/h_login") {
            H_ChannelLoginPage(navController)
        }

        composable(route = "environmentPage") {
            EnvironmentPage(navController = navController)
        }

        composable(route = "UnityTestMapListPage") {
            UnityTestMapListPage(navHostController = navController)
        }

        // All three query arguments are optional. Navigating to plain "webPage" gives an empty
        // title, an empty url and hideHeader false. A url value that contains '&' or '?' has to be
        // URI-encoded, or it would be split into separate query parameters.
        composable(
            route = "webPage?title={title}&url={url}&hideHeader={hideHeader}",
            arguments = listOf(
                navArgument("title") {
                    defaultValue = ""
                    type = NavType.StringType
                },
                navArgument("url") {
                    defaultValue = ""
                    type = NavType.StringType
                },
                navArgument("hideHeader") {
                    defaultValue = false
                    type = NavType.BoolType
                },
            )
        ) {
            // The elvis fallbacks only take effect when the arguments bundle itself is null.
            // Otherwise the declared defaults already fill in missing values.
            val title = it.arguments?.getString("title") ?: ""
            val url = it.arguments?.getString("url") ?: ""
            val hideHeader = it.arguments?.getBoolean("hideHeader") ?: false
            WebPage(
                controller = navController,
                title = title,
                url = url,
                hideHeader = hideHeader,
            )
        }

        // Each call adds that module's destinations to this builder, so their routes share one
        // namespace with the routes above.
        main(navController = navController)
        map(navHostController = navController)
        game(navHostController = navController)
        mine(navHostController = navController)
        mutimedia(navHostController = navController)
        community(navHostController = navController)
        authorCenter(navHostController = navController)
        chat(navHostController = navController)

        Log.d("TAG", "routeRegistrar.size="+ RouteRegistry.registrars.size)
        // The registrars come from RouteRegistry rather than being named here. This loop adds
        // whatever is in that list at the time the graph builder runs, and the size and each entry
        // are logged first.
        RouteRegistry.registrars.forEach { routeRegistrar ->
            Log.d("TAG", "routeRegistrar="+ routeRegistrar)
            routeRegistrar.registerRoute(this, navController)
        }
    }
}
