/*
 * Base contract for feature entries that can draw a whole Compose page when given a navigation
 * controller.
 */
package com.sh.bridge.hilt

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

interface ModuleComposeEntry {

    /**
     * 创建组合页面
     */
    @Composable
    fun CreateCompose(navController: NavHostController)
}
