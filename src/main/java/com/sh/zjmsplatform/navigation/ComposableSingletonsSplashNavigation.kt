/*
 * Provides the content for a notice destination: it reads the optional "notice" argument and shows
 * the landscape or portrait not-open page with it.
 */
package com.sh.zjmsplatform.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.sh.core.utils.CommonUtil
import com.sh.zjmsplatform.ui.page.GameNotOpenPage
import com.sh.zjmsplatform.ui.page.h.H_GameNotOpenPage

internal object ComposableSingletonsSplashNavigation {

    /**
     * Its type matches a Navigation Compose destination's content lambda.
     */
    val noticeScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        // An empty notice is treated as no notice
        val tip = backStackEntry.arguments?.getString("notice")?.takeIf { s -> s.isNotEmpty() }
        if (CommonUtil.isLandscape()) {
            // A missing bundle, a missing key or an empty notice all reach the page as null.
            H_GameNotOpenPage(tip)
        } else {
            GameNotOpenPage(tip)
        }
    }
}
