/*
 * Lets a module add its routes to a NavGraphBuilder, with access to the NavHostController.
 */
package com.sh.bridge.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController

interface RouteRegistrar {
    fun registerRoute(navGraphBuilder: NavGraphBuilder, navHostController: NavHostController)
}
