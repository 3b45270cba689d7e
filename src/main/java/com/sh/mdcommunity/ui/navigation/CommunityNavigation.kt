/*
 * Registers the community screens on a navigation graph, mapping each route string to its page
 * composable. Every route lists its arguments as query parameters with defaults, so callers may
 * supply any subset of them. Publishing and community selection slide up over the current screen
 * and slide back down when popped. Only the publish route reads an argument here, turning it into
 * the page's action. The other pages receive just the controller, and their arguments remain on
 * the back stack entry.
 */
package com.sh.mdcommunity.ui.navigation

import android.os.Build
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.consts.PublishFrom
import com.sh.mdcommunity.ui.page.AllCommunityPage
import com.sh.mdcommunity.ui.page.ArticleDetailPage
import com.sh.mdcommunity.ui.page.ArticleDraftsPage
import com.sh.mdcommunity.ui.page.CommunityActionRecordPage
import com.sh.mdcommunity.ui.page.MyCommunityPage
import com.sh.mdcommunity.ui.page.PublishArticlePage
import com.sh.mdcommunity.ui.page.SelectCommunityPage

fun NavGraphBuilder.community(navHostController: NavHostController) {
    // Because every argument is a query parameter, a bare "/community/PublishArticle" still
    // matches, with action Article, from Normal and empty strings for the four text fields.
    composable(
        route = "/community/PublishArticle?action={action}&from={from}&id={id}&communityId={communityId}&communityName={communityName}&communityIcon={communityIcon}",
        arguments = listOf(
            navArgument(name = "action") {
                defaultValue = PublishAction.Article
                // An enum argument is parsed from the constant's name in the query string, so the
                // value must match a PublishAction constant exactly.
                type = NavType.EnumType(PublishAction::class.java)
            },
            navArgument(name = "from") {
                defaultValue = PublishFrom.Normal
                type = NavType.EnumType(PublishFrom::class.java)
            },
            navArgument(name = "id") {
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument(name = "communityId") {
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument(name = "communityName") {
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument(name = "communityIcon") {
                defaultValue = ""
                type = NavType.StringType
            },
        ),
        enterTransition = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Up,
                animationSpec = tween(200)
            )
        },
        popEnterTransition = {
            EnterTransition.None
        },
        popExitTransition = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Down,
                animationSpec = tween(200)
            )
        }
    ) { backStackEntry ->
        // The typed getSerializable overload is only available from API 33
        val action = if (Build.VERSION.SDK_INT >= 33) {
            // The typed overload returns null for a missing key or a value of the wrong type, and
            // the elvis below then falls back to Article.
            backStackEntry.arguments?.getSerializable("action", PublishAction::class.java)
        } else {
            // Older platforms only have the untyped lookup, so the stored value is cast to the
            // enum here.
            backStackEntry.arguments?.getSerializable("action") as PublishAction
        } ?: PublishAction.Article
        PublishArticlePage(
            navHostController = navHostController,
            action = action
        )
    }
    // The transitions copy the publish route: a 200 ms slide up on entry, a slide down when
    // popped, and no animation when a screen above it is popped and this one returns.
    composable(
        route = "/community/SelectCommunity?isSelect={isSelect}",
        arguments = listOf(
            navArgument(name = "isSelect") {
                defaultValue = false
                type = NavType.BoolType
            }
        ),
        enterTransition = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Up,
                animationSpec = tween(200)
            )
        },
        popEnterTransition = {
            EnterTransition.None
        },
        popExitTransition = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Down,
                animationSpec = tween(200)
            )
        }
    ) { backStackEntry ->
        SelectCommunityPage(
            navHostController = navHostController
        )
    }
    // No transitions are given, so this route uses whatever defaults the enclosing NavHost sets.
    composable(
        route = "/community/AllCommunity?isSelect={isSelect}",
        arguments = listOf(
            navArgument(name = "isSelect") {
                defaultValue = false
                type = NavType.BoolType
            }
        )
    ) { backStackEntry ->
        AllCommunityPage(
            navHostController = navHostController
        )
    }
    composable(
        route = "/community/MyCommunity?isSelect={isSelect}",
        arguments = listOf(
            navArgument(name = "isSelect") {
                defaultValue = false
                type = NavType.BoolType
            }
        )
    ) { backStackEntry ->
        MyCommunityPage(
            navHostController = navHostController
        )
    }
    // With scrollComment left at false and toCommentId empty, a link holding only an id opens the
    // article without targeting a comment.
    composable(
        route = "/community/ArticleDetail?id={id}&toCommentId={toCommentId}&scrollComment={scrollComment}",
        arguments = listOf(
            navArgument(name = "id") {
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument(name = "toCommentId") {
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument(name = "scrollComment") {
                defaultValue = false
                type = NavType.BoolType
            }
        )
    ) { backStackEntry ->
        ArticleDetailPage(
            navHostController = navHostController
        )
    }
    // The route takes no arguments, so only the exact path matches it.
    composable(
        route = "/community/ArticleDrafts"
    ) { backStackEntry ->
        ArticleDraftsPage(
            navHostController = navHostController
        )
    }
    // The index is parsed as an integer, so "?index=2" yields 2 and a missing index yields 0.
    composable(
        route = "/community/CommunityActionRecord?index={index}",
        arguments = listOf(
            navArgument(name = "index") {
                defaultValue = 0
                type = NavType.IntType
            }
        )
    ) { backStackEntry ->
        CommunityActionRecordPage(navHostController = navHostController)
    }
}
