/*
 * Registers the multimedia screens on a navigation graph, and each route hands the same
 * NavHostController to its page composable. The routes declare their arguments either as path
 * segments or as optional query parameters with defaults. No composable lambda uses its back stack
 * entry, so each page receives only the controller. Only the image selector sets custom
 * transitions: it slides up on entry, slides down when popped, and has no animation when the
 * screen is returned to.
 */
package com.sh.mutimedia.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.sh.mutimedia.ui.page.ClipImagePage
import com.sh.mutimedia.ui.page.ImagePreviewPage
import com.sh.mutimedia.ui.page.ImageSelectorPage
import com.sh.mutimedia.ui.page.VideoPreviewPage

fun NavGraphBuilder.mutimedia(
    navHostController: NavHostController
){
    // Both data and index are path segments, so this pattern only matches URLs that supply both.
    composable(
        route = "/mutimedia/ImagePreview/{data}/{index}",
        arguments = listOf(
            navArgument("data") {
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("index") {
                defaultValue = 0
                type = NavType.IntType
            }
        ),
    ) {
        ImagePreviewPage(navHostController)
    }

    // Shows the same preview page for the bare route with no path arguments.
    composable(route = "/mutimedia/ImagePreview") {
        ImagePreviewPage(navHostController)
    }

    // Because image is a query parameter, a value containing '?' or '&' must be encoded before it
    // is placed in the route.
    composable(
        route = "/mutimedia/ClipImagePage?image={image}",
        arguments = listOf(
            navArgument("image") { defaultValue = ""; type = NavType.StringType }
        )
    ) {
        ClipImagePage(navHostController)
    }

    // Every query parameter is optional. For example, '/mutimedia/ImageSelector?max=9' leaves
    // requestCode at 0, loadVideo and allowMixedMedia true, both size limits at 0L and
    // selectedImages as the string '[]'.
    composable(
        route = "/mutimedia/ImageSelector?requestCode={requestCode}&max={max}&loadVideo={loadVideo}&allowMixedMedia={allowMixedMedia}&imageMaxSize={imageMaxSize}&videoMaxSize={videoMaxSize}&selectedImages={selectedImages}",
        arguments = listOf(
            navArgument("requestCode") { defaultValue = 0; type = NavType.IntType },
            navArgument("max") { defaultValue = Int.MAX_VALUE; type = NavType.IntType },
            navArgument("loadVideo") { defaultValue = true;type = NavType.BoolType },
            navArgument("allowMixedMedia") { defaultValue = true;type = NavType.BoolType },
            navArgument("imageMaxSize") { defaultValue = 0L;type = NavType.LongType },
            navArgument("videoMaxSize") { defaultValue = 0L;type = NavType.LongType },
            navArgument("selectedImages") { defaultValue = "[]";type = NavType.StringType }
        ),
        enterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Up,
                animationSpec = tween(500)
            )
        },
        popEnterTransition = {
            EnterTransition.None
        },
        popExitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Down,
                animationSpec = tween(500)
            )
        }
    ) {
        ImageSelectorPage(navHostController)
    }

    // Because videoUri is a query parameter, a URI containing '?' or '&' must be encoded before it
    // is placed in the route.
    composable(
        route = "/mutimedia/VideoPreview?videoUri={videoUri}",
        arguments = listOf(
            navArgument("videoUri") { defaultValue = ""; type = NavType.StringType }
        )
    ) {
        VideoPreviewPage(navHostController)
    }

}
