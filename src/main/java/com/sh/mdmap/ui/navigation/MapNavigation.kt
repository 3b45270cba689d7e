/*
 * Registers the map feature's screens and dialogs on a Compose navigation graph, each under a
 * route string whose brace placeholders become navigation arguments. Most routes come in two
 * forms: a portrait one and an "H" one that often uses a dialog destination or landscape dialog
 * animation instead. The newbie-guide dialogs form a chain: the intro dialog replaces itself with
 * the guide-map dialog, which closes or records a skip, and the recommend-map dialog closes and
 * marks the guide completed, opening a map detail first when a map is picked. Placeholders with a
 * navArgument entry get a type and default; the rest are plain strings with no default given here.
 */
package com.sh.mdmap.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navArgument
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sh.bridge.manager.NewbieGuideManager
import com.sh.bridge.manager.ReportNewbieGuideClickBehaviour
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.AnimateDialogRouteContent
import com.sh.commondata.api.common.bean.NewbieGuideRecommendMapInfo
import com.sh.mdmap.ui.dialog.NewbieGuideDialog
import com.sh.mdmap.ui.dialog.NewbieGuideMapDialog
import com.sh.mdmap.ui.dialog.NewbieGuideRecommendMapDialog
import com.sh.mdmap.ui.dialog.h.H_NewbieGuideDialog
import com.sh.mdmap.ui.dialog.h.H_NewbieGuideMapDialog
import com.sh.mdmap.ui.dialog.h.H_NewbieGuideRecommendMapDialog
import com.sh.mdmap.ui.page.AuthorMapListPage
import com.sh.mdmap.ui.page.MapCommentDetailPage
import com.sh.mdmap.ui.page.MapCommentPublishPage
import com.sh.mdmap.ui.page.MapDetailPage
import com.sh.mdmap.ui.page.MapPointsLotteryPage
import com.sh.mdmap.ui.page.MapTaskPage
import com.sh.mdmap.ui.page.MyGamePage
import com.sh.mdmap.ui.page.NewbieGuideMapPage
import com.sh.mdmap.ui.page.h.H_AuthorMapListPage
import com.sh.mdmap.ui.page.h.H_MapCommentDetailPage
import com.sh.mdmap.ui.page.h.H_MapCommentPublishPage
import com.sh.mdmap.ui.page.h.H_MapDetailPage
import com.sh.mdmap.ui.page.h.H_MapListPage
import com.sh.mdmap.ui.page.h.H_MapPointsLotteryPage
import com.sh.mdmap.ui.page.h.H_MapTaskPage
import com.sh.mdmap.ui.page.h.H_NewbieGuideMapPage

/**
 * Extension on NavGraphBuilder, so it is called inside a NavHost builder; the same
 * navHostController goes to every destination and is the one the dialog callbacks pop and navigate
 * with.
 */
fun NavGraphBuilder.map(navHostController: NavHostController) {
    // {id} is a required path segment, while index and showShareDialog are optional query
    // arguments, so "/map/MapDetail/42" resolves with index 0 and showShareDialog false.
    composable(
        route = "/map/MapDetail/{id}?index={index}&showShareDialog={showShareDialog}",
        arguments = listOf(
            navArgument("index") {
                type = NavType.IntType
                defaultValue = 0
            },
            navArgument("showShareDialog") {
                type = NavType.BoolType
                defaultValue = false
            },
        ),
    ) {
        // Because index is declared IntType with default 0, the `?: 0` fallback only matters if
        // the entry has no arguments bundle at all.
        MapDetailPage(
            navHostController = navHostController,
            index = it.arguments?.getInt("index") ?: 0,
        )
    }
    // id and name have no navArgument entry, so they are untyped string arguments and the page
    // gets only the controller.
    composable("/map/MapTask?id={id}&name={name}") {
        MapTaskPage(navHostController)
    }
    composable("/map/MapPointsLottery?id={id}&name={name}") {
        MapPointsLotteryPage(navHostController)
    }
    composable("/map/AuthorMapList/{id}") {
        AuthorMapListPage(navHostController)
    }
    // Same four query arguments as the landscape HMapCommentPublish dialog below, shown here as a
    // full screen.
    composable("/map/MapCommentPublish?id={id}&commentId={commentId}&name={name}&image={image}") {
        MapCommentPublishPage(navHostController)
    }
    // Back press and outside taps do not dismiss this dialog, and with the platform default width
    // off it can span the full window width.
    dialog(
        route = "/map/HMapCommentPublish?id={id}&commentId={commentId}&name={name}&image={image}",
        dialogProperties = DialogProperties(
            dismissOnClickOutside = false,
            dismissOnBackPress = false,
            usePlatformDefaultWidth = false
        )
    ) {
        H_MapCommentPublishPage(navHostController)
    }
    // Both arguments default to "", so a route with the query part left off still matches and
    // gives empty strings instead of null.
    composable(
        route = "/map/MapCommentDetail?id={id}&toCommentId={toCommentId}",
        arguments = listOf(
            navArgument("id") {
                type = NavType.StringType
                defaultValue = ""
            },
            navArgument("toCommentId") {
                type = NavType.StringType
                defaultValue = ""
            }
        )
    ) {
        MapCommentDetailPage(navHostController)
    }
    // index defaults to 0, so "/map/MyGame" and "/map/MyGame?index=0" give the page the same
    // value.
    composable(
        route = "/map/MyGame?index={index}",
        arguments = listOf(
            navArgument("index") {
                type = NavType.IntType
                defaultValue = 0
            },
        ),
    ) {
        MyGamePage(navHostController, it.arguments?.getInt("index") ?: 0)
    }
    // H版
    composable("/map/HMapList") {
        H_MapListPage(navHostController)
    }
    // Landscape counterpart of MapDetail with the same path and query arguments and the same index
    // handling.
    composable(
        route = "/map/HMapDetail/{id}?index={index}&showShareDialog={showShareDialog}",
        arguments = listOf(
            navArgument("index") {
                type = NavType.IntType
                defaultValue = 0
            },
            navArgument("showShareDialog") {
                type = NavType.BoolType
                defaultValue = false
            },
        )
    ) {
        H_MapDetailPage(navHostController, index = it.arguments?.getInt("index") ?: 0)
    }
    // Uses default DialogProperties, so unlike HMapCommentPublish this dialog can be dismissed by
    // back press or an outside tap.
    dialog(
        route = "/map/HMapCommentDetail?id={id}&toCommentId={toCommentId}",
        arguments = listOf(
            navArgument("id") {
                type = NavType.StringType
                defaultValue = ""
            },
            navArgument("toCommentId") {
                type = NavType.StringType
                defaultValue = ""
            }
        )
    ) {
        H_MapCommentDetailPage(navHostController)
    }
    // This route spells the landscape prefix as "H_" rather than "H"; a caller must build exactly
    // this string to reach it.
    dialog("/map/H_MapTask?id={id}&name={name}") {
        H_MapTaskPage(navHostController)
    }
    composable("/map/H_MapPointsLottery?id={id}&name={name}") {
        H_MapPointsLotteryPage(navHostController)
    }
    // Only the platform default width is turned off, so back press and outside taps still dismiss
    // this dialog.
    dialog(
        route = "/map/HAuthorMapList/{id}",
        dialogProperties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        H_AuthorMapListPage(navHostController)
    }
    // Intro step of the portrait newbie guide; showSkipText is not shown by this dialog but
    // carried forward into the guide-map dialog route.
    dialog(
        route = "/map/NewbieGuideDialog?showSkipText={showSkipText}",
        arguments = listOf(
            navArgument("showSkipText") {
                type = NavType.BoolType
                defaultValue = false
            },
        ),
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) { entry ->
        val showSkipText = entry.arguments?.getBoolean("showSkipText") ?: false
        // The dismiss function given by AnimateDialogRouteContent takes a block, and all
        // navigation for this step is done inside that block.
        AnimateDialogRouteContent { dismiss ->
            NewbieGuideDialog(
                controller = navHostController,
                onStart = {
                    dismiss {
                        // Popping before navigating replaces the intro dialog with the guide-map
                        // dialog instead of stacking it underneath; in the reverse order the pop
                        // would remove the dialog just opened.
                        navHostController.popBackStack()
                        navHostController.navigate(
                            CreateRouteUtils.newbieGuideMapDialog(showSkipText)
                        )
                    }
                }
            )
        }
    }
    // Landscape intro step; it differs from the portrait one by decorFitsSystemWindows off and a
    // -40 dp vertical offset, and builds the next route with the same
    // CreateRouteUtils.newbieGuideMapDialog call.
    dialog(
        route = "/map/HNewbieGuideDialog?showSkipText={showSkipText}",
        arguments = listOf(
            navArgument("showSkipText") {
                type = NavType.BoolType
                defaultValue = false
            },
        ),
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) { entry ->
        val showSkipText = entry.arguments?.getBoolean("showSkipText") ?: false
        AnimateDialogRouteContent(
            isLandscape = true,
            offsetY = (-40).dp,
        ) { dismiss ->
            H_NewbieGuideDialog(
                navHostController = navHostController,
                onStart = {
                    dismiss {
                        navHostController.popBackStack()
                        navHostController.navigate(
                            CreateRouteUtils.newbieGuideMapDialog(showSkipText)
                        )
                    }
                }
            )
        }
    }
    // Guide-map step; showSkipText is passed in here, and both callbacks end by popping this
    // dialog.
    dialog(
        route = "/map/NewbieGuideMapDialog?showSkipText={showSkipText}",
        arguments = listOf(
            navArgument("showSkipText") {
                type = NavType.BoolType
                defaultValue = false
            },
        ),
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) { entry ->
        val showSkipText = entry.arguments?.getBoolean("showSkipText") ?: false
        // onClose only pops, while onSkip first reports the SKIP click and marks the guide
        // skipped, then pops; the report and the mark run at once, before the dismiss block.
        AnimateDialogRouteContent { dismiss ->
            NewbieGuideMapDialog(
                showSkipText = showSkipText,
                onClose = {
                    dismiss { navHostController.popBackStack() }
                },
                onSkip = {
                    NewbieGuideManager.reportNewbieGuideClick(ReportNewbieGuideClickBehaviour.SKIP)
                    NewbieGuideManager.markSkipped()
                    dismiss { navHostController.popBackStack() }
                }
            )
        }
    }
    // Landscape guide-map step; unlike the portrait route it keeps decorFitsSystemWindows at its
    // default.
    dialog(
        route = "/map/HNewbieGuideMapDialog?showSkipText={showSkipText}",
        arguments = listOf(
            navArgument("showSkipText") {
                type = NavType.BoolType
                defaultValue = false
            },
        ),
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) { entry ->
        val showSkipText = entry.arguments?.getBoolean("showSkipText") ?: false
        // The full-size Box centres the landscape guide-map content within the full-width dialog.
        AnimateDialogRouteContent(isLandscape = true) { dismiss ->
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                H_NewbieGuideMapDialog(
                    showSkipText = showSkipText,
                    onClose = {
                        dismiss { navHostController.popBackStack() }
                    },
                    onSkip = {
                        NewbieGuideManager.reportNewbieGuideClick(ReportNewbieGuideClickBehaviour.SKIP)
                        NewbieGuideManager.markSkipped()
                        dismiss { navHostController.popBackStack() }
                    }
                )
            }
        }
    }
    // Last guide step; mapMapping is a plain string, while maps carries a JSON array of
    // NewbieGuideRecommendMapInfo in a string argument.
    dialog(
        route = "/map/NewbieGuideRecommendMapDialog?mapMapping={mapMapping}&maps={maps}",
        arguments = listOf(
            navArgument("mapMapping") {
                type = NavType.StringType
                defaultValue = ""
            },
            navArgument("maps") {
                type = NavType.StringType
                defaultValue = ""
            },
        ),
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) { entry ->
        val mapMapping = entry.arguments?.getString("mapMapping").orEmpty()
        // The anonymous TypeToken subclass keeps List<NewbieGuideRecommendMapInfo> as the target
        // type at runtime, so Gson builds typed list elements from the JSON.
        val maps = Gson().fromJson<List<NewbieGuideRecommendMapInfo>>(
            entry.arguments?.getString("maps"),
            object : TypeToken<List<NewbieGuideRecommendMapInfo>>() {}.type
        )
        // Both callbacks end the guide with markCompleted: a map click pops this dialog, opens
        // that map's detail and then marks completion, while skip marks completion and then pops.
        AnimateDialogRouteContent { dismiss ->
            NewbieGuideRecommendMapDialog(
                mapMapping = mapMapping,
                maps = maps!!,
                onMapClick = { item ->
                    dismiss {
                        navHostController.popBackStack()
                        // A map with a null id goes to mapDetail with "" as its id.
                        navHostController.navigate(CreateRouteUtils.mapDetail(item.id.orEmpty()))
                        NewbieGuideManager.markCompleted()
                    }
                },
                onSkip = {
                    dismiss {
                        NewbieGuideManager.markCompleted()
                        navHostController.popBackStack()
                    }
                }
            )
        }
    }
    // Landscape twin of NewbieGuideRecommendMapDialog with the same argument parsing and
    // callbacks, minus decorFitsSystemWindows.
    dialog(
        route = "/map/HNewbieGuideRecommendMapDialog?mapMapping={mapMapping}&maps={maps}",
        arguments = listOf(
            navArgument("mapMapping") {
                type = NavType.StringType
                defaultValue = ""
            },
            navArgument("maps") {
                type = NavType.StringType
                defaultValue = ""
            },
        ),
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) { entry ->
        val mapMapping = entry.arguments?.getString("mapMapping").orEmpty()
        val maps = Gson().fromJson<List<NewbieGuideRecommendMapInfo>>(
            entry.arguments?.getString("maps"),
            object : TypeToken<List<NewbieGuideRecommendMapInfo>>() {}.type
        )
        AnimateDialogRouteContent(isLandscape = true) { dismiss ->
            H_NewbieGuideRecommendMapDialog(
                mapMapping = mapMapping,
                maps = maps!!,
                onMapClick = { item ->
                    dismiss {
                        navHostController.popBackStack()
                        // As in the portrait dialog, the pop comes before the navigate, so the map
                        // detail replaces the dialog on the back stack.
                        navHostController.navigate(CreateRouteUtils.mapDetail(item.id.orEmpty()))
                        NewbieGuideManager.markCompleted()
                    }
                },
                onSkip = {
                    dismiss {
                        NewbieGuideManager.markCompleted()
                        navHostController.popBackStack()
                    }
                }
            )
        }
    }
    // Portrait guide-map page as a full-screen destination; the landscape version below is a
    // dialog that back press and outside taps do not dismiss.
    composable("/map/NewbieGuideMapPage") {
        NewbieGuideMapPage(navHostController)
    }
    dialog(
        route = "/map/HNewbieGuideMapPage",
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // onSkip just animates out and pops; unlike the guide-map dialogs, nothing here reports or
        // marks a skip.
        AnimateDialogRouteContent(isLandscape = true) { dismiss ->
            H_NewbieGuideMapPage(
                navHostController,
                onSkip = { dismiss { navHostController.popBackStack() } },
            )
        }
    }
}
