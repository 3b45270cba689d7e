/*
 * NavGraphBuilder extension for comment screens; its body adds no destinations.
 */
package com.sh.mwcomment.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController

fun NavGraphBuilder.comment(
    navHostController: NavHostController
) {
    // 添加其他子页面...
}
